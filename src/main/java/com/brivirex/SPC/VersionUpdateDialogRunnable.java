/*
 * Builds and shows the alert dialog for a scene that failed to load with result -3, using the
 * loading thread's app as the context. The dialog shows a padded light-grey message, an alert
 * icon, an update button that opens a link through VersionUpdateUrlListener, an ok button, and a
 * cancel listener. Each of these listeners keeps this runnable so it can reach loader.app.
 */
package com.brivirex.SPC;

import android.app.AlertDialog;
import android.widget.TextView;

final class VersionUpdateDialogRunnable implements Runnable {
	final SceneLoadThread loader;
	VersionUpdateDialogRunnable(SceneLoadThread loader) {
		this.loader=loader;
	}
	public final void run() {
		TextView text=new TextView(loader.app);
		text.setText(StringResources.scene_version_update);
		text.setTextSize(18);
		text.setPadding(20, 20, 20, 20);
		text.setTextColor(0xfff0f0f0);	
		AlertDialog.Builder builder=new AlertDialog.Builder(loader.app);
		builder.setTitle(StringResources.scene_load_error);
		builder.setView(text);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(StringResources.update, new VersionUpdateUrlListener(this))
			.setNegativeButton(StringResources.ok, new VersionUpdateOkListener(this))
			.setOnCancelListener(new VersionUpdateCancelListener(this));
		builder.create().show();
	}
}

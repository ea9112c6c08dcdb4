/*
 * Runnable that shows a dialog inviting the user to upload to SoundCloud.
 */
package com.brivirex.SPC;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivirex.controls.AppDialog;

final class SoundCloudDialogTask implements Runnable {
	final SPCApp owner;
	final SPCApp activity;

	
	SoundCloudDialogTask (SPCApp owner, SPCApp activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// The content view is inflated without a parent because it is handed to the dialog further
		// down.
		View view = activity.getLayoutInflater().inflate(LayoutIds.soundcloud_dialog, null);
		
		// Route clicks on the label and the icon to the activity.
		TextView label = (TextView) view.findViewById(ViewIds.LabelUploadSoundCloud);
		ImageButton button = (ImageButton) view.findViewById(ViewIds.SoundCloudIcon); 
		// Both the label and the icon call the activity's own click handler, so either one starts
		// the same action there.
		label.setOnClickListener(activity);
		button.setOnClickListener(activity);
		
		// Create top dialog.
		AppDialog dialog = new AppDialog (activity);
        dialog.setTitle(StringResources.upload_file_soundcloud);
        dialog.setIcon(DrawableIds.dialog_icon_alert);
        dialog.setContentView(view);
        // The ok button is given no listener of its own.
        dialog.setPositiveButton(StringResources.ok, null);
        dialog.show();
	}
}

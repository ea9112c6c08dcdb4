/*
 * Handles a dialog button of either kind: it calls app.saveScene(false) and then dismisses the
 * dialog.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class SaveAsListener implements DialogInterface.OnClickListener {
	final SPCApp app;

	SaveAsListener(SPCApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		app.saveScene(false);
		dialog.dismiss();
	}
}

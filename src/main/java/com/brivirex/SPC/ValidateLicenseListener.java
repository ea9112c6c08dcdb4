/*
 * Neutral button handler of the license-failed dialog, which reaches the app through the license
 * check task that built the dialog.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class ValidateLicenseListener implements DialogInterface.OnClickListener {
	final LicenseCheckTask task;
	
	ValidateLicenseListener (LicenseCheckTask task) {
		this.task = task;
	}

    @Override
    public final void onClick(DialogInterface dlg, int which) {

    	// Validate the license again.
    	task.app.isStartupComplete();
    }
}

/*
 * Negative button handler of the license-failed dialog. Pressing it ends the whole process at once
 * with exit status -1.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class QuitAppListener implements DialogInterface.OnClickListener {
	final LicenseCheckTask task;
	
    QuitAppListener (LicenseCheckTask task) {
		this.task = task;
	}

    @Override
    public final void onClick(DialogInterface dlg, int which) {

    	// Terminate the application now.
    	System.exit(-1);
    }
}

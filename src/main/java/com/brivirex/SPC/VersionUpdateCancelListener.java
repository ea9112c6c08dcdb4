/*
 * Receives the cancel event of the version-update dialog and takes no action.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class VersionUpdateCancelListener 
	implements DialogInterface.OnCancelListener {
	final VersionUpdateDialogRunnable owner;
	VersionUpdateCancelListener(VersionUpdateDialogRunnable owner) {
		this.owner=owner;
	}
	/**
	 * The body is empty, so cancelling only closes the dialog.
	 */
	public final void onCancel(DialogInterface dialogInterface) {
	}
}

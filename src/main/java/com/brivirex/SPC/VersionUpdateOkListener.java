/*
 * Handles the ok button of the version-update dialog with an empty body. The AlertDialog closes
 * itself when a button is clicked.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class VersionUpdateOkListener 
	implements DialogInterface.OnClickListener {
	final VersionUpdateDialogRunnable owner;
	VersionUpdateOkListener(VersionUpdateDialogRunnable owner) {
		this.owner=owner;
	}
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}

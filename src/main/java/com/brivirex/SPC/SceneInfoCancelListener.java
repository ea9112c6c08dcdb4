/*
 * Handles a dialog button by marking the SceneInfoEditDialog as cancelled and then cancelling it.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

final class SceneInfoCancelListener 
	implements DialogInterface.OnClickListener {
	final SceneInfoEditDialog dialog;
	SceneInfoCancelListener(SceneInfoEditDialog dialog) {
		this.dialog=dialog;
	}
	public final void onClick(DialogInterface dialogInterface, int i) {
		// The flag is set before cancel() so it is already true while cancel() runs.
		dialog.cancelled=true;
		dialog.cancel();
	}
}

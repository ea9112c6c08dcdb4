package com.brivirex.SPC;

import android.content.DialogInterface;

final class SceneInfoCancelListener 
	implements DialogInterface.OnClickListener {
	final SceneInfoDialog2 dialog;
	SceneInfoCancelListener(SceneInfoDialog2 dialog) {
		this.dialog=dialog;
	}
	/**
	 * The flag must be set before cancel(), because cancel() triggers onDismiss.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.cancelled=true;
		dialog.cancel();
	}
}

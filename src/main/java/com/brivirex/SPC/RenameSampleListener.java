/*
 * When its dialog button is clicked, renames the sample at a fixed index in the browser view's
 * scene to the text of an EditText, then dismisses the dialog.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameSampleListener implements DialogInterface.OnClickListener {
	final EditText input;
	final int index;
	final BrowserView view;
	RenameSampleListener(BrowserView view, int index, EditText input) {
		this.view=view;
		this.index=index;
		this.input=input;
	}
	public final void onClick(DialogInterface dialog, int which) {
		// The text is read at click time, not at construction, so the rename uses whatever the
		// user has typed by then.
		view.engine.scene.setSampleName(index, input.getText().toString());
		dialog.dismiss();
	}
}

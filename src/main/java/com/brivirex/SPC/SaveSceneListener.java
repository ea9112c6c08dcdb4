package com.brivirex.SPC;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

final class SaveSceneListener implements DialogInterface.OnClickListener {
	final SPCApp app;
	final File dir;
	final EditText nameField;

	SaveSceneListener(SPCApp app, File dir, EditText nameField) {
		this.app = app;
		this.dir = dir;
		this.nameField = nameField;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The target is the typed name, as typed, plus ".spc", placed in the given folder.
		File target = new File(dir, nameField.getText().toString() + ".spc");
		if (app.engine.scene.saveScene(target)) {
			app.saveRestoreScene(target);
		}
		// The dialog is dismissed whether or not the save succeeded. saveRestoreScene runs only on
		// success.
		dialog.dismiss();
	}
}

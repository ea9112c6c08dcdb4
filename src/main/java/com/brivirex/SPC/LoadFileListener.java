/*
 * Dialog button handler that loads the chosen file as a scene by its path, passing false as the
 * second argument, then closes the dialog.
 */
package com.brivirex.SPC;

import android.content.DialogInterface;

import java.io.File;

final class LoadFileListener implements DialogInterface.OnClickListener {
	final SPCApp app;
	final File file;
	
	
	LoadFileListener (SPCApp app, File file) {
		this.app = app;
		this.file = file;
	}
	
	@Override
	public final void onClick (DialogInterface dialog, int whichButton) {
		
		// Load the scene.
		app.loadSceneFile(file.getPath(), false);
		dialog.dismiss();
	}
}

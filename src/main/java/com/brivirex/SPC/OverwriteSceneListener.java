package com.brivirex.SPC;

import android.content.DialogInterface;

import java.io.File;

/**
 * Saves the current scene as <name>.spc in dir.
 */
final class OverwriteSceneListener implements DialogInterface.OnClickListener {
	final SPCApp app;
	final File dir;
	final String name;
	
	
	OverwriteSceneListener (SPCApp app, File dir, String name) {
		this.app = app;
		this.dir = dir;
		this.name = name;
	}
	
	@Override
	public final void onClick (DialogInterface dialog, int whichButton) {
		
		// Save the scene under the given file name.
		File target = new File(dir, name + ".spc");
		
		// saveRestoreScene runs only if the save succeeds; the dialog closes either way.
		if (app.engine.scene.saveScene(target)){
		
			// Hand the saved file to the app.
			app.saveRestoreScene(target);
		}
		
		// Dismiss the dialog.
		dialog.dismiss();
	}
	
}

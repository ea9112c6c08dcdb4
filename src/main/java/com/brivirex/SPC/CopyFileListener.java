package com.brivirex.SPC;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.brivirex.util.FileUtils;

/**
 * On click, copies source to target, then loads the copied scene.
 */
final class CopyFileListener implements DialogInterface.OnClickListener {
	final SPCApp app;
	final File source;
	final File target;
	
	
	CopyFileListener (SPCApp app, File source, File target) {
		this.app = app;
		this.source = source;
		this.target = target;
	}
	
	@Override
	public final void onClick (DialogInterface dialog, int whichButton) {
		try {
			
			// The load and browser clear only follow a successful copy. IOException skips them and
			// says the scene was not loaded, and the dialog closes either way.
			// A scene already in the scenes folder is its own target; copying it onto itself
			// would empty it.
			if (!source.getCanonicalFile().equals(target.getCanonicalFile()))
				FileUtils.copy(new FileInputStream(source), target);
			
			// When the data is copied, immediately load the scene.
			app.loadSceneFile(target.getPath(), false);
			
			// Refill the file browser, which now lists the copy.
			app.browserView.populateList();
			
		} catch (IOException e) {
			app.showToastResource(StringResources.scene_load_error, Toast.LENGTH_LONG);
		}
		
		dialog.dismiss();
	}
}

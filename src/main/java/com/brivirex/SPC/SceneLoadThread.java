/*
 * Loads a SceneFile from a File on its own thread. setApp, setScene and setFile must all be called
 * before start(). A result of -3 triggers a version-update dialog through the app's handler.
 */
package com.brivirex.SPC;

import java.io.File;

public final class SceneLoadThread extends Thread {
	SPCApp app;
	private SceneFile scene;
	private File file;
	public final void setApp(SPCApp app) {
		this.app=app;
	}
	public final void setScene(SceneFile scene) {
		this.scene=scene;
	}
	public final void setFile(File file) {
		this.file=file;
	}
	@Override
	public final void run() {
		// Any result other than -3 is ignored here. For -3 the dialog work is posted to
		// app.handler rather than built on this worker thread.
		int result=scene.loadScene(file, true);
		if(result==-3) {
			app.handler.post(new VersionUpdateDialogRunnable(this));
		}
	}
}

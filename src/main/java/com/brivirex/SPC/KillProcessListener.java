package com.brivirex.SPC;

import android.content.DialogInterface;

final class KillProcessListener implements DialogInterface.OnClickListener {
	final SPCApp app;
	
	
	KillProcessListener (SPCApp app) {
		this.app = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		
		// Only when no setup is pending.
		if (!app.pendingSetup) {
			// The process is killed right after this, whichever button was pressed.
			app.isPlaybackReady();
		}

		// Terminate the app.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

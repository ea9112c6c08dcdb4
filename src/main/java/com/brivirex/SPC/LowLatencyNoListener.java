package com.brivirex.SPC;

import android.content.DialogInterface;

final class LowLatencyNoListener implements DialogInterface.OnClickListener {
	final LowLatencySetupTask task;
	
    LowLatencyNoListener (LowLatencySetupTask task) {
		this.task = task;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    	// Apply the chosen audio mode.
    	task.owner.setLowLatency(false, true);
    	// No calls setLowLatency with false and true; the setup is saved before audio starts.
    	task.owner.saveAudioSetup();

    	// Initialize the audio engine (by starting it).
    	task.owner.startAudio();

    	// Dismiss the dialog.
    	dialog.dismiss();
    }
}

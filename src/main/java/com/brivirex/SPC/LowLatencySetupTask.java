/*
 * Builds and shows the low latency setup dialog. Because it cannot be cancelled, it stays open
 * until one of its three buttons is pressed. Each button's listener receives this task so it can
 * reach the owner app, sets the audio mode, saves the setup and then starts the audio engine.
 */
package com.brivirex.SPC;

import android.app.Activity;

import com.brivirex.controls.AppDialog;

final class LowLatencySetupTask implements Runnable {
	final SPCApp owner;
	final Activity activity;

	
	LowLatencySetupTask (SPCApp owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public final void run() {

	     // Build the low latency setup dialog.
	     AppDialog dialog = new AppDialog (activity);
	     dialog.setTitle(StringResources.low_latency_setup_title);
	     dialog.setIcon(DrawableIds.dialog_icon_info);
	     dialog.setMessage(StringResources.low_latency_setup_message);
	     // The back key cannot close it, so audio only starts once a choice is made.
	     dialog.setCancelable(false);
	     dialog.setPositiveButton(StringResources.yes, new LowLatencyYesListener (this));
	     dialog.setNegativeButton(StringResources.no, new LowLatencyNoListener (this));
	     dialog.setNeutralButton(StringResources.try_it, new LowLatencyTryListener (this));
	     dialog.show();
	}
}

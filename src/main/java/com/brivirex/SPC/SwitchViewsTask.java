package com.brivirex.SPC;

import android.view.View;

final class SwitchViewsTask implements Runnable {
	final SPCApp app;
	
	
	SwitchViewsTask (SPCApp app) {
		this.app = app;
	}
	
	@Override
	public final void run() {
		
		// Hide the tabs and show the context tabs.
		app.tabsFlipper.setVisibility(View.GONE);
		// The regular tabs are hidden and the context tabs shown, in one step.
		app.contextTabsFlipper.setVisibility(View.VISIBLE);
	}
}

/*
 * Runnable that shows the teaser overlay for the app when it runs.
 */
package com.brivirex.SPC;

final class ShowTeaserTask implements Runnable {
	final SPCApp owner;
	final SPCApp app;
	
	
	ShowTeaserTask (SPCApp owner, SPCApp app) {
		this.owner = owner;
		this.app = app;
	}
	
	@Override
	public final void run() {
		TeaserOverlay.show(app);	
	}
}

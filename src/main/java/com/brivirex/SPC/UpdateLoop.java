/*
 * Drives the app's periodic refresh on app.handler, and reposts itself at the end of each tick.
 * Once app.initialized is set, a tick advances the engine and then refreshes only the views the
 * current layout shows, chosen by currentPage, currentContextPage, displayedTab and landscape.
 */
package com.brivirex.SPC;

final class UpdateLoop implements Runnable {
	final SPCApp app;
	
	UpdateLoop(SPCApp app) {
		this.app = app;
	}
	
	@Override
	public final void run() {
		// Until initialized is true, each tick calls initContent and finishInit instead of
		// refreshing.
		if (app.initialized) {
			app.engine.updateFrame();
			// refresh the panel of the current tab
			switch (app.currentPage) {
			case 0:
				app.sceneView.updateSlots();
				break;
			case 1:
				app.browserView.refreshSlots();
				break;
			case 2:
				app.fxRackView.refreshAll();
				break;
			case 3:
				app.samplePad.updateFromEngine();
				break;
			case 4:
				app.sampleSlicer.update();
				break;
			case 5:
				app.sampleRecord.update();
				break;
			case 6:
				app.sampleWave.updateWave();
				break;
			case 7:
				app.sampleSteps.updateFromEngine();
				break;
			default:
				break;
			}
			// When not in landscape, the context page's panel is refreshed as well. Pages 0 and 1
			// have no case there. When the context page equals currentPage, that panel is
			// refreshed twice in one tick.
			if (!app.landscape) {
				switch (app.currentContextPage) {
				case 2:
					app.fxRackView.refreshAll();
					break;
				case 3:
					app.samplePad.updateFromEngine();
					break;
				case 4:
					app.sampleSlicer.update();
					break;
				case 5:
					app.sampleRecord.update();
					break;
				case 6:
					app.sampleWave.updateWave();
					break;
				case 7:
					app.sampleSteps.updateFromEngine();
					break;
				default:
					break;
				}
				if (app.displayedTab != 1) {
					app.mainTabs.updateDisplay();
				}
				app.padTabs.syncWithEngine();
			} else {
				// In landscape, at most one tab bar is synced per tick: displayedTab 0 or 3
				// selects which one, and other values skip both.
				if (app.displayedTab == 0) {					
					app.mainTabs.updateDisplay();
				} else if (app.displayedTab == 3) {
					app.padTabs.syncWithEngine();
				}
			}

		} else {
			app.initContent();
			app.finishInit();
		}
		app.isPlaybackReady();
		// The 50 ms delay counts from the end of this tick, so a slow tick pushes back every later
		// one.
		app.handler.postDelayed(this, 50);
	}

}

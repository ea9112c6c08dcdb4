/*
 * Runs on the dialog's handler every 500 ms for as long as its running flag is true. The first
 * nonzero value from the engine's fetchClickTime ends the click by calling finishClickSend and is
 * reported as a toast, either as an error or as a latency.
 */
package com.brivirex.SPC;

import android.widget.Toast;

final class ClickPoller implements Runnable {

	final RecorderCalibrateDialog dialog;

	ClickPoller(RecorderCalibrateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (dialog.engine != null) {
			int click = dialog.engine.fetchClickTime();
			if (click != 0) {
				dialog.finishClickSend();
				String msg;
				if (click == -1) {
					msg = "Click not detected, please adjust volume";
				} else {
					// For example, a value of 11025 gives 0.25, and 44100 gives 1.0, which is then
					// capped to 0.5.
					dialog.measuredLatency = 2.2675737e-05f * click;					
					if (dialog.measuredLatency > 0.5f) {
						dialog.measuredLatency = 0.5f;
					}
					msg = String.format("Measured Latency: %5.3f", dialog.measuredLatency).replace(",", ".");
				}
				dialog.app.showToast(msg, Toast.LENGTH_SHORT);
			}
		}
		if (dialog.running) {
			dialog.handler.postDelayed(this, 500);
		}
	}
	
}

/*
 * Touch listener that dismisses the owning StepsSelectPopup, stamping its lastTouchTime with the
 * wall-clock milliseconds first.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

final class StepsSelectDismissListener implements View.OnTouchListener {
	final StepsSelectPopup owner;
	StepsSelectDismissListener(StepsSelectPopup owner) {
		this.owner=owner;
	}
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		owner.lastTouchTime=System.currentTimeMillis();
		owner.dismiss();
		// The touch counts as handled.
		return true;
	}
}

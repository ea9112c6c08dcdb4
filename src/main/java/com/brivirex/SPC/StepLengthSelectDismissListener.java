/*
 * Any touch closes the owning StepLengthSelectPopup. lastTouchTime is written before dismiss is
 * called, so it already holds this touch's time.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

final class StepLengthSelectDismissListener implements View.OnTouchListener {
	final StepLengthSelectPopup owner;
	StepLengthSelectDismissListener(StepLengthSelectPopup owner) {
		this.owner=owner;
	}
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		owner.lastTouchTime=System.currentTimeMillis();
		owner.dismiss();
		return true;
	}
}

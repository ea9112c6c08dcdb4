/*
 * Dismisses the owning PatternSelectPopup on every touch, first recording the moment as
 * System.currentTimeMillis in its lastTouchTime.
 */
package com.brivirex.SPC;

import android.view.MotionEvent;
import android.view.View;

final class PatternSelectDismissListener implements View.OnTouchListener {
	final PatternSelectPopup owner;
	PatternSelectDismissListener(PatternSelectPopup owner) {
		this.owner=owner;
	}
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		owner.lastTouchTime=System.currentTimeMillis();
		owner.dismiss();
		// Reports the event as consumed.
		return true;
	}
}

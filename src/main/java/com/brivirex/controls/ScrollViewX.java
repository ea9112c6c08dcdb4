package com.brivirex.controls;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.brivirex.util.TouchManager;

/**
 * ScrollView that hands each finger to the child it lands on, and does not scroll away a drag
 * that TouchManager is following for a control.
 */
public class ScrollViewX extends ScrollView {

	public ScrollViewX(Context context) {
		super(context);
		setMotionEventSplittingEnabled(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (TouchManager.getInstance().isFollowing()) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
}

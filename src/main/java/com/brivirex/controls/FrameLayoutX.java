package com.brivirex.controls;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout that hands each finger to the child it lands on, so several slots can be held at
 * once.
 */
public class FrameLayoutX extends FrameLayout {

	public FrameLayoutX(Context context) {
		super(context);
		setMotionEventSplittingEnabled(true);
	}
}

package com.brivirex.controls;

import android.view.View;

/**
 * Receives the touches of a Step.
 */
public interface StepListener {

	/** Step pressed (true) or released (false) */
	void onTouchChanged(boolean touched, View view);
}

package com.brivirex.controls;

import android.view.View;

/**
 * Receives value changes of a control (knob, slider, XY pad, slot, wave view, tap button). The
 * view is the control that changed.
 */
public interface ValueListener {
	void onValueChanged(View view, float value);
}

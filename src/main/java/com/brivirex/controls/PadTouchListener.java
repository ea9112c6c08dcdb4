package com.brivirex.controls;

import android.view.View;

/**
 * Receives the touches of a Slot.
 */
public interface PadTouchListener {

	/** Edit requested for the slot */
	void onLongTap(View view);

	/** Pattern 0..3 picked for the slot */
	void onPatternTap(View view, int pattern);

	/** FX 1..4 assigned to the slot, 0 for none */
	void onFxAssign(View view, int fx);

	/** Slot pressed (true) or released (false) */
	void onTouched(boolean touched, View view);
}

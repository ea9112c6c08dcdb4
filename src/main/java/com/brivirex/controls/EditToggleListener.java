package com.brivirex.controls;

import android.view.View;

/**
 * Receives the presses and releases of an edit switch.
 */
public interface EditToggleListener {

	/** Switch pressed (true) or released (false) */
	void onEditToggle(boolean pressed, View view);
}

package com.brivirex.util;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A view that TouchManager hands touches to. Events reach handleTouch as single-pointer events
 * (DOWN, MOVE, UP) whose x and y are screen coordinates.
 */
public interface TouchTarget {

	/** Handles one routed event */
	boolean handleTouch(MotionEvent event);

	/** Bounds on the screen; a press inside them is routed here while registered */
	Rect getBounds();

	/** True if MOVE events are routed here */
	default boolean isDragEnabled() {
		return true;
	}

	/** Told when a routed pointer that could drag is released */
	default void onDragEnd() {
	}

	/** True while the target holds a touch of its own */
	default boolean isTouchActive() {
		return true;
	}

	/** Told when another target claims the touch it held */
	default void onTapped() {
	}
}

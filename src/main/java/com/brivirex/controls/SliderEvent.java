package com.brivirex.controls;

/**
 * One event of a SliderOverlay. Type 1 is a short tap, 2 a drag with its velocity as value, 3 a
 * double tap.
 */
public class SliderEvent {
	/** Event type: 1 tap, 2 drag, 3 double tap */
	public final int type;

	/** Drag velocity for type 2, 0.5 for a double tap, 0 for a tap */
	public final float value;

	public SliderEvent(int type, float value) {
		this.type = type;
		this.value = value;
	}
}

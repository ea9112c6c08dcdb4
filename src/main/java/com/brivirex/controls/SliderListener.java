package com.brivirex.controls;

/**
 * Receives the events of a SliderOverlay.
 */
public interface SliderListener {
	void onSliderEvent(SliderEvent event);
}

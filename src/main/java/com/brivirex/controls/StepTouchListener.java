package com.brivirex.controls;

/**
 * A StepListener, under the name the step pages implement.
 */
public interface StepTouchListener extends StepListener {
}

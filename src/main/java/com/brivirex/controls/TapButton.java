package com.brivirex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Tap tempo button. Each press is a tap; the tempo is the average over the last eight taps. A
 * pause of more than two seconds starts a new count. Every tap reports the average tempo to the
 * listener.
 */
public class TapButton extends Button {
	/** Longest pause between taps of one count, in ms */
	private static final long MAX_PAUSE = 2000;

	/** Times of the last taps, oldest first */
	private long[] tapTimes;

	/** Taps since the count started */
	private int tapCount;

	private ValueListener listener;

	public TapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		tapTimes = new long[8];
	}

	public final void setListener(ValueListener listener) {
		this.listener = listener;
	}

	public final int getTapCount() {
		return tapCount;
	}

	/**
	 * Beats per minute over the stored taps, 0 before the second tap. For example taps 500 ms
	 * apart give 120.
	 */
	public final float getAverageTempo() {
		int stored = Math.min(tapCount, tapTimes.length);
		if (stored < 2) {
			return 0.0f;
		}
		long span = tapTimes[tapTimes.length - 1] - tapTimes[tapTimes.length - stored];
		if (span <= 0) {
			return 0.0f;
		}
		return 60000.0f * (stored - 1) / span;
	}

	private void tap(long time) {
		if (tapCount > 0 && time - tapTimes[tapTimes.length - 1] > MAX_PAUSE) {
			tapCount = 0;
		}
		System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
		tapTimes[tapTimes.length - 1] = time;
		tapCount++;
		if (listener != null) {
			listener.onValueChanged(this, getAverageTempo());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap counts at the press, not at the release, so it follows the beat.
		if (isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
			tap(event.getEventTime());
		}
		return super.onTouchEvent(event);
	}
}

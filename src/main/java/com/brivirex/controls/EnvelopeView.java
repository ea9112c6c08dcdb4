package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Step envelope of 16 values from 0 to 1, of which the first zones are shown as bars. Touching or
 * dragging over a bar sets its value to the touch height. Setters only set a flag, and refresh
 * turns it into a single redraw.
 */
public class EnvelopeView extends View {
	private float[] values;

	/** Number of bars shown */
	private int zones;

	/** Zone being played, -1 for none */
	private int currentZone;

	/** True after a touch edit until isEdited reports it */
	private boolean edited;

	private boolean needsRedraw;

	private Paint backgroundPaint;

	private Paint barPaint;

	private Paint currentPaint;

	private Paint linePaint;

	public EnvelopeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		values = new float[16];
		zones = 16;
		currentZone = -1;

		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xff000720);
		backgroundPaint.setStyle(Style.FILL);

		barPaint = new Paint();
		barPaint.setColor(0xff0068ff);
		barPaint.setStyle(Style.FILL);

		currentPaint = new Paint();
		currentPaint.setColor(0xffffc41b);
		currentPaint.setStyle(Style.FILL);

		linePaint = new Paint();
		linePaint.setColor(0xff003477);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(2.0f);
	}

	/** This is the internal array, not a copy. */
	public final float[] getValues() {
		return values;
	}

	/** One-shot: an edit is reported once and then cleared. */
	public final boolean isEdited() {
		if (edited) {
			edited = false;
			return true;
		}
		return false;
	}

	public final void setInvalidateFlag() {
		needsRedraw = true;
	}

	/** Clamped to 1..16 */
	public final void setZones(int zones) {
		if (zones < 1) {
			zones = 1;
		}
		if (zones > values.length) {
			zones = values.length;
		}
		if (this.zones != zones) {
			this.zones = zones;
			needsRedraw = true;
		}
	}

	public final void setCurrentZone(int zone) {
		if (currentZone != zone) {
			currentZone = zone;
			needsRedraw = true;
		}
	}

	/** Redraws only when something has set the flag since the last redraw. */
	public final void refresh() {
		if (needsRedraw) {
			needsRedraw = false;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
				&& getWidth() > 0 && getHeight() > 0) {
			// For example 8 zones on 400 pixels: x = 120 is zone 2.
			int zone = (int) (event.getX() * zones / getWidth());
			if (zone < 0) {
				zone = 0;
			}
			if (zone >= zones) {
				zone = zones - 1;
			}
			float value = 1.0f - event.getY() / getHeight();
			if (value < 0.0f) {
				value = 0.0f;
			}
			if (value > 1.0f) {
				value = 1.0f;
			}
			if (values[zone] != value) {
				values[zone] = value;
				edited = true;
				needsRedraw = false;
				invalidate();
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, backgroundPaint);

		float zoneWidth = (float) width / zones;
		for (int i = 0; i < zones; i++) {
			float left = i * zoneWidth;
			float top = height * (1.0f - values[i]);
			canvas.drawRect(left + 2.0f, top, left + zoneWidth - 2.0f, height,
					i == currentZone ? currentPaint : barPaint);
			if (i > 0) {
				canvas.drawLine(left, 0, left, height, linePaint);
			}
		}
	}
}

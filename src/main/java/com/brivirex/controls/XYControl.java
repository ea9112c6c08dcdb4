/*
 * A touch pad view that keeps two positions in 0..1 and draws them as a crosshair and thumb over a
 * 4x4 grid. Touch down and move turn the finger's coordinates into fractions of the view's size
 * and store them through setPosition, which clamps, redraws and notifies. Y is stored first
 * without notifying, then x with notifying, so a listener that calls getPosition(1) sees the new
 * y. A move only counts after a down has set tracking, and up or cancel clears it.
 */
package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Two-axis pad. Position 0 is x (0 left, 1 right) and position 1 is y (0 top, 1 bottom). The thumb
 * follows the finger, and every move reports x to the listener.
 */
public class XYControl extends View {
	/**
	 * Index 0 is x and index 1 is y; any other axis passed to getPosition or setPosition throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private float[] positions;

	private ValueListener listener;

	private Drawable thumbImage;

	/** True while the pad is touched */
	private boolean tracking;

	private Paint backgroundPaint;

	private Paint gridPaint;

	private Paint crossPaint;

	private Paint thumbPaint;

	public XYControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		positions = new float[2];

		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xff000720);
		backgroundPaint.setStyle(Style.FILL);

		gridPaint = new Paint();
		gridPaint.setColor(0xff003477);
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setStrokeWidth(1.0f);

		crossPaint = new Paint();
		crossPaint.setColor(0xff0068ff);
		crossPaint.setStyle(Style.STROKE);
		crossPaint.setStrokeWidth(2.0f);

		thumbPaint = new Paint();
		thumbPaint.setColor(0xffffc41b);
		thumbPaint.setStyle(Style.FILL);
		thumbPaint.setAntiAlias(true);
	}

	public final void setListener(ValueListener listener) {
		this.listener = listener;
	}

	public final void setThumbImage(int drawableId) {
		thumbImage = getResources().getDrawable(drawableId);
		invalidate();
	}

	public final boolean isTracking() {
		return tracking;
	}

	public final float getPosition(int axis) {
		return positions[axis];
	}

	/** The value is clamped to 0..1. With notify true the listener hears of it. */
	public final void setPosition(int axis, float position, boolean notify) {
		if (position < 0.0f) {
			position = 0.0f;
		}
		if (position > 1.0f) {
			position = 1.0f;
		}
		// Redraws only on a real change, but the listener below is still told when the value did
		// not change.
		if (positions[axis] != position) {
			positions[axis] = position;
			invalidate();
		}
		if (notify && listener != null) {
			// Reports x even when the y axis was set.
			listener.onValueChanged(this, positions[0]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (action == MotionEvent.ACTION_DOWN) {
				tracking = true;
				ViewParent parent = getParent();
				if (parent != null) {
					// Keeps a scrolling parent from taking over the gesture while the finger
					// drags.
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			// A zero size would divide by zero below, so nothing is stored until the view is laid
			// out.
			if (tracking && getWidth() > 0 && getHeight() > 0) {
				// For example, a touch at (50, 150) on a 200x300 view stores y 0.5 and x 0.25; a
				// finger past an edge clamps to 0 or 1.
				setPosition(1, event.getY() / getHeight(), false);
				setPosition(0, event.getX() / getWidth(), true);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			tracking = false;
			// Redraws so the circle thumb goes back to its idle colour.
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, backgroundPaint);
		for (int i = 1; i < 4; i++) {
			// Integer division: a width of 203 puts the lines at 50, 101 and 152.
			canvas.drawLine(width * i / 4, 0, width * i / 4, height, gridPaint);
			canvas.drawLine(0, height * i / 4, width, height * i / 4, gridPaint);
		}

		float x = positions[0] * width;
		float y = positions[1] * height;
		canvas.drawLine(x, 0, x, height, crossPaint);
		canvas.drawLine(0, y, width, y, crossPaint);

		// Drawables without an intrinsic size, which report -1, fall back to the drawn circle.
		if (thumbImage != null && thumbImage.getIntrinsicWidth() > 0) {
			int w = thumbImage.getIntrinsicWidth();
			int h = thumbImage.getIntrinsicHeight();
			thumbImage.setBounds((int) x - w / 2, (int) y - h / 2, (int) x - w / 2 + w,
					(int) y - h / 2 + h);
			thumbImage.draw(canvas);
		} else {
			thumbPaint.setColor(tracking ? 0xffff5a00 : 0xffffc41b);
			// Orange while tracking; for a 200x300 view the radius is 200 * 0.06 + 4 = 16.
			canvas.drawCircle(x, y, Math.min(width, height) * 0.06f + 4.0f, thumbPaint);
		}
	}
}

package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rotary knob with a position from 0 to 1. Dragging up turns it up, 200 pixels covering the full
 * range. The knob image is drawn as the body, the position as an arc and a pointer over 270
 * degrees starting at the lower left.
 */
public class Knob extends View {
	/** Position change per pixel of vertical drag */
	private static final float DRAG_SPEED = 0.005f;

	private float position;

	private ValueListener listener;

	/** Scrolling frame that must not take the drag away from the knob */
	private ViewGroup parentFrame;

	private Drawable knobImage;

	/** True while a drag is in progress */
	private boolean tracking;

	/** Raw Y coordinate of the last drag event */
	private float lastY;

	private RectF arcRect;

	private Paint bodyPaint;

	private Paint trackPaint;

	private Paint valuePaint;

	private Paint pointerPaint;

	public Knob(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcRect = new RectF();

		bodyPaint = new Paint();
		bodyPaint.setColor(0xff505050);
		bodyPaint.setStyle(Style.FILL);
		bodyPaint.setAntiAlias(true);

		trackPaint = new Paint();
		trackPaint.setColor(0xff202020);
		trackPaint.setStyle(Style.STROKE);
		trackPaint.setStrokeWidth(4.0f);
		trackPaint.setAntiAlias(true);

		valuePaint = new Paint();
		valuePaint.setColor(0xffffc41b);
		valuePaint.setStyle(Style.STROKE);
		valuePaint.setStrokeWidth(4.0f);
		valuePaint.setAntiAlias(true);

		pointerPaint = new Paint();
		pointerPaint.setColor(0xfff7f7f7);
		pointerPaint.setStyle(Style.STROKE);
		pointerPaint.setStrokeWidth(3.0f);
		pointerPaint.setAntiAlias(true);
	}

	public final void setKnobImage(int drawableId) {
		knobImage = getResources().getDrawable(drawableId);
		invalidate();
	}

	public final void setListener(ValueListener listener) {
		this.listener = listener;
	}

	public final void setParentFrame(ViewGroup frame) {
		parentFrame = frame;
	}

	public final float getPosition() {
		return position;
	}

	/** Shows a value without telling the listener */
	public final void setPosition(float position) {
		setPosition(position, false);
	}

	/**
	 * The position is clamped to 0..1. With notify true the listener hears of it, even if the value
	 * is unchanged.
	 */
	public final void setPosition(float position, boolean notify) {
		if (position < 0.0f) {
			position = 0.0f;
		}
		if (position > 1.0f) {
			position = 1.0f;
		}
		if (position != this.position) {
			this.position = position;
			invalidate();
		}
		if (notify && listener != null) {
			listener.onValueChanged(this, position);
		}
	}

	/** Ends a drag in progress; the position stays. */
	public final void reset() {
		if (tracking) {
			tracking = false;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			lastY = event.getRawY();
			if (parentFrame != null) {
				parentFrame.requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				float y = event.getRawY();
				// Raw Y grows downward, so moving up gives a positive change.
				float change = (lastY - y) * DRAG_SPEED;
				lastY = y;
				if (change != 0.0f) {
					setPosition(position + change, true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float cx = getWidth() * 0.5f;
		float cy = getHeight() * 0.5f;
		float radius = size * 0.5f - 4.0f;
		if (radius <= 0.0f) {
			return;
		}

		if (knobImage != null) {
			knobImage.setBounds((int) (cx - radius), (int) (cy - radius),
					(int) (cx + radius), (int) (cy + radius));
			knobImage.draw(canvas);
		} else {
			canvas.drawCircle(cx, cy, radius, bodyPaint);
		}

		// 0 sits at 135 degrees (lower left) and 1 at 45 degrees (lower right), clockwise.
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(arcRect, 135.0f, 270.0f, false, trackPaint);
		valuePaint.setColor(tracking ? 0xffff5a00 : 0xffffc41b);
		canvas.drawArc(arcRect, 135.0f, 270.0f * position, false, valuePaint);

		double angle = Math.toRadians(135.0f + 270.0f * position);
		float inner = radius * 0.3f;
		float outer = radius * 0.85f;
		canvas.drawLine(cx + inner * (float) Math.cos(angle), cy + inner * (float) Math.sin(angle),
				cx + outer * (float) Math.cos(angle), cy + outer * (float) Math.sin(angle),
				pointerPaint);
	}
}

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
 * Horizontal or vertical slider holding one or more positions from 0 to 1, drawn side by side
 * across the slider. A slider with a thumb image is dragged by its own touches, relative to where
 * the drag starts; a level slider (animation image only) is moved by its owner through
 * setPosition, and only keeps the touches so that its owner's touch listener sees them all.
 */
public class Slider extends View {
	private int positionCount = 1;

	private float[] positions;

	private boolean vertical;

	private ValueListener listener;

	private Drawable thumbImage;

	/** Image filling the level part */
	private Drawable animationImage;

	/** Number of steps the level image is shown in */
	private int animationFrames;

	/** Decimal digits dragged positions are rounded to, -1 for none */
	private int digits = -1;

	/** Drag speed; position change per pixel is 0.03 times this */
	private float sliderSpeed = 0.1f;

	private boolean tracking;

	private float lastCoord;

	/** Unrounded position of the drag */
	private float dragPosition;

	private Paint trackPaint;

	private Paint levelPaint;

	private Paint thumbPaint;

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		positions = new float[positionCount];

		trackPaint = new Paint();
		trackPaint.setColor(0xff101820);
		trackPaint.setStyle(Style.FILL);

		levelPaint = new Paint();
		levelPaint.setColor(0xff0068ff);
		levelPaint.setStyle(Style.FILL);

		thumbPaint = new Paint();
		thumbPaint.setColor(0xffffc41b);
		thumbPaint.setStyle(Style.FILL);
	}

	/** Takes effect on initialize */
	public final void setPositionCount(int count) {
		positionCount = count;
	}

	/** Allocates the positions for the position count, all at 0 */
	public final void initialize() {
		positions = new float[positionCount];
		invalidate();
	}

	public final void setOrientationVertical(boolean vertical) {
		this.vertical = vertical;
		invalidate();
	}

	public final void setAnimationImage(int drawableId, int frames) {
		animationImage = getResources().getDrawable(drawableId);
		animationFrames = frames;
		invalidate();
	}

	public final void setThumbImage(int drawableId) {
		thumbImage = getResources().getDrawable(drawableId);
		invalidate();
	}

	public final void setDigits(int digits) {
		this.digits = digits;
	}

	public final void setSliderSpeed(float speed) {
		sliderSpeed = speed;
	}

	public final void setListener(ValueListener listener) {
		this.listener = listener;
	}

	/** Position of the first handle */
	public final float getPosition() {
		return positions[0];
	}

	/**
	 * The position is clamped to 0..1. With notify true the listener hears of it, even if the value
	 * is unchanged.
	 */
	public final void setPosition(int index, float position, boolean notify) {
		if (position < 0.0f) {
			position = 0.0f;
		}
		if (position > 1.0f) {
			position = 1.0f;
		}
		if (positions[index] != position) {
			positions[index] = position;
			invalidate();
		}
		if (notify && listener != null) {
			listener.onValueChanged(this, position);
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
			lastCoord = vertical ? event.getRawY() : event.getRawX();
			dragPosition = positions[0];
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking && thumbImage != null) {
				float coord = vertical ? event.getRawY() : event.getRawX();
				// Up and right raise the position.
				float delta = vertical ? lastCoord - coord : coord - lastCoord;
				lastCoord = coord;
				dragPosition += delta * sliderSpeed * 0.03f;
				if (dragPosition < 0.0f) {
					dragPosition = 0.0f;
				}
				if (dragPosition > 1.0f) {
					dragPosition = 1.0f;
				}
				float position = dragPosition;
				if (digits >= 0) {
					// For example 3 digits turn 0.12345 into 0.123.
					float scale = (float) Math.pow(10.0, digits);
					position = Math.round(position * scale) / scale;
				}
				if (position != positions[0]) {
					setPosition(0, position, true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, trackPaint);

		int count = positions.length;
		for (int i = 0; i < count; i++) {
			float level = positions[i];
			if (animationImage != null && animationFrames > 1) {
				// The level image is shown in whole frames: 18 frames step by 1/17.
				level = Math.round(level * (animationFrames - 1)) / (float) (animationFrames - 1);
			}
			int left, top, right, bottom;
			if (vertical) {
				left = width * i / count;
				right = width * (i + 1) / count;
				top = (int) (height * (1.0f - level));
				bottom = height;
			} else {
				left = 0;
				right = (int) (width * level);
				top = height * i / count;
				bottom = height * (i + 1) / count;
			}
			if (animationImage != null) {
				canvas.save();
				canvas.clipRect(left, top, right, bottom);
				if (vertical) {
					animationImage.setBounds(left, 0, right, height);
				} else {
					animationImage.setBounds(0, top, width, bottom);
				}
				animationImage.draw(canvas);
				canvas.restore();
			} else {
				canvas.drawRect(left, top, right, bottom, levelPaint);
			}

			if (thumbImage != null) {
				thumbPaint.setColor(tracking ? 0xffff5a00 : 0xffffc41b);
				if (vertical) {
					int thumbHeight = Math.min(thumbImage.getIntrinsicHeight() > 0
							? thumbImage.getIntrinsicHeight() : 16, height);
					int y = (int) ((height - thumbHeight) * (1.0f - positions[i]));
					thumbImage.setBounds(left, y, right, y + thumbHeight);
				} else {
					int thumbWidth = Math.min(thumbImage.getIntrinsicWidth() > 0
							? thumbImage.getIntrinsicWidth() : 16, width);
					int x = (int) ((width - thumbWidth) * positions[i]);
					thumbImage.setBounds(x, top, x + thumbWidth, bottom);
				}
				canvas.drawRect(thumbImage.getBounds(), thumbPaint);
				thumbImage.draw(canvas);
			}
		}
	}
}

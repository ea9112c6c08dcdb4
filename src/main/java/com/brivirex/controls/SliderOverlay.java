package com.brivirex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivirex.util.TouchManager;
import com.brivirex.util.TouchTarget;

/**
 * Invisible popup strip that turns drags into velocity events and short taps into tap events.
 * Touches arrive through TouchManager, not through the popup, which is made untouchable.
 */
public class SliderOverlay extends View implements TouchTarget {
	/** Raw X or Y coordinate of the last known position */
	private float lastCoord;

	/** Bounds in global coordinates */
	private Rect bounds;

	/** True if slider is activated for dragging */
	private boolean pressed;

	/** True if vertical. Horizontal otherwise */
	private boolean vertical;

	/** True until the first release after the overlay is shown */
	private boolean tapPending;

	/** Delta multiplier for slider speed */
	private float sliderSpeed;

	/** True if the bounds are drawn */
	private boolean drawBounds;

	/** Drawing bounds in view coordinates */
	private Rect drawRect;

	/** Bounds paint object */
	private Paint paint;

	/** Listener for slider events */
	private SliderListener listener;

	/** Window that owns this view */
	private PopupWindow popup;

	/** The time when the user pressed the slider */
	private long downTime;

	/** Time when the last move event occured */
	private long lastMoveTime;

	private long lastTapTime;

	private int tapCount = 0;
	
	/** Delta velocity */
	private float velocity;

	public SliderOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawRect = new Rect();
		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1.5f);
		listener = null;
		pressed = false;
		// The popup never takes touches itself; show() registers with TouchManager instead. The
		// 64x100 size is replaced in show().
		popup = new PopupWindow(this, 64, 100, false);
		popup.setTouchable(false);
		sliderSpeed = 0.1f;
	}

	public final void hide() {
		TouchManager.getInstance().unregister(this);
		popup.dismiss();
	}

	public final void show(View window, int x, int y, int width, int height,
			boolean vertical, boolean drawBounds) {
		this.vertical = vertical;
		bounds = new Rect(x, y, x + width, y + height);
		popup.setWidth(width);
		popup.setHeight(height);
		popup.showAtLocation(window, Gravity.NO_GRAVITY, x, y);
		// The release that ends the gesture which opened the overlay only clears this flag; it is
		// not reported as a tap.
		tapPending = true;
		this.drawBounds = drawBounds;
		TouchManager.getInstance().register(this, true);
	}

	@Override
	public final boolean handleTouch(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastCoord = vertical ? event.getRawY() : event.getRawX();
			pressed = true;
			invalidate();
			downTime = event.getEventTime();
			// Taps more than 350 ms apart restart the double-tap count.
			if ((downTime - lastTapTime) > 350) {
				tapCount = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (listener != null && pressed) {

				long elapsed = event.getEventTime() - downTime;

				// The first 150 ms of a press send no slider events, so a short tap does not move
				// the value.
				if (elapsed > 150) {
					float deltaCoord;
					if (vertical) {
						float newY = event.getRawY();
						// Raw Y grows downward, so upward movement gives a positive delta.
						deltaCoord = (lastCoord - newY) * sliderSpeed;
						lastCoord = newY;
					} else {
						float newX = event.getRawX();
						deltaCoord = (newX - lastCoord) * sliderSpeed;
						lastCoord = newX;
					}
					long moveElapsed = event.getEventTime() - lastMoveTime;

					lastMoveTime = event.getEventTime();
					// After a pause of more than 120 ms, velocity restarts from the current delta.
					// Otherwise it is smoothed: velocity 1.0 and delta 2.0 give 0.75 + 0.018 =
					// 0.768.
					if (moveElapsed > 120)
						velocity = deltaCoord * 0.03f;
					else
						velocity = (velocity * 0.75f) + deltaCoord * 0.009f;

					listener.onSliderEvent(new SliderEvent(2, velocity));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			long elapsed = event.getEventTime() - downTime;
			// A press shorter than 150 ms counts as a tap. A second tap within 350 ms sends event
			// type 3 with 0.5.
			if (elapsed < 150) {
				lastTapTime = event.getEventTime();
				++tapCount;
				if (tapCount == 2 && listener != null) {
					listener.onSliderEvent(new SliderEvent(3, 0.5f));
				}
			}else{
				tapCount = 0;
			}
			if (!tapPending && elapsed < 150) {
				onTapped();
			}
			tapPending = false;
			break;
		}
		// Every event is consumed, whatever its action.
		return true;
	}

	/** Returns bounds with respect to the view hierarchy */
	@Override
	public final Rect getBounds() {
		return bounds;
	}

	/** True while the slider is pressed */
	@Override
	public final boolean isTouchActive() {
		return pressed;
	}

	/** When short tapped */
	@Override
	public final void onTapped() {
		if (listener != null) {
			listener.onSliderEvent(new SliderEvent(1, 0.f));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawBounds) {
			if (pressed) {
				canvas.drawARGB(100, 0, 0, 255);
			} else {
				canvas.drawARGB(64, 0, 0, 128);
			}
			getDrawingRect(drawRect);
			canvas.drawRect(drawRect, paint);
		}
	}

	public void setSliderListener(SliderListener listener) {
		this.listener = listener;
	}

	public void setSliderSpeed(float speed) {
		this.sliderSpeed = speed;
	}

}

package com.brivirex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * Button that reports its press and its release to an EditToggleListener, also while other
 * fingers hold other views. It makes no click; its selected state is left to the listener.
 */
public class MultitouchButton extends ImageButton {

	private EditToggleListener listener;

	public MultitouchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setTouchListener(EditToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			setPressed(true);
			if (listener != null) {
				listener.onEditToggle(true, this);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setPressed(false);
			if (listener != null) {
				listener.onEditToggle(false, this);
			}
		}
		return true;
	}
}

/*
 * Shows a vertical volume slider in a drop-down under an anchor view and ties it to engine control
 * 201 for the engine's current slot. A press on the anchor loads the control into the slider and
 * opens the popup centred below the anchor. Slider changes reported through onValueChanged write
 * the control back. Vertical drags on the slider are turned into position changes in onTouch.
 * Touches that reach the content view dismiss the popup through VolumeSliderDismissListener, which
 * also records lastTouchTime.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivirex.controls.Slider;
import com.brivirex.controls.ValueListener;
import com.brivirex.spcengine.SPCEngine;

public final class VolumeSliderPopup
	extends PopupWindow 
	implements View.OnTouchListener,
	ValueListener {
	private SPCEngine engine;
	private View content;
	private View anchor;
	private Slider volumeSlider;//get from layout
	/**
	 * dragging and lastDragY carry drag state from ACTION_DOWN through ACTION_MOVE to ACTION_UP,
	 * and -1 marks that no move has been seen yet.
	 */
	private boolean dragging;
	private float lastDragY;

	long lastTouchTime;
	public VolumeSliderPopup(Activity activity, View anchor) {
		super(activity.getLayoutInflater().inflate(LayoutIds.popup_volume_slider, null));
		this.anchor=anchor;
		content=getContentView();
		volumeSlider=(Slider)content.findViewById(ViewIds.VolumeSlider);
		volumeSlider.setPositionCount(1);
		volumeSlider.setOrientationVertical(true);
		volumeSlider.initialize();
		volumeSlider.setAnimationImage(DrawableIds.channel_slot_volume, 18);
		volumeSlider.setListener(this);
		volumeSlider.setOnTouchListener(this);
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWidth(content.getMeasuredWidth());
		setHeight(content.getMeasuredHeight());
		setAnimationStyle(StyleResources.AnimationPopup);
		setTouchable(true);
		setOutsideTouchable(true);
		content.setOnTouchListener(new VolumeSliderDismissListener(this));
		this.anchor.setOnTouchListener(this);
	}
	@Override
	public final void onValueChanged(View view, float value) {
		if(view==volumeSlider) {
			// Writes to whichever slot is current at the moment of the change, not the slot that
			// was current when the popup opened.
			engine.setControl(201, engine.getCurrentSlot(), value);
		}	
	}
	public final void setEngine(SPCEngine engine) {
		this.engine=engine;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(view==anchor) {
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
				long currentTime=System.currentTimeMillis();
				// Skips presses that come within 100 ms of the last dismissal or while the popup
				// is already showing.
				if(!isShowing()&&(currentTime-lastTouchTime>100)) {
					float volume=engine.getControl(201, engine.getCurrentSlot());
					// The third argument is false here, while the drag code below passes true.
					volumeSlider.setPosition(0, volume, false);
					int xoff=(anchor.getWidth()-getWidth())/2;
					showAsDropDown(anchor, xoff, 0);
				}
			}
		}else if(view==volumeSlider) {
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
				dragging=true;
				lastDragY=-1.f;
			}else if(motionEvent.getAction()==MotionEvent.ACTION_MOVE) {
				if(dragging) {
					float y=motionEvent.getRawY();
					// The first move after a DOWN only records its y, so it produces dy 0 and no
					// jump.
					if(lastDragY==-1.f) {
						lastDragY=y;
					}
					// Screen y grows downward, so dragging upward gives a positive dy: 25 px up
					// gives 0.004*25 = 0.1.
					float dy=0.004f*(lastDragY-y);
					lastDragY=y;
					float position=volumeSlider.getPosition()+dy;
					// The position is clamped to 0..1, so 0.95 plus 0.1 becomes 1.
					if(position>1.f) {
						position=1.f;
					}
					if(position<0.f) {
						position=0.f;
					}
					volumeSlider.setPosition(0, position, true);
				}
			}else if(motionEvent.getAction()==MotionEvent.ACTION_UP) {
				dragging=false;
			}
		}
		// Returning false leaves the event unconsumed, so both the anchor and the slider still run
		// their own touch handling.
		return false;
	}
}

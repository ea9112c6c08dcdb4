/*
 * Shows a drop-down of five effect buttons under an anchor view and passes the chosen effect to an
 * FxView. A press on the anchor reads engine control 301 for fxView.index, highlights the matching
 * button and opens the popup. Clicking a button sends the effect type to fxView and dismisses the
 * popup. Button i stands for effect type i*10 in both directions. setEngine must run before the
 * anchor is pressed, because onTouch reads the engine without a null check.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brivirex.spcengine.SPCEngine;

public final class FxSelectPopup
	extends PopupWindow 
	implements View.OnClickListener,
	View.OnTouchListener {
	private SPCEngine engine;
	
	private View content;
	private View anchor;
	/**
	 * The array position is the effect index, so the order of the findViewById calls below decides
	 * which button maps to which effect type.
	 */
	private View[] effectButtons=new View[5];//get from layout
	
	private FxView fxView;
	
	long lastTouchTime;
	public FxSelectPopup(Activity activity, FxView fxView, View anchor) {
		super(activity.getWindow().getContext(), null, StyleResources.Popup);
		setContentView(activity.getLayoutInflater().inflate(LayoutIds.popup_fx_select, null));
		this.fxView=fxView;
		this.anchor=anchor;
		content=getContentView();
		effectButtons[0]=content.findViewById(ViewIds.SelectDistortion);
		effectButtons[1]=content.findViewById(ViewIds.SelectPhaser);
		effectButtons[2]=content.findViewById(ViewIds.SelectDelay);
		effectButtons[3]=content.findViewById(ViewIds.SelectReverb);
		effectButtons[4]=content.findViewById(ViewIds.SelectFilter);
		for(int i=0;i<effectButtons.length;i++) {
			effectButtons[i].setClickable(true);
			effectButtons[i].setOnClickListener(this);
		}
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWidth(content.getMeasuredWidth());
		setHeight(content.getMeasuredHeight());
		setAnimationStyle(StyleResources.AnimationPopup);
		setTouchable(true);
		setOutsideTouchable(true);
		content.setOnTouchListener(new FxSelectDismissListener(this));
		anchor.setOnTouchListener(this);
	}
	/**
	 * With apply false this only updates the highlighting; with apply true it also sends index*10
	 * to fxView, so index 3 gives 30. An index outside 0..4 leaves every button unselected.
	 */
	private void selectEffect(int effectIndex, boolean apply) {
		if(apply) {
			if(engine!=null) {
				fxView.setEffectType(effectIndex*10);
			}
		}
		for(int i=0;i<effectButtons.length;i++) {
			effectButtons[i].setSelected(effectIndex==i);
		}
	}
	public final void setEngine(SPCEngine engine) {
		this.engine=engine;
	}
	@Override
	public final void onClick(View view) {
		for(int i=0;i<effectButtons.length;i++) {
			if(view==effectButtons[i]) {
				selectEffect(i, true);
				dismiss();
				break;
			}
		}
	}
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(view==anchor) {
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
				long currentTime=System.currentTimeMillis();
				// A press within 100 ms of lastTouchTime, or a press while the popup is already
				// showing, is ignored.
				if(!isShowing()&&(currentTime-lastTouchTime>100)) {
					// Dividing by 10 undoes the *10 in selectEffect, so a stored 20 highlights
					// button 2 and a stored 25 does too.
					int effectType=(int)engine.getControl(301, fxView.index);
					selectEffect(effectType/10, false);
					showAsDropDown(anchor, -5, -5);
				}
			}
		}
		// Returning false leaves the event unconsumed, so the anchor's own touch handling still
		// runs.
		return false;
	}
}

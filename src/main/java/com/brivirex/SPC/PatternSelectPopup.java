/*
 * Switches the current track's pattern from a drop-down of four buttons below an anchor view.
 * Pressing the anchor reads engine control 210 for engine.currentTrack, highlights that button and
 * shows the popup centred under the anchor. Clicking a button writes its index back to the same
 * control and dismisses the popup. The engine is shared state set through setEngine, which has to
 * run before the anchor is touched because onTouch does not check it for null.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brivirex.spcengine.SPCEngine;

public final class PatternSelectPopup
	extends PopupWindow 
	implements View.OnClickListener,
	View.OnTouchListener {
	private SPCEngine engine;
	
	private View content;
	private View anchor;
	/**
	 * The position in this array is the pattern index that is written to and read from control
	 * 210.
	 */
	private Button[] patternButtons=new Button[4];
	
	long lastTouchTime;
	public PatternSelectPopup(Activity activity, View anchor) {
		super(activity.getWindow().getContext(), null, StyleResources.Popup);
		setContentView(activity.getLayoutInflater().inflate(LayoutIds.popup_pattern_select, null));
		this.anchor=anchor;
		content=getContentView();
		patternButtons[0]=(Button)content.findViewById(ViewIds.SwitchPatternA);
		patternButtons[1]=(Button)content.findViewById(ViewIds.SwitchPatternB);
		patternButtons[2]=(Button)content.findViewById(ViewIds.SwitchPatternC);
		patternButtons[3]=(Button)content.findViewById(ViewIds.SwitchPatternD);
		for(int i=0;i<patternButtons.length;i++) {
			patternButtons[i].setClickable(true);
			patternButtons[i].setOnClickListener(this);
		}
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWidth(content.getMeasuredWidth());
		setHeight(content.getMeasuredHeight());
		setAnimationStyle(StyleResources.AnimationPopup);
		setTouchable(true);
		setOutsideTouchable(true);
		content.setOnTouchListener(new PatternSelectDismissListener(this));
		this.anchor.setOnTouchListener(this);
	}
	/**
	 * The value is written only when apply is true and an engine is set, but the highlighting
	 * always runs. An index outside 0..3 clears every button.
	 */
	private void selectPattern(int patternIndex, boolean apply) {
		if(apply) {
			if(engine!=null) {
				engine.setControl(210, engine.currentTrack, patternIndex);
			}
		}
		for(int i=0;i<patternButtons.length;i++) {
			patternButtons[i].setSelected(patternIndex==i);
		}
	}
	public final void setEngine(SPCEngine engine) {
		this.engine=engine;
	}
	@Override
	public final void onClick(View view) {
		// Buttons are matched by id rather than by array position, so each branch's index must
		// agree with the slot that id was stored in.
		if(view.getId()==ViewIds.SwitchPatternA) {
			selectPattern(0, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchPatternB) {
			selectPattern(1, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchPatternC) {
			selectPattern(2, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchPatternD) {
			selectPattern(3, true);
			dismiss();
		}
	}
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(view==anchor) {
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
				long currentTime=System.currentTimeMillis();
				// A press within 100 ms of lastTouchTime, or a press while the popup is already
				// showing, does nothing.
				if(!isShowing()&&(currentTime-lastTouchTime>100)) {
					int patternIndex=(int)engine.getControl(210, engine.currentTrack);
					selectPattern(patternIndex, false);
					// Centres the popup under the anchor: an anchor 200 px wide and a popup 120 px
					// wide give xoff 40, and a popup wider than its anchor gives a negative
					// offset.
					int xoff=(anchor.getWidth()-getWidth())/2;
					showAsDropDown(anchor, xoff, 0);
				}
			}
		}
		// Returning false does not consume the touch, so the anchor still gets its normal press
		// handling.
		return false;
	}
}

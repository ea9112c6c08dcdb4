/*
 * Edits the step count of the current track's current pattern through a six-button drop-down below
 * an anchor view. Pressing the anchor looks up the pattern through control 210, fetches its step
 * count with getPatternSteps, highlights the matching button and shows the popup centred under the
 * anchor. A click maps the button to 8, 16, 24, 32, 48 or 64 steps, stores the count with
 * setPatternSteps and dismisses the popup. The same id-to-count table is kept in onClick and
 * selectSteps.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brivirex.spcengine.SPCEngine;

public final class StepsSelectPopup
	extends PopupWindow 
	implements View.OnClickListener,
	View.OnTouchListener {
	private SPCEngine engine;
	
	private View content;
	private View anchor;
	/**
	 * The slots hold the buttons for 8, 16, 24, 32, 48 and 64 steps in that order, and selectSteps
	 * relies on that order for highlighting.
	 */
	private Button[] stepsButtons=new Button[6];
	
	long lastTouchTime;
	public StepsSelectPopup(Activity activity, View anchor) {
		super(activity.getLayoutInflater().inflate(LayoutIds.popup_steps_select, null));
		this.anchor=anchor;
		content=getContentView();
		stepsButtons[0]=(Button)content.findViewById(ViewIds.SwitchSteps8);
		stepsButtons[1]=(Button)content.findViewById(ViewIds.SwitchSteps16);
		stepsButtons[2]=(Button)content.findViewById(ViewIds.SwitchSteps24);
		stepsButtons[3]=(Button)content.findViewById(ViewIds.SwitchSteps32);
		stepsButtons[4]=(Button)content.findViewById(ViewIds.SwitchSteps48);
		stepsButtons[5]=(Button)content.findViewById(ViewIds.SwitchSteps64);
		for(int i=0;i<stepsButtons.length;i++) {
			stepsButtons[i].setClickable(true);
			stepsButtons[i].setOnClickListener(this);
		}
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWidth(content.getMeasuredWidth());
		setHeight(content.getMeasuredHeight());
		setAnimationStyle(StyleResources.AnimationPopup);
		setTouchable(true);
		setOutsideTouchable(true);
		content.setOnTouchListener(new StepsSelectDismissListener(this));
		this.anchor.setOnTouchListener(this);
	}
	/**
	 * The pattern is looked up again on every apply, so the count lands on the pattern that is
	 * current at click time. A count not among the six values highlights nothing.
	 */
	private void selectSteps(int steps, boolean apply) {
		if(apply) {
			if(engine!=null) {
				int pattern=(int)engine.getControl(210, engine.currentTrack);
				engine.setPatternSteps(engine.currentTrack, pattern, steps);
			}
		}
		stepsButtons[0].setSelected(steps==8);
		stepsButtons[1].setSelected(steps==16);
		stepsButtons[2].setSelected(steps==24);
		stepsButtons[3].setSelected(steps==32);
		stepsButtons[4].setSelected(steps==48);
		stepsButtons[5].setSelected(steps==64);
	}
	public final void setEngine(SPCEngine engine) {
		this.engine=engine;
	}
	@Override
	public final void onClick(View view) {
		// The counts here must match the ones tested in selectSteps for the same buttons, or the
		// popup will reopen with the wrong button lit.
		if(view.getId()==ViewIds.SwitchSteps8) {
			selectSteps(8, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchSteps16) {
			selectSteps(16, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchSteps24) {
			selectSteps(24, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchSteps32) {
			selectSteps(32, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchSteps48) {
			selectSteps(48, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchSteps64) {
			selectSteps(64, true);
			dismiss();
		}
	}
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(view==anchor) {
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
				long currentTime=System.currentTimeMillis();
				// A press within 100 ms of lastTouchTime, or while the popup is already open, is
				// ignored. The engine is used without a null check, so setEngine must come first.
				if(!isShowing()&&(currentTime-lastTouchTime>100)) {
					int pattern=(int)engine.getControl(210, engine.currentTrack);
					int steps=engine.getPatternSteps(engine.currentTrack, pattern);
					selectSteps(steps, false);
					// Half the width difference centres the popup, so a 100 px anchor and a 160 px
					// popup give -30.
					int xoff=(anchor.getWidth()-getWidth())/2;
					showAsDropDown(anchor, xoff, 0);
				}
			}
		}
		// Returning false keeps the event available to the anchor's own handlers.
		return false;
	}
}

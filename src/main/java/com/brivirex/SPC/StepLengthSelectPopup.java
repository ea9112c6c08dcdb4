/*
 * Edits the step length of the current track's current pattern through a six-button drop-down
 * under an anchor view. On an anchor press it reads the pattern from control 210, asks the engine
 * for that pattern's step length, highlights the matching button and shows the popup centred below
 * the anchor. A click maps the button to a length, writes it with setPatternStepLength for the
 * same track and pattern, and dismisses the popup. In array order the buttons stand for lengths 3,
 * 4, 6, 8, 12 and 16, and that table appears both in onClick and in selectStepLength.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brivirex.spcengine.SPCEngine;

public final class StepLengthSelectPopup
	extends PopupWindow 
	implements View.OnClickListener,
	View.OnTouchListener {
	private SPCEngine engine;
	
	private View content;
	private View anchor;
	private Button[] stepLengthButtons=new Button[6];
	
	long lastTouchTime;
	public StepLengthSelectPopup(Activity activity, View anchor) {
		// This constructor takes the content view directly, so no style from StyleResources is
		// passed to the superclass here.
		super(activity.getLayoutInflater().inflate(LayoutIds.popup_step_length_select, null));
		this.anchor=anchor;
		content=getContentView();
		stepLengthButtons[0]=(Button)content.findViewById(ViewIds.SwitchStep1_32);
		stepLengthButtons[1]=(Button)content.findViewById(ViewIds.SwitchStep1_24);
		stepLengthButtons[2]=(Button)content.findViewById(ViewIds.SwitchStep1_16);
		stepLengthButtons[3]=(Button)content.findViewById(ViewIds.SwitchStep1_12);
		stepLengthButtons[4]=(Button)content.findViewById(ViewIds.SwitchStep1_8);
		stepLengthButtons[5]=(Button)content.findViewById(ViewIds.SwitchStep1_6);
		for(int i=0;i<stepLengthButtons.length;i++) {
			stepLengthButtons[i].setClickable(true);
			stepLengthButtons[i].setOnClickListener(this);
		}
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setWidth(content.getMeasuredWidth());
		setHeight(content.getMeasuredHeight());
		setAnimationStyle(StyleResources.AnimationPopup);
		setTouchable(true);
		setOutsideTouchable(true);
		content.setOnTouchListener(new StepLengthSelectDismissListener(this));
		this.anchor.setOnTouchListener(this);
	}
	/**
	 * The pattern is read again from control 210 on each apply, so the length goes to whichever
	 * pattern is current when the button is clicked. A length outside the six listed values leaves
	 * no button selected.
	 */
	private void selectStepLength(int length, boolean apply) {
		if(apply) {
			if(engine!=null) {
				int pattern=(int)engine.getControl(210, engine.currentTrack);
				engine.setPatternStepLength(engine.currentTrack, pattern, length);
			}
		}
		stepLengthButtons[0].setSelected(length==3);
		stepLengthButtons[1].setSelected(length==4);
		stepLengthButtons[2].setSelected(length==6);
		stepLengthButtons[3].setSelected(length==8);
		stepLengthButtons[4].setSelected(length==12);
		stepLengthButtons[5].setSelected(length==16);
	}
	public final void setEngine(SPCEngine engine) {
		this.engine=engine;
	}
	@Override
	public final void onClick(View view) {
		// Each id must map to the same length that selectStepLength tests for that button,
		// otherwise the highlight shown on the next opening will not match the stored value.
		if(view.getId()==ViewIds.SwitchStep1_32) {
			selectStepLength(3, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchStep1_24) {
			selectStepLength(4, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchStep1_16) {
			selectStepLength(6, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchStep1_12) {
			selectStepLength(8, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchStep1_8) {
			selectStepLength(12, true);
			dismiss();
		}else if(view.getId()==ViewIds.SwitchStep1_6) {
			selectStepLength(16, true);
			dismiss();
		}
	}
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(view==anchor) {
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
				long currentTime=System.currentTimeMillis();
				// A press within 100 ms of lastTouchTime, or while the popup is showing, is
				// ignored. The engine must already be set, because it is used without a null
				// check.
				if(!isShowing()&&(currentTime-lastTouchTime>100)) {
					int pattern=(int)engine.getControl(210, engine.currentTrack);
					int length=engine.getPatternStepLength(engine.currentTrack, pattern);
					selectStepLength(length, false);
					// Centres the popup under the anchor, so an anchor 300 px wide and a popup 180
					// px wide give an offset of 60.
					int xoff=(anchor.getWidth()-getWidth())/2;
					showAsDropDown(anchor, xoff, 0);
				}
			}
		}
		// The touch is left unconsumed, so the anchor's own handling also sees it.
		return false;
	}
}

/*
 * A scrollable panel that edits the playback settings of the engine's current slot. The settings
 * are the slot type (0, 2 or 3), live and loop flags (controls 213 and 215), start mode (212,
 * ranging 0..2), restart (214) and FX choice (300). Each click writes engine controls and then
 * refreshes the matching buttons from the engine. `updateFromEngine` is polled and re-reads
 * everything when the current slot changes or after `markDirty`. `setEngine` must be called before
 * any click or update is handled.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.brivirex.controls.ScrollViewX;
import com.brivirex.spcengine.SPCEngine;

public class SamplePad extends ScrollViewX implements View.OnClickListener {

	Button 		playModeOnOffButton,    // UI 
				playModeToggleButton, 
				oneShotButton;

	/**
	 * The loop, sample and steps buttons select slot types 0, 3 and 2.
	 */
	ImageButton loopButton, stepsButton, sampleButton,		
				startModePrevButton, startModeNextButton;	

	Button[] 	fxButtons;
	Button		startModeLabel, restartButton;
	
	SPCApp 		app;		// Models
	private SPCEngine engine;	// Models
	
	/**
	 * Starts at -1 so that the first `setStartMode` call always writes the label.
	 */
	int startMode = -1;
	/**
	 * Starts true so the first `updateFromEngine` fills every button.
	 */
	boolean needsUpdate = true;
	/**
	 * The slot index cached by `updateFromEngine`; most clicks write to this slot, while the type
	 * checks in `onClick` read `engine.currentSlot`.
	 */
	int slot = 0;

	public SamplePad(Activity activity) {
		super(activity.getWindow().getContext());
		
		fxButtons = new Button[4];
		app = (SPCApp)activity;
        activity.getLayoutInflater().inflate(LayoutIds.sample_pad, this);
        // Called directly after inflating into this view, so that child lookups and listeners are
        // ready in the constructor.
        this.onFinishInflate();
	}

	@Override
    protected void onFinishInflate() {
 
 		playModeOnOffButton 	= (Button)findViewById(ViewIds.PlayModeOnOff);
		playModeOnOffButton.setOnClickListener(this);
		
		playModeToggleButton 	= (Button)findViewById(ViewIds.PlayModeToggle);
		playModeToggleButton.setOnClickListener(this);
		
		oneShotButton 			= (Button)findViewById(ViewIds.PlayModeOneShot);
		oneShotButton.setOnClickListener(this);
		
		loopButton 	= (ImageButton)findViewById(ViewIds.PadLoop);
		loopButton.setOnClickListener(this);
		
		sampleButton 	= (ImageButton)findViewById(ViewIds.PadSample);
		sampleButton.setOnClickListener(this);
		
		stepsButton 	= (ImageButton)findViewById(ViewIds.PadSteps);
		stepsButton.setOnClickListener(this);
		
		startModeLabel = (Button)findViewById(ViewIds.StartMode);
		
		startModePrevButton = (ImageButton)findViewById(ViewIds.StartModePrev);
		startModePrevButton.setOnClickListener(this);

		startModeNextButton = (ImageButton)findViewById(ViewIds.StartModeNext);
		startModeNextButton.setOnClickListener(this);

		restartButton = (Button)findViewById(ViewIds.StartModeRestart);		
		restartButton.setOnClickListener(this);
		
		fxButtons[0] = (Button)findViewById(ViewIds.SelectFx1); 
		fxButtons[0].setOnClickListener(this);

		fxButtons[1] = (Button)findViewById(ViewIds.SelectFx2); 
		fxButtons[1].setOnClickListener(this);
		
		fxButtons[2] = (Button)findViewById(ViewIds.SelectFx3); 
		fxButtons[2].setOnClickListener(this);
		
		fxButtons[3] = (Button)findViewById(ViewIds.SelectFx4); 
		fxButtons[3].setOnClickListener(this);

	}

	/**
	 * Only modes 0, 1 and 2 have labels; any other value is stored, but the label keeps its old
	 * text.
	 */
	private void setStartMode(int mode) {
		if(startMode != mode) {
			startMode = mode;
			if(startMode==0) {
				startModeLabel.setText(app.getString(StringResources.start_mode_instant));
			} 
			if(startMode==1) {
				startModeLabel.setText(app.getString(StringResources.start_mode_next_beat));
			}
			if(startMode==2) {
				startModeLabel.setText(app.getString(StringResources.start_mode_next_bar));
			}
		}
	}

	/**
	 * 0 clears all four buttons, while 1..4 selects the button at index minus one: for example, 3
	 * selects `fxButtons[2]`.
	 */
	private void setFxSelection(int newIndex) {
		for(int i=0; i<4; ++i) {
			fxButtons[i].setSelected(newIndex-1==i);
		}
	}

	public void setEngine(SPCEngine engine) {
		this.engine = engine;
	}

	/**
	 * Besides updating the buttons, flags the slot in `engine.scene.slotChanged`.
	 */
	public void setPadMode(int slotType) {
		loopButton.setSelected(slotType==0);
		sampleButton.setSelected(slotType==3);
		stepsButton.setSelected(slotType==2);
		engine.scene.slotChanged[slot] = true;
	}

	public void setPlayMode(boolean live, boolean loop) {
		engine.setControl(213, slot, live? 1f : 0f);
		engine.setControl(215, slot, loop? 1f : 0f);
		engine.scene.slotChanged[slot] = true;
		updatePlayModeButtons();
	}
	
	/**
	 * Exactly one button is lit: on/off when live with 215 zero, toggle when live with 215
	 * non-zero, and one-shot whenever not live.
	 */
	private void updatePlayModeButtons() {
		boolean isLive = engine.getControl(213, slot)!=0f;
		boolean isMute = engine.getControl(215, slot)!=0f;

		playModeOnOffButton.setSelected(isLive && !isMute);
		playModeToggleButton.setSelected(isLive && isMute);
		oneShotButton.setSelected(!isLive);		
	}
	
	private void updateRestartSelected() {
		restartButton.setSelected(engine.getControl(214, slot)!=0f);
	}
	
	@Override public void onClick(View view) {
		if(view==loopButton) {
			engine.setSlotType(slot, 0);
			setPadMode(0);

		} else if (view==sampleButton) {
			engine.setSlotType(slot, 3);
			setPadMode(3);
			// Choosing sample also forces restart on.
			engine.setControl(214, slot, 1f);
			updateRestartSelected();

		} else if (view==stepsButton) {
			engine.setSlotType(slot, 2);
			setPadMode(2);

		} else if(view==restartButton) {
			boolean restart = !restartButton.isSelected();
			// Restart toggles from the button's state, but stays on when the current slot is type
			// 3.
			restart = engine.scene.slotTypes[engine.currentSlot]==3 || restart;
			engine.setControl(214, slot, restart? 1f : 0f);
			updateRestartSelected();
			
		} else if (view==playModeOnOffButton) { // Play Mode On/Off
			// On/off sets live with loop off and start mode 1, and clears restart unless the slot
			// is a sample slot.
			setPlayMode(true, false);
			engine.setControl(212, slot, 1.0f);
			setStartMode((int)engine.getControl(212, slot));
			if(engine.scene.slotTypes[engine.currentSlot]!=3) {
				engine.setControl(214, slot, 0f);
				updateRestartSelected();
			}

		} else if (view==playModeToggleButton) {	// Play Mode Toggle
			setPlayMode(true, true);
			// Toggle sets live with loop on and start mode 2.
			engine.setControl(212, slot, 2.0f);
			setStartMode((int)engine.getControl(212, slot));
			if(engine.scene.slotTypes[engine.currentSlot]!=3) {
				engine.setControl(214, slot, 0f);
				updateRestartSelected();
			}

		} else if (view==oneShotButton) { 		// 1SHOT
			setPlayMode(false, false);
			// One-shot sets start mode 0 and always turns restart on.
			engine.setControl(212, slot, 0.0f);
			setStartMode((int)engine.getControl(212, slot));
			engine.setControl(214, slot, 1f);
			updateRestartSelected();

		} else if (view==startModePrevButton) {	// Start Mode <
			int mode = (int)engine.getControl(212, slot);
			// Steps down, stopping at 0: a mode of 0 stays 0.
			mode = mode>0? mode-1 : mode;
			engine.setControl(212, slot, mode);
			setStartMode(mode);

		} else if (view==startModeNextButton) {	// Start Mode >
			int mode = (int)engine.getControl(212, slot);
			// Steps up, stopping at 2: a mode of 2 stays 2.
			mode = mode<2? mode+1 : mode;
			engine.setControl(212, slot, mode);
			setStartMode(mode);
			
		} else { // FX buttons
			for(int i = 0; i<4; ++i) {
				if(view==fxButtons[i]) {
					// Tapping the selected effect clears it (0); otherwise the selection is `i+1`,
					// so an unselected `fxButtons[1]` gives 2.
					int selection = fxButtons[i].isSelected() ? 0 : i+1;
					engine.setControl(300, slot, selection);
					setFxSelection(selection);
					break;
				}
			}
		}
	}	

	public final void markDirty() {
		needsUpdate = true;
	}

	// Engine track has changed selection
	public final void updateFromEngine() {
		if(engine!=null) {
			int typeNow = engine.scene.slotTypes[engine.currentSlot]; 
			
			// Refreshes only when the engine moved to another slot or `markDirty` was called.
			if(   (slot != engine.currentSlot) || needsUpdate ) {
				needsUpdate = false;
				slot = engine.currentSlot;
				// `setPadMode` also marks the newly selected slot as changed.
				setPadMode(typeNow);
				
				setStartMode((int)engine.getControl(212, slot));
				setFxSelection((int)engine.getControl(300, slot));
				
				updateRestartSelected();
				updatePlayModeButtons();
	    	}
        }
	}
}

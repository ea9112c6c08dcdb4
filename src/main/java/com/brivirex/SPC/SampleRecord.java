/*
 * Builds the panel for recording into the engine's selected sample and editing it, and keeps it in
 * step with the engine. The constructor inflates the layout and binds every control, and setEngine
 * must then supply the engine. After that, update is called repeatedly: it reloads the waveform
 * preview when needed, mirrors the engine's record state, playhead, stretch and undo status onto
 * the views, and stops the local record toggle once the engine goes idle. onClick and the gain
 * knob write straight to the engine. Reverse and normalize take an undo snapshot first, and then
 * flag a redraw for the next update.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brivirex.controls.Knob;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.ValueListener;
import com.brivirex.controls.WaveView;
import com.brivirex.spcengine.SPCEngine;

public class SampleRecord extends ScrollViewX implements View.OnClickListener, ValueListener {
    private SPCApp app;
    /**
     * Stays null until setEngine runs. update does nothing while it is null, but refreshView,
     * onValueChanged and onClick read it directly, so setEngine must come before any of them.
     */
    private SPCEngine engine;

    private WaveView waveView;

    private Button recButton, rec4BeatsButton, rec8BeatsButton, rec12BeatsButton, rec16BeatsButton;
    private Button recordOneShotButton, recordDubButton;

	private Knob gainKnob;
	
	private Button sampleKeyCorrectButton;
	
	private Button undoButton;
    /**
     * Local copy of engine.selectedSample, replaced inside update's reload branch; all engine
     * reads and edits in this panel use this copy.
     */
    private int sampleIndex = 0;
	private int recordBeats = 4;
	private boolean keyCorrectEnabled = false;

	/**
	 * Grows by one on each update and is only tested for parity to blink the record display; after
	 * it wraps to a negative value, % 2 gives 0 or -1, so the test against 0 still alternates.
	 */
	private int tickCounter = 0;
	/**
	 * Set by refreshView and after any edit; update clears it only once the wave view has finished
	 * layout, so a refresh requested earlier waits and is not lost.
	 */
	private boolean needsRefresh = true;

	public SampleRecord(Activity context) {
        super(context.getWindow().getContext());
        app = (SPCApp) context;

        LayoutInflater inflater = context.getLayoutInflater();
        inflater.inflate(LayoutIds.sample_record, this);

        // The view is built in code and children are inflated into it, so this explicit call is
        // what binds the child views; every other method depends on the fields it fills.
        onFinishInflate();
	}

	private void setRecordBeats(int beats) {
		recordBeats = beats;
		// Only 4, 8, 12 and 16 have buttons, so any other value falls back to 4; for example an
		// engine report of 0 beats selects the 4-beat button.
		if (recordBeats != 16 && recordBeats != 12 && recordBeats != 8)
			recordBeats = 4;
		rec4BeatsButton.setSelected(recordBeats == 4);
		rec8BeatsButton.setSelected(recordBeats == 8);
		rec12BeatsButton.setSelected(recordBeats == 12);
		rec16BeatsButton.setSelected(recordBeats == 16);
	}

	private void setRecording(boolean enabled) {
        recButton.setSelected(enabled);
        waveView.setRecord(enabled);
        
        // On start, the app receives the chosen beat count and the current dub and one-shot
        // toggles; on stop, 0 beats and false flags are passed in their place.
        if (enabled) {
        	app.toggleRecording(
        			true, 
        			sampleIndex, 
        			recordBeats, 
        			recordDubButton.isSelected(),
        			recordOneShotButton.isSelected(), 
        			false);
        } else {
        	app.toggleRecording(
        			enabled, 
        			sampleIndex, 
        			0, 
        			false, 
        			false, 
        			false);
        }
	}

	public final void refreshView() {
		needsRefresh = true;
		// Control 20 for index 0 runs from -1 to 1 and is mapped to knob 0..1: -1 gives 0, 0 gives
		// 0.5, and 0.5 gives 0.75. onValueChanged applies the inverse.
		gainKnob.setPosition(0.5f + engine.getControl(20, 0)*0.5f);
    }
	
    @Override
    public final void onValueChanged(View sender, float position) {
    	if (sender == gainKnob) {
    		// Inverse of refreshView's mapping: knob 0.75 gives 2*0.75-1 = 0.5, and knob 0 gives
    		// -1.
    		engine.setControl(20, 0, 2*position-1);
    	}
    }

    protected final void deactivate() {
    	// The recording state is held only in the record button's selected flag, so it has to go
    	// through setRecording, which also tells the app to stop.
    	if (recButton.isSelected()) {
    		setRecording(false);
    	}
    	gainKnob.reset();
    }
    
    public final void update() {
    	if (engine != null) {
    		tickCounter++;

    		// The reload runs on a pending refresh, on a change of the engine's selected sample,
    		// or on a new wave view layout, and only when layout is done, because the preview is
    		// sized by the view's sample count.
    		if ((needsRefresh || sampleIndex != engine.selectedSample || waveView.consumeLayoutPending()) && waveView.isLayoutDone()) {
    			needsRefresh = false;
    			
    			sampleIndex = engine.selectedSample;
    			engine.getWavePreview(waveView.getWaveform(), waveView.getSampleCount(), sampleIndex);
    	    	waveView.setInvalidateFlag();

    			// The beat buttons follow the beat count of the loaded sample, falling back to 4
    			// as setRecordBeats does.
    			setRecordBeats(engine.getSampleBeats(sampleIndex));
    		}
    		
    		int beats = engine.getSampleBeats(sampleIndex);
    		// The beat grid is reset on every call, so it follows a beat count that changes while
    		// recording without waiting for a reload.
    		waveView.setZones(beats);
    		
    		boolean isRecording = recButton.isSelected();
    		int recState = engine.getRecordState();
    		
    		// A nonzero record state means the engine is writing the sample, so the preview is
    		// re-read on each call to show the take growing.
    		if (recState != 0) {
    			engine.getWavePreview(waveView.getWaveform(), waveView.getSampleCount(), sampleIndex);
    	    	// State 1 keeps the record display on; any other nonzero state turns it on for
    	    	// even ticks only, so it blinks at half the update rate.
    	    	waveView.setRecord(recState == 1 || (tickCounter % 2) == 0);
    		} else {
    			// The engine has gone idle while the button still shows recording, so the button
    			// and the app are brought back in line.
    			if (isRecording) {
    				setRecording(false);
    			}
    		}

    		float position = engine.getControl(201, sampleIndex);
    		// The playhead is shown while recording or while control 201 for this sample is above
    		// 0; otherwise -1 is passed in place of a position.
    		if (isRecording || (position > 0.0f)) {
	            waveView.setPosition(engine.getSamplePosition(sampleIndex));
    		} else {
	            waveView.setPosition(-1);
    		}
    		waveView.clearInvalidateFlag();
    		
            // A stretch factor within 0.005 of 1 counts as unstretched: 1.004 leaves the button
            // disabled, and 1.006 enables it. The view is touched only when the state flips.
            boolean newEnabled = Math.abs(1.0f - engine.getSampleStretchFactor(sampleIndex)) >= 0.005f;
            if (keyCorrectEnabled != newEnabled) {
    			keyCorrectEnabled = newEnabled;
    			sampleKeyCorrectButton.setEnabled(keyCorrectEnabled);
            }
            
            boolean hasUndo = engine.hasUndo(sampleIndex);
            // setEnabled is called only on a change, which spares a call on every update.
            if (undoButton.isEnabled() != hasUndo) {
                undoButton.setEnabled(hasUndo);
            }
    	}
    }
    

    @Override
    public void onClick(View view) {
    	if (view.getId() == ViewIds.SampleReverse) {
    		// A snapshot is stored only when none exists, so a chain of reverse and normalize
    		// edits keeps the state from before the first edit, and undo returns to it.
    		if (!engine.hasUndo(sampleIndex)) {
    			engine.storeUndo(sampleIndex);
    		}
    		engine.editSampleReverse(sampleIndex);
    		needsRefresh = true;
    	} else if (view.getId() == ViewIds.SampleNormalize) {
    		if (!engine.hasUndo(sampleIndex)) {
    			engine.storeUndo(sampleIndex);
    		}
    		engine.editSampleNormalize(sampleIndex);
    		needsRefresh = true;
        } else if (view == recButton) {
        	setRecording(!recButton.isSelected());
        } else if (view == rec4BeatsButton) {
        	setRecordBeats(4);
        } else if (view == rec8BeatsButton) {
        	setRecordBeats(8);
        } else if (view == rec12BeatsButton) {
        	setRecordBeats(12);
        } else if (view == rec16BeatsButton) {
        	setRecordBeats(16);
        } else if (view == recordDubButton) {
        	recordDubButton.setSelected(!recordDubButton.isSelected());
        } else if (view == recordOneShotButton) {
        	recordOneShotButton.setSelected(!recordOneShotButton.isSelected());
        } else if (view == undoButton) {
        	// The preview is not redrawn here; needsRefresh makes the next update re-read the
        	// waveform and the beat count.
        	engine.restoreFromUndo(sampleIndex);
        	needsRefresh = true;
        }
    }

    @Override
    protected void onFinishInflate() {
    	waveView = (WaveView) findViewById(ViewIds.WaveView);
    	waveView.setShowBeatGrid(true);

    	recButton = (Button) findViewById(ViewIds.RecButton);
        recButton.setOnClickListener(this);

        recordOneShotButton = (Button) findViewById(ViewIds.RecordOneShot);
        recordOneShotButton.setOnClickListener(this);
        recordDubButton = (Button) findViewById(ViewIds.RecordDub);
        recordDubButton.setOnClickListener(this);

        rec4BeatsButton = (Button) findViewById(ViewIds.Rec4Beats);
        rec4BeatsButton.setOnClickListener(this);

        rec8BeatsButton = (Button) findViewById(ViewIds.Rec8Beats);
        rec8BeatsButton.setOnClickListener(this);

        rec12BeatsButton = (Button) findViewById(ViewIds.Rec12Beats);
        rec12BeatsButton.setOnClickListener(this);

        rec16BeatsButton = (Button) findViewById(ViewIds.Rec16Beats);
        rec16BeatsButton.setOnClickListener(this);

        // The default of 4 beats is pushed to the buttons, so one of them is selected before any
        // engine data arrives.
        setRecordBeats(recordBeats);
        
        gainKnob = (Knob) findViewById(ViewIds.KnobGain);
        gainKnob.setKnobImage(DrawableIds.knob_small_gray);
        gainKnob.setListener(this);
        gainKnob.setPosition(0.5f, false);
        gainKnob.setParentFrame(this);
        
		sampleKeyCorrectButton = (Button) findViewById(ViewIds.SampleKeyCorrect);
		// The button stays hidden, but update still switches its enabled state as the stretch
		// factor changes.
		sampleKeyCorrectButton.setVisibility(GONE);
		
		findViewById(ViewIds.SampleReverse).setOnClickListener(this);
		findViewById(ViewIds.SampleNormalize).setOnClickListener(this);
		
		undoButton = (Button) findViewById(ViewIds.Undo);
		undoButton.setOnClickListener(this);
    }
    
    public void setEngine(SPCEngine engine) {
    	this.engine = engine;
    }
}

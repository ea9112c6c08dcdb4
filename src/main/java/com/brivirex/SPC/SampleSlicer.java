/*
 * Edits how the engine's selected sample is played beat by beat: how many slices each beat is cut
 * into, an eight-step order of slices, whether the stepper is on and how many steps it uses, and a
 * volume envelope and a pan envelope per beat. update is polled repeatedly and is the only place
 * that reloads the panel. It reloads when the selected sample, the engine's current beat (control
 * 210) or a refreshView request changes things, moves the step highlight with playback, and pushes
 * envelope edits to the engine. onClick edits the engine directly and then refreshes only the
 * labels it affects. storeSettings copies one beat's order, steps, stepper flag and both envelopes
 * into private buffers, and restoreSettings writes them to whichever beat is selected at that
 * point, so settings taken from one beat can be written to another.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivirex.controls.EnvelopeView;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.ValueListener;
import com.brivirex.controls.WaveView;
import com.brivirex.spcengine.SPCEngine;

public class SampleSlicer extends ScrollViewX implements View.OnClickListener, ValueListener {
    private SPCEngine engine;

    private WaveView waveView;

    private boolean firstUpdate = true;
    private Button stepperActiveButton;
    private TextView stepsText;
    private TextView slicesText;
    private ImageButton stepsUpButton, stepsDownButton, slicesUpButton, slicesDownButton;

    /**
     * Slice index played by each of the eight steps, or -1 for none (shown as "-"); a working copy
     * that is sent to the engine after each change.
     */
    private int[] beatOrder = new int[8];
	private ToggleButton[] beatToggles = new ToggleButton[8];

	/**
	 * Buffer for storeSettings and restoreSettings. The constructor fills it with 0,1,2,3,3,2,1,0:
	 * pass i sets entry i and entry 7-i to i, so i=3 sets entries 3 and 4 to 3.
	 */
	private int[] savedBeatOrder = new int[8];
	private int savedSteps = 4;
	private boolean savedStepperActive = false;
	
	/**
	 * Envelope buffers for the stored beat, 16 values each, matching the 16-step upper limit for
	 * envelope steps in onClick.
	 */
	private float[] panEnvelope = new float[16];
	private float[] volumeEnvelope = new float[16];
	
    private Button shuffleButton;
    private Button followButton;

    private int	selectedBeat = 0;
    /**
     * Step currently highlighted as playing; -1 means none. It starts at -1, so the first
     * highlightToggle call always redraws.
     */
    private int lastSelectedToggle = -1;
    /**
     * Step whose slice is changed by a click on the wave view; it is separate from the playing
     * highlight kept in lastSelectedToggle.
     */
    private int selectedStep = 0;
    

    private int sampleIndex = 0;
    
    private Button envelopeVolumeButton, envelopePanButton;
    private TextView envelopeStepsText;
	private ImageButton envelopeStepLengthUpButton;
	private ImageButton envelopeStepLengthDownButton;
	private TextView envelopeStepLengthText;
	private ImageButton envelopeStepsUpButton;
	private ImageButton envelopeStepsDownButton;
    private Button envelopeResetButton;

    private EnvelopeView envelopeView;
    /**
     * 0 is volume and 1 is pan, matching the two envelope buttons.
     */
    private int envelopeType = 0;
    /**
     * Cache for updateStepLengthLabel; the starting value -1 matches no step length, so the first
     * call always writes the label.
     */
    private int lastEnvelopeStepLength = -1;

	public SampleSlicer(Activity context) {
        super(context.getWindow().getContext());

        LayoutInflater inflater = context.getLayoutInflater();
    	inflater.inflate(LayoutIds.sample_slicer, this);
    	
        // The view is built in code, so this explicit call is what binds the child views before
        // anything else uses them.
        onFinishInflate();
        
       	for (int i=0; i<4; i++) {
       		savedBeatOrder[i] = i;
       		savedBeatOrder[8-i-1] = i;
       	}

    	// Both stored envelopes begin as defaults with step length 8 and 8 steps, so
    	// restoreSettings works even before any storeSettings call.
    	SceneFile.setDefaultEnvelope(0, volumeEnvelope);
        savedVolumeStepLength = 8;
        savedVolumeSteps = 8;
    	SceneFile.setDefaultEnvelope(1, panEnvelope);
        savedPanStepLength = 8;
        savedPanSteps = 8;
	}

    private void setEnvelopeType(int type) {
    	envelopeType = type;    	
    	envelopeVolumeButton.setSelected(envelopeType == 0);
    	envelopePanButton.setSelected(envelopeType == 1);
    	
    	// The label, the envelope values and the step count all come from the engine for the
    	// current sample, beat and type, so this runs again whenever any of those changes.
    	updateStepLengthLabel();
    	
    	engine.getEnvelope(envelopeType, sampleIndex, selectedBeat, envelopeView.getValues());
    	updateEnvelopeSteps();
		envelopeView.setInvalidateFlag();    	
    }
    
    private void setSelectedBeat(int beat) {
    	this.selectedBeat = beat;
    	
        engine.getBeatOrder(sampleIndex, selectedBeat, beatOrder);
        updateBeatLabels();
    	
        // The stepper is turned off for this beat, so the edit step goes back to 0.
        boolean isActive = engine.getSampleBeatStepperActive(engine.selectedSample, selectedBeat);
    	stepperActiveButton.setSelected(isActive);
    	if (!isActive) {
    		selectedStep = 0;
    	}

		updateStepCount();
		
		//Reload the envelope of the selected beat
		setEnvelopeType(envelopeType);
    }
    
    /**
     * The step argument is a step index 0..7. The wave view highlights the slice that step plays,
     * and exactly one toggle is left checked.
     */
    private void selectStep(int step) {
		selectedStep = step;
    	// A -1 entry in beatOrder is passed to the wave view unchanged.
    	waveView.setClickedZone(beatOrder[selectedStep]);
    	
    	for (int i=0; i<8; i++) {
            // Checked marks the step being edited, while selected (set in highlightToggle) marks
            // the step that is playing, so both can show at once.
            beatToggles[i].setChecked(i == step);
    	}
    }
    
    private void highlightToggle(int index) {
    	if (lastSelectedToggle != index) {
    		lastSelectedToggle = index;
    	
	    	// -1 matches no toggle and so clears every highlight.
	    	for (int i=0; i<8; i++) {
	            beatToggles[i].setSelected(i == index);
	    	}
    	}
    }
    
    private void updateStepCount() {
        int steps = engine.getSampleBeatSteps(sampleIndex, selectedBeat);
        stepsText.setText(String.valueOf(steps));
    	for (int i=0; i<8; i++) {
            // Toggles past the step count are disabled; with 3 steps, toggles 0 to 2 stay usable
            // and 3 to 7 are disabled.
            beatToggles[i].setEnabled(i<steps);
    	}
    }

    private void updateSliceCount() {
        int slices = engine.getSampleBeatSlices(sampleIndex, selectedBeat);
        slicesText.setText(String.valueOf(slices));
        waveView.setZones(slices);

        // A sample reporting 0 beats is treated as 1 to keep the division below valid.
        int beats = engine.getSampleBeats(sampleIndex);
        if (beats == 0)
        	beats = 1;
        
        // Integer division gives the bar divisor: 8 slices over 4 beats gives 32/4 = 8, and 3
        // slices over 8 beats gives 12/8 = 1.
        int divisor = (engine.getSampleBeatSlices(sampleIndex, selectedBeat) * 4) / beats;
        waveView.setBarDivisor(divisor);
        
    	// The count just read is written back to the engine unchanged.
    	engine.setSampleBeatSlices(sampleIndex, selectedBeat, slices);
    }

    private void updateBeatLabels() {
    	for (int i=0; i<8; i++) {
     		String text = beatOrder[i] == -1 ? "-" : String.valueOf(beatOrder[i] + 1);
    		beatToggles[i].setText(text);
    		// All three texts are set because a ToggleButton shows its on or off text when its
    		// checked state changes, which would otherwise replace the label.
    		beatToggles[i].setTextOff(text);
    		beatToggles[i].setTextOn(text);
    	}
    }

    private void updateEnvelopeSteps() {
    	int steps = engine.getEnvelopeSteps(envelopeType, sampleIndex, selectedBeat);
    	envelopeStepsText.setText(String.valueOf(steps));
    	envelopeView.setZones(steps);
    }
    
    private void updateStepLengthLabel() {
	   	int stepLength = engine.getEnvelopeStepLength(envelopeType, sampleIndex, selectedBeat);
    	// The label is rewritten only when the length changes; switching envelope type with the
    	// same length leaves it as it is.
    	if (stepLength != lastEnvelopeStepLength) {
    		lastEnvelopeStepLength = stepLength;
    		
		   	String text = "-";
		   	// Each known length L is shown as 1/(96/L): 4 shows 1/24 and 12 shows 1/8. Any other
		   	// value shows "-".
		   	switch (stepLength) {
		   	case 4:
		   		text = "1/24";
		   		break;
		   	case 6:
		   		text = "1/16";
		   		break;
		   	case 8:
		   		text = "1/12";
		   		break;
		   	case 12:
		   		text = "1/8";
		   		break;
		   	case 16:
		   		text = "1/6";
		   		break;
		   	case 24:
		   		text = "1/4";
		   		break;
		   	default:
		   		text = "-";
		    	break;
		   	}
		   	
		   	envelopeStepLengthText.setText(text);
    	}
    }

	public final void refreshView() {
		// Forces the next update to reload the sample, beat, waveform and slices, and puts the
		// edit marker back on step 0.
		firstUpdate = true;
		selectStep(0);
    }
	
    @Override
    public final void onValueChanged(View sender, float returnValue) {
    }

    public final void update() {
    	if (engine != null) {
    		// Control 210 holds the engine's current beat for this sample as a float, truncated
    		// here to an index.
    		int currentSampleBeat = (int) engine.getControl(210, sampleIndex);
    		
    		// Waiting for layout matters because the preview is read into a buffer sized by the
    		// wave view; until then firstUpdate stays set and the reload is retried.
    		if ((sampleIndex != engine.selectedSample || firstUpdate) && waveView.isLayoutDone()) {
    			firstUpdate = false;
    			
    			sampleIndex = engine.selectedSample;
                setSelectedBeat(currentSampleBeat);

                engine.getWavePreview(waveView.getWaveform(), waveView.getSampleCount(), sampleIndex);
    	    	waveView.setInvalidateFlag();
                updateSliceCount();
    		}
    		
    		// After a reload this already matches, so the beat is not loaded twice. The slice count
    		// is per beat, so it is reloaded with the beat.
    		if (currentSampleBeat != selectedBeat) {
    			setSelectedBeat(currentSampleBeat);
    			updateSliceCount();
    		}
    		
    		boolean isActive = engine.getSampleBeatStepperActive(engine.selectedSample, selectedBeat);
    		
    		int currentStep = engine.getSampleBeatStep(sampleIndex);
    		if (isActive) {
            	// With the stepper on, the playing step is highlighted, and if follow is selected
            	// the edit step moves with it.
            	highlightToggle(currentStep);

    	        if (followButton.isSelected()) {
    	            selectStep(currentStep);
    	        }
    		} else {
            	highlightToggle(-1);
    		}

			int currentZone = engine.getSampleBeatSlice(sampleIndex);
	        waveView.setZone(currentZone);
    		waveView.clearInvalidateFlag();

            //Envelopes
            if (envelopeView.isEdited()) {	//User has edited envelope
            	// Each update in which the view reports an edit copies the whole value array to
            	// the engine for the shown type and beat.
            	engine.setEnvelope(envelopeType, sampleIndex, selectedBeat, envelopeView.getValues());
            }
            
            // The envelope position is shown only while control 201 for this sample is above 0.01;
            // otherwise -1 is passed.
            int zone = engine.getControl(201, sampleIndex) > 0.01f ? 
            			engine.getEnvelopePos(envelopeType, sampleIndex) : 
            			-1;
            envelopeView.setCurrentZone(zone);
            envelopeView.refresh();
    	}
    }
    

    /**
     * Stored envelope step counts and lengths for volume and pan, filled by storeSettings and
     * given defaults of 8 in the constructor.
     */
    int savedVolumeSteps, savedVolumeStepLength, savedPanSteps, savedPanStepLength;
    
    //Saves the settings of the selected beat
    public final void storeSettings() {
        // Both envelopes are copied whatever type is on screen, so one store and restore moves
        // volume and pan together.
        engine.getBeatOrder(sampleIndex, selectedBeat, savedBeatOrder);
        savedSteps = engine.getSampleBeatSteps(sampleIndex, selectedBeat);
        savedStepperActive = stepperActiveButton.isSelected();
        
    	engine.getEnvelope(0, sampleIndex, selectedBeat, volumeEnvelope);
    	savedVolumeStepLength =	engine.getEnvelopeStepLength(0, sampleIndex, selectedBeat);
        savedVolumeSteps = engine.getEnvelopeSteps(0, sampleIndex, selectedBeat);

    	engine.getEnvelope(1, sampleIndex, selectedBeat, panEnvelope);
    	savedPanStepLength = engine.getEnvelopeStepLength(1, sampleIndex, selectedBeat);
        savedPanSteps = engine.getEnvelopeSteps(1, sampleIndex, selectedBeat);
	}
    
    //Writes the saved settings back to the selected beat
    public final void restoreSettings() {
        engine.setBeatOrder(sampleIndex, selectedBeat, savedBeatOrder);
        // beatOrder is read back from the engine so the working copy matches what the engine kept.
        engine.getBeatOrder(sampleIndex, selectedBeat, beatOrder);
        engine.setSampleBeatSteps(sampleIndex, selectedBeat, savedSteps);
        engine.setSampleBeatStepperActive(sampleIndex, selectedBeat, savedStepperActive);
        
    	engine.setEnvelope(0, sampleIndex, selectedBeat, volumeEnvelope);
    	engine.setEnvelopeStepLength(0, sampleIndex, selectedBeat, savedVolumeStepLength);
    	engine.setEnvelopeSteps(0, sampleIndex, selectedBeat, savedVolumeSteps);

    	engine.setEnvelope(1, sampleIndex, selectedBeat, panEnvelope);
    	engine.setEnvelopeStepLength(1, sampleIndex, selectedBeat, savedPanStepLength);
    	engine.setEnvelopeSteps(1, sampleIndex, selectedBeat, savedPanSteps);

    	// Reloads the step count, the stepper button, the beat labels and the shown envelope from
    	// the values just written.
    	setSelectedBeat(selectedBeat);
	}
    
	@Override
    public void onClick(View v) {
        if (v == stepperActiveButton) {
        	stepperActiveButton.setSelected(!stepperActiveButton.isSelected());
    		if (stepperActiveButton.isSelected()) {
                engine.setSampleBeatStepperActive(sampleIndex, selectedBeat, true);
    		} else {
                engine.setSampleBeatStepperActive(sampleIndex, selectedBeat, false);
    		}
        } else if (v == envelopeStepsUpButton) {
        	int steps = engine.getEnvelopeSteps(envelopeType, sampleIndex, selectedBeat);
        	// Envelope steps are kept between 1 and 16; the stepper's own steps below are kept
        	// between 1 and 8, and slices between 2 and 16.
        	if (steps < 16) {
        		steps++;
        		engine.setEnvelopeSteps(envelopeType, sampleIndex, selectedBeat, steps);
        		updateEnvelopeSteps();
        	}
        } else if (v == envelopeStepsDownButton) {
        	int steps = engine.getEnvelopeSteps(envelopeType, sampleIndex, selectedBeat);
        	if (steps > 1) {
        		steps--;
        		engine.setEnvelopeSteps(envelopeType, sampleIndex, selectedBeat, steps);
        		updateEnvelopeSteps();
        	}
        } else if (v == envelopeResetButton) {
        	// Defaults are written into the view's own buffer, then sent to the engine, so the
        	// view and the engine stay identical.
        	SceneFile.setDefaultEnvelope(envelopeType, envelopeView.getValues());
            engine.setEnvelope(envelopeType, sampleIndex, selectedBeat, envelopeView.getValues());
            envelopeView.setInvalidateFlag();
     	} else if (v == stepsUpButton) {
	        int steps = engine.getSampleBeatSteps(sampleIndex, selectedBeat);
	        if (steps < 8) {
	        	steps++;
	        	engine.setSampleBeatSteps(sampleIndex, selectedBeat, steps);
	        	updateStepCount();
	        }        	
        } else if (v == stepsDownButton) {
	        int steps = engine.getSampleBeatSteps(sampleIndex, selectedBeat);
	        if (steps > 1) {
	        	steps--;
	        	engine.setSampleBeatSteps(sampleIndex, selectedBeat, steps);
	        	updateStepCount();
	        }        	
        } else if (v == slicesUpButton) {
	        int slices = engine.getSampleBeatSlices(sampleIndex, selectedBeat);
	        if (slices < 16) {
	        	slices++;
	        	engine.setSampleBeatSlices(sampleIndex, selectedBeat, slices);
	        	updateSliceCount();
	        }        	
        } else if (v == slicesDownButton) {
	        int slices = engine.getSampleBeatSlices(sampleIndex, selectedBeat);
	        if (slices > 2) {
	        	slices--;
	        	engine.setSampleBeatSlices(sampleIndex, selectedBeat, slices);
	        	updateSliceCount();
	        }        	
        } else if (v == waveView) {
        	int slice = waveView.getSelectedZone();
        	// The clicked slice is placed on the step being edited; for example, clicking zone 5
        	// while step 2 is being edited sets beatOrder[2] to 5.
        	beatOrder[selectedStep] = slice;
        	engine.setBeatOrder(sampleIndex, selectedBeat, beatOrder);
        	updateBeatLabels();
        } else if (v == shuffleButton) {
        	int slices = engine.getSampleBeatSlices(sampleIndex, selectedBeat);
        	for (int i=0; i<8; i++) {
        		// Each step gets a slice from 0 to slices-1; the step count set below is
        		// (int)(random*7)+1, which is 1 to 7.
        		beatOrder[i] = (int)(Math.random() * slices);
        	}
        	engine.setBeatOrder(sampleIndex, selectedBeat, beatOrder);
        	updateBeatLabels();
        	engine.setSampleBeatSteps(sampleIndex, selectedBeat, (int)(Math.random() * 7)+1);
        	updateStepCount();
        	engine.setSampleBeatStepperActive(engine.selectedSample, selectedBeat, true);
        	stepperActiveButton.setSelected(true);
        	// Reselecting the current step makes the wave view highlight the slice that shuffle
        	// just assigned to it.
        	selectStep(selectedStep);
        } else if (v == followButton) {
        	followButton.setSelected(!followButton.isSelected());
        } else if (v == envelopeVolumeButton) {
        	setEnvelopeType(0);
        } else if (v == envelopePanButton) {
        	setEnvelopeType(1);
        } else if (v == envelopeStepLengthUpButton) {
        	int stepLength = engine.getEnvelopeStepLength(envelopeType, sampleIndex, selectedBeat);
        	// Up goes 4→6→8→12→16→24. Any other value, 24 included, becomes 24, so repeated
        	// presses stop at the top.
        	switch (stepLength) {
        	case 4:
        		stepLength = 6; 
        		break;
        	case 6:
        		stepLength = 8; 
        		break;
        	case 8:
        		stepLength = 12; 
        		break;
        	case 12:
        		stepLength = 16; 
        		break;
        	default:
        		stepLength = 24; 
        		break;
        	}
    		engine.setEnvelopeStepLength(envelopeType, sampleIndex, selectedBeat, stepLength);
        	updateStepLengthLabel();
        } else if (v == envelopeStepLengthDownButton) {
        	int stepLength = engine.getEnvelopeStepLength(envelopeType, sampleIndex, selectedBeat);
        	// Down goes 24→16→12→8→6, and any other value becomes 4. Pressing it at 6 gives 4, and
        	// at 4 it stays at 4.
        	switch (stepLength) {
        	case 8:
        		stepLength = 6; 
        		break;
        	case 12:
        		stepLength = 8; 
        		break;
        	case 16:
        		stepLength = 12; 
        		break;
        	case 24:
        		stepLength = 16; 
        		break;
        	default: 
        		stepLength = 4; 
        		break;
        	}
    		engine.setEnvelopeStepLength(envelopeType, sampleIndex, selectedBeat, stepLength);
        	updateStepLengthLabel();
        } else {
        	// Any click not matched above is checked against the step toggles; the matching toggle
        	// becomes the edit step.
        	for (int i=0; i<8; i++) {
        		if (beatToggles[i] == v) {
        			selectStep(i);
        			break;
        		}
        	}
        }
    }

    @Override
    protected void onFinishInflate() {
    	findViewById(ViewIds.GroupSlices).setVisibility(View.GONE);

        waveView = (WaveView) findViewById(ViewIds.WaveView);
        waveView.setShowSlices(true);
        waveView.setClickListener(this);
        
        stepperActiveButton = (Button) findViewById(ViewIds.StepperActive);
        stepperActiveButton.setOnClickListener(this);
        
        stepsText = (TextView) findViewById(ViewIds.Steps);

        stepsUpButton = (ImageButton) findViewById(ViewIds.StepsUp);
        stepsUpButton.setOnClickListener(this);
        stepsDownButton = (ImageButton) findViewById(ViewIds.StepsDown);
        stepsDownButton.setOnClickListener(this);

        slicesText = (TextView) findViewById(ViewIds.Slices);

        slicesUpButton = (ImageButton) findViewById(ViewIds.SlicesUp);
        slicesUpButton.setOnClickListener(this);
        slicesDownButton = (ImageButton) findViewById(ViewIds.SlicesDown);
        slicesDownButton.setOnClickListener(this);

        beatToggles[0] = (ToggleButton) findViewById(ViewIds.Beat1);
        beatToggles[1] = (ToggleButton) findViewById(ViewIds.Beat2);
        beatToggles[2] = (ToggleButton) findViewById(ViewIds.Beat3);
        beatToggles[3] = (ToggleButton) findViewById(ViewIds.Beat4);
        beatToggles[4] = (ToggleButton) findViewById(ViewIds.Beat5);
        beatToggles[5] = (ToggleButton) findViewById(ViewIds.Beat6);
        beatToggles[6] = (ToggleButton) findViewById(ViewIds.Beat7);
        beatToggles[7] = (ToggleButton) findViewById(ViewIds.Beat8);
        // Toggle 8 starts disabled; updateStepCount sets the enabled state of all eight toggles
        // once a beat is loaded.
        beatToggles[7].setEnabled(false);
        for (int i=0; i<8; i++) {
			beatOrder[i] = i;
        	beatToggles[i].setOnClickListener(this);
        }

        shuffleButton = (Button) findViewById(ViewIds.Shuffle);
        shuffleButton.setOnClickListener(this);

        followButton = (Button) findViewById(ViewIds.Follow);
        followButton.setOnClickListener(this);
        
        updateBeatLabels();
        
        envelopeView = (EnvelopeView) findViewById(ViewIds.Envelope);
        
        envelopeVolumeButton = (Button) findViewById(ViewIds.EnvelopeVolume);
        envelopeVolumeButton.setOnClickListener(this);
        
        envelopePanButton = (Button) findViewById(ViewIds.EnvelopePan);
        envelopePanButton.setOnClickListener(this);
        
        envelopeStepsText = (TextView) findViewById(ViewIds.EnvelopeSteps);

        envelopeStepsUpButton = (ImageButton) findViewById(ViewIds.EnvelopeStepsUp);
        envelopeStepsUpButton.setOnClickListener(this);
        
        envelopeStepsDownButton = (ImageButton) findViewById(ViewIds.EnvelopeStepsDown);
        envelopeStepsDownButton.setOnClickListener(this);
        
        envelopeStepLengthText = (TextView) findViewById(ViewIds.EnvelopeStepLength);

        envelopeStepLengthUpButton = (ImageButton) findViewById(ViewIds.EnvelopeStepLengthUp);
        envelopeStepLengthUpButton.setOnClickListener(this);
        
        envelopeStepLengthDownButton = (ImageButton) findViewById(ViewIds.EnvelopeStepLengthDown);
        envelopeStepLengthDownButton.setOnClickListener(this);
        
        envelopeResetButton = (Button) findViewById(ViewIds.EnvelopeReset);
        envelopeResetButton.setOnClickListener(this);
        
    }
    
    public void setEngine(SPCEngine engine) {
    	this.engine = engine;
    }
}

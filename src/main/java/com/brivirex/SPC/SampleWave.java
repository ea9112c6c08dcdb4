/*
 * Drives a sample's waveform view, knobs and edit buttons from an SPCEngine. updateWave is polled:
 * it reloads the preview, start slider and knob positions when the sample changes, a refresh is
 * flagged or the view has a pending layout, then updates the play or record position on each call.
 * Knob and slider moves go through onValueChanged straight to engine controls, and button clicks
 * through onClick, which sets needsRefresh so the next poll redraws. setEngine must be called
 * before polling or edits.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.brivirex.controls.Knob;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.ValueListener;
import com.brivirex.controls.WaveView;
import com.brivirex.spcengine.SPCEngine;

public class SampleWave extends ScrollViewX implements View.OnClickListener, ValueListener
{
	private SPCApp app;
	private SPCEngine engine;

	private WaveView waveView;
	private Button recordButton, onTriggerButton, cutButton, undoButton; 
	private Knob gainKnob, panKnob, pitchKnob, attackKnob, decayKnob, micGainKnob;
	
	private int sampleIndex = 0, lastRecordState = 0;
	private boolean needsRefresh = true;
	private int tickCounter = 0;
	
	/**
	 * Updates the button and wave view, then asks the app to start or stop recording for this
	 * sample; only a start passes the trigger button's state.
	 */
	private void setRecording(boolean recording)
	{
		recordButton.setSelected(recording);
		waveView.setRecord(recording);
		if (recording)
			app.toggleRecording(true, sampleIndex, 4, false, false, onTriggerButton.isSelected());
		else
			app.toggleRecording(recording, sampleIndex, 0, false, false, false);

	}
	
	private void updateCutButton()
	{
		// The cut is offered only once the start marker lies past 0.001 of the sample.
		boolean enabled = engine.getSampleStart(sampleIndex) > 0.001f;
		cutButton.setEnabled(enabled);
	}
	
	public final void refreshMicKnob()
	{
		needsRefresh = true;
		// Maps the stored -1..1 value back to the knob's 0..1, so 0 gives 0.5.
		micGainKnob.setPosition(0.5f + engine.getControl(20, 0)*0.5f);
	}
	
	@Override
	public final void onValueChanged(View knob, float pos)
	{
		if (knob == micGainKnob)
			engine.setControl(20, 0, -1.0f + pos*2.0f);
		else if (knob == gainKnob)
			engine.setControl(202, sampleIndex, -1.0f + pos*2.0f);
		else if (knob == panKnob)
			engine.setControl(203, sampleIndex, -1.0f + pos*2.0f);
		else if (knob == pitchKnob)
			engine.setControl(204, sampleIndex, -1.0f + pos*2.0f);
		else if (knob == attackKnob)
			engine.setControl(220, sampleIndex, pos);
		else if (knob == decayKnob)
			engine.setControl(221, sampleIndex, pos);
		else if (knob == waveView)
		{
			engine.setSampleStart(sampleIndex, pos);
			updateCutButton();
		}
	}
	
	public final void resetKnobs()
	{
		gainKnob.reset();
		panKnob.reset();
		pitchKnob.reset();
		attackKnob.reset();
		decayKnob.reset();
		micGainKnob.reset();
	}
	
	/**
	 * tickCounter counts calls and drives the record blink. The reload waits for isLayoutDone
	 * before filling the waveform.
	 */
	public final void updateWave()
	{
		if (engine != null)
		{
			tickCounter++;
			
			if ((sampleIndex != engine.currentSample || needsRefresh || waveView.consumeLayoutPending()) && waveView.isLayoutDone())
			{
				needsRefresh = false;
				sampleIndex = engine.currentSample;
				engine.getWavePreview(waveView.getWaveform(), waveView.getSampleCount(), sampleIndex);
				waveView.setSlidePosition(engine.getSampleStart(sampleIndex), false);
				updateCutButton();
				waveView.setInvalidateFlag();
				if (engine != null)
				{
					gainKnob.setPosition((1.0f + engine.getControl(202, sampleIndex)) * 0.5f);
					panKnob.setPosition((1.0f + engine.getControl(203, sampleIndex)) * 0.5f);
					pitchKnob.setPosition((1.0f + engine.getControl(204, sampleIndex)) * 0.5f);
					attackKnob.setPosition(engine.getControl(220, sampleIndex));
					decayKnob.setPosition(engine.getControl(221, sampleIndex));
				}
			}
			
			float pos;
			int recState = engine.getRecordState();
			if (recState != 0)
			{
				// The preview is re-read on every call while the record state is nonzero.
				engine.getWavePreview(waveView.getWaveform(), waveView.getSampleCount(), sampleIndex);
				// blink while not yet recording
				waveView.setRecord(recState == 1 || (tickCounter % 2 == 0));
				pos = engine.getRecordPos();
			}
			else
			{
				// True only on the first idle call after recording, so the finished sample is
				// reloaded on the next call.
				needsRefresh = lastRecordState != 0;
				// Clears the record button once the engine reports state 0 while the button is
				// still selected.
				if (recordButton.isSelected())
					setRecording(false);
				pos = engine.getSamplePosition(sampleIndex);					
			}
			
			lastRecordState = recState;
			waveView.setPosition(pos);
			waveView.clearInvalidateFlag();
			
			boolean hasUndo = engine.hasUndo(sampleIndex);
			// The button is touched only when undo availability changes.
			if (undoButton.isEnabled() != hasUndo)
				undoButton.setEnabled(hasUndo);
		}
	}
	
	/**
	 * Each edit stores undo only when none exists yet, so Undo returns to the state before the
	 * first of a run of edits.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == recordButton)
		{
			setRecording(!recordButton.isSelected());
		}
		else if (v == onTriggerButton)
		{
			onTriggerButton.setSelected(!onTriggerButton.isSelected());
		}
		else if (v.getId() == ViewIds.SampleReverse)
		{
			if (!engine.hasUndo(sampleIndex))
				engine.storeUndo(sampleIndex);
			engine.editSampleReverse(sampleIndex);
			needsRefresh = true;
		}
		else if (v.getId() == ViewIds.SampleNormalize)
		{
			if (!engine.hasUndo(sampleIndex))
				engine.storeUndo(sampleIndex);
			engine.editSampleNormalize(sampleIndex);
			needsRefresh = true;
		}
		else if (v == cutButton)
		{
			if (!engine.hasUndo(sampleIndex))
				engine.storeUndo(sampleIndex);
			// The start is passed to the cut before it is reset to 0.
			engine.editSampleCut(sampleIndex, engine.getSampleStart(sampleIndex));
			engine.setSampleStart(sampleIndex, 0.0f);
			needsRefresh = true;
		}
		else if (v == undoButton)
		{
			engine.restoreFromUndo(sampleIndex);
			needsRefresh = true;
		}
	}

	/**
	 * Calls onFinishInflate directly after inflating so the view fields are bound at construction.
	 */
	public SampleWave(Activity context)
	{
		super(context.getWindow().getContext());
		
		app = (SPCApp)context;
		
		context.getLayoutInflater().inflate(LayoutIds.sample_wave, this);
		
		onFinishInflate();
	}

	/**
	 * Binds each control and registers this view as its listener; the mic knob starts centred and
	 * the trigger button starts selected.
	 */
	@Override
	protected void onFinishInflate()
	{
		panKnob = (Knob) findViewById(ViewIds.KnobPan);
		panKnob.setKnobImage(DrawableIds.knob_small_gray);
		panKnob.setListener(this);
		panKnob.setParentFrame(this);

		gainKnob = (Knob) findViewById(ViewIds.KnobGain);
		gainKnob.setKnobImage(DrawableIds.knob_small_gray);
		gainKnob.setListener(this);
		gainKnob.setParentFrame(this);
		
		pitchKnob = (Knob) findViewById(ViewIds.KnobPitch);
		pitchKnob.setKnobImage(DrawableIds.knob_small_gray);
		pitchKnob.setListener(this);
		pitchKnob.setParentFrame(this);

		attackKnob = (Knob) findViewById(ViewIds.KnobAttack);
		attackKnob.setKnobImage(DrawableIds.knob_small_gray);
		attackKnob.setListener(this);
		attackKnob.setParentFrame(this);
		
		decayKnob = (Knob) findViewById(ViewIds.KnobDecay);
		decayKnob.setKnobImage(DrawableIds.knob_small_gray);
		decayKnob.setListener(this);
		decayKnob.setParentFrame(this);
		
		waveView = (WaveView) findViewById(ViewIds.WaveView);
		waveView.setSlideMode(true, this);

		micGainKnob = (Knob) findViewById(ViewIds.KnobMicGain);
		micGainKnob.setKnobImage(DrawableIds.knob_small_gray);
		micGainKnob.setListener(this);		
		micGainKnob.setPosition(0.5f, false);
		micGainKnob.setParentFrame(this);
		
		recordButton = (Button) findViewById(ViewIds.RecButton);
		recordButton.setOnClickListener(this);

		onTriggerButton = (Button) findViewById(ViewIds.OnTrigger);
		onTriggerButton.setOnClickListener(this);
		onTriggerButton.setSelected(true);
		
		cutButton = (Button) findViewById(ViewIds.SampleCut);
		cutButton.setOnClickListener(this);

		undoButton = (Button) findViewById(ViewIds.Undo);
		undoButton.setOnClickListener(this);

		(findViewById(ViewIds.SampleReverse)).setOnClickListener(this);
		(findViewById(ViewIds.SampleNormalize)).setOnClickListener(this);
	}

	public void setEngine(SPCEngine e)
	{
		engine = e;
	}
}

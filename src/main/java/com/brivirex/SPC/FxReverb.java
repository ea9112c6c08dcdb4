/*
 * Reverb panel for one effect slot, with knobs for amount, size and diffusion bound to engine
 * controls 310, 311 and 312 at this slot's index. These are the same control numbers the phaser
 * panel uses for its own parameters. Knob moves are written through onValueChanged, and refresh or
 * setEngine read the engine back onto the knobs. The slot's XY pad in FxView also writes 311 and
 * 312, so dragging it changes size and diffusion here.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;

import com.brivirex.controls.Knob;
import com.brivirex.controls.ValueListener;
import com.brivirex.spcengine.SPCEngine;

public class FxReverb
extends FxBox
implements View.OnClickListener, ValueListener
{
	private Knob amountKnob;
	private Knob sizeKnob;
	private Knob diffusionKnob;

	private SPCEngine engine;
	
	public FxReverb(Activity activity, int fxIndex)
	{
		super(activity, fxIndex);
		
		activity.getLayoutInflater().inflate(LayoutIds.fx_reverb, this);
		// Invoked by hand after inflating into this view, so the knob fields exist before any
		// other method touches them.
		onFinishInflate();
	}
	
	@Override
	public final void refresh()
	{
		if (engine != null)
		{			
			amountKnob.setPosition(engine.getControl(310, index), false);
			sizeKnob.setPosition(engine.getControl(311, index), false);
			diffusionKnob.setPosition(engine.getControl(312, index), false);
		}
	}
	
	@Override
	public final void onValueChanged(View control, float position)
	{
		if (control == amountKnob)
			engine.setControl(310, index, position);
		else if (control == sizeKnob)
			engine.setControl(311, index, position);
		else if (control == diffusionKnob)
			engine.setControl(312, index, position);
	}

	@Override
	public final void hide()
	{
		amountKnob.reset();
		sizeKnob.reset();
		diffusionKnob.reset();
	}

	@Override
	protected void onFinishInflate()
	{		
		amountKnob = (Knob) findViewById(ViewIds.FxAmountKnob);
		amountKnob.setKnobImage(DrawableIds.knob_small_gray);
		amountKnob.setListener(this);
		amountKnob.setParentFrame(this);

		sizeKnob = (Knob) findViewById(ViewIds.FxSizeKnob);
		sizeKnob.setKnobImage(DrawableIds.knob_small_gray);
		sizeKnob.setListener(this);
		sizeKnob.setParentFrame(this);
		
		diffusionKnob = (Knob) findViewById(ViewIds.FxDiffusionKnob);
		diffusionKnob.setKnobImage(DrawableIds.knob_small_gray);
		diffusionKnob.setListener(this);
		diffusionKnob.setParentFrame(this);
	}

	@Override
	public void setEngine(SPCEngine spcEngine, boolean firstInit)
	{		
		engine = spcEngine;
		// On first attachment the knobs get fixed starting points; afterwards they show the
		// engine's stored values. This call must come before any knob move, since onValueChanged
		// uses engine without a null check.
		if (firstInit)
		{
			amountKnob.setPosition(0, true);
			diffusionKnob.setPosition(0.5f, true);
			sizeKnob.setPosition(1f, true);
		}
		else
		{
			amountKnob.setPosition(engine.getControl(310, index), false);
			sizeKnob.setPosition(engine.getControl(311, index), false);
			diffusionKnob.setPosition(engine.getControl(312, index), false);
		}
	}
	
	@Override
	public void onClick(View v)
	{}
}

/*
 * Phaser panel for one effect slot, with three knobs bound to engine controls 310 (amount), 311
 * (feedback) and 312 (rate) at this slot's index. Knob moves reach the engine through
 * onValueChanged, and refresh and setEngine copy the engine's values back onto the knobs. The
 * slot's XY pad in FxView also writes 311 and 312, so refresh is what keeps these knobs in step
 * with the pad. setEngine has to run before any knob moves, because onValueChanged uses engine
 * without a null check.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;

import com.brivirex.controls.Knob;
import com.brivirex.controls.ValueListener;
import com.brivirex.spcengine.SPCEngine;

public class FxPhaser
extends FxBox
implements View.OnClickListener, ValueListener
{
	private Knob amountKnob;
	private Knob feedbackKnob;
	private Knob rateKnob;

	private SPCEngine engine;
		
	public FxPhaser(Activity activity, int fxIndex)
	{
		super(activity, fxIndex);
		
		activity.getLayoutInflater().inflate(LayoutIds.fx_phaser, this);
		// Called directly so the three knob fields are bound before refresh, hide or setEngine use
		// them.
		onFinishInflate();
	}
	
	@Override
	public final void refresh()
	{
		if (engine != null)
		{			
			amountKnob.setPosition(engine.getControl(310, index), false);
			feedbackKnob.setPosition(engine.getControl(311, index), false);
			rateKnob.setPosition(engine.getControl(312, index), false);
		}
	}
	
	@Override
	public final void onValueChanged(View control, float position)
	{
		if (control == amountKnob)
			engine.setControl(310, index, position);
		else if (control == feedbackKnob)
			engine.setControl(311, index, position);
		else if (control == rateKnob)
			engine.setControl(312, index, position);
	}

	@Override
	public final void hide()
	{
		amountKnob.reset();
		feedbackKnob.reset();
		rateKnob.reset();
	}

	@Override
	protected void onFinishInflate()
	{		
		amountKnob = (Knob) findViewById(ViewIds.FxPhaserAmountKnob);
		amountKnob.setKnobImage(DrawableIds.knob_small_gray);
		amountKnob.setListener(this);
		amountKnob.setParentFrame(this);

		feedbackKnob = (Knob) findViewById(ViewIds.FxPhaserFeedbackKnob);
		feedbackKnob.setKnobImage(DrawableIds.knob_small_gray);
		feedbackKnob.setListener(this);
		feedbackKnob.setParentFrame(this);
		
		rateKnob = (Knob) findViewById(ViewIds.FxPhaserRateKnob);
		rateKnob.setKnobImage(DrawableIds.knob_small_gray);
		rateKnob.setListener(this);
		rateKnob.setParentFrame(this);
	}
	
	@Override
	public void setEngine(SPCEngine spcEngine, boolean firstInit)
	{		
		engine = spcEngine;
		// On first attachment the knobs get fixed starting positions. Otherwise they mirror the
		// values the engine already holds for this slot.
		if (firstInit)
		{
			amountKnob.setPosition(0, true);
			rateKnob.setPosition(0.5f, true);
			feedbackKnob.setPosition(1f, true);
		}
		else
		{
			amountKnob.setPosition(engine.getControl(310, index), false);
			feedbackKnob.setPosition(engine.getControl(311, index), false);
			rateKnob.setPosition(engine.getControl(312, index), false);
		}
	}

	@Override
	public void onClick(View v) {}
}

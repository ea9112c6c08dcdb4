/*
 * Panel for a filter effect at effect index `index`. Its amount, cutoff and resonance knobs map to
 * engine controls 310, 311 and 312 for that index, the same numbers the other effect boxes use
 * with their own index. A knob move is written at once through onValueChanged. refresh and
 * setEngine pull engine values back into the knobs without writing.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;

import com.brivirex.controls.Knob;
import com.brivirex.controls.ValueListener;
import com.brivirex.spcengine.SPCEngine;

public class FxFilter extends FxBox implements View.OnClickListener, ValueListener {

    private SPCEngine engine;
    private Knob amountKnob, cutOffKnob, resonanceKnob;

    public FxFilter(Activity activity, int idx) {
        super(activity, idx);
        // Sets index again after the super constructor, so the layout and the knobs use idx.
        index = idx;
        activity.getLayoutInflater().inflate(LayoutIds.fx_filter, this);

        // Binds the knob fields now, since refresh and setEngine use them.
        onFinishInflate();
    }

    /**
     * Safe before setEngine because of the null check; onValueChanged has no such check.
     */
    @Override
    public final void refresh() {
        if (engine != null) {
            amountKnob.setPosition(engine.getControl(310, index), false);
            cutOffKnob.setPosition(engine.getControl(311, index), false);
            resonanceKnob.setPosition(engine.getControl(312, index), false);
        }
    }

    @Override
    public final void onValueChanged(View v, float pos) {
        if (v == amountKnob) {
            engine.setControl(310, index, pos);
        } else if (v == cutOffKnob) {
            engine.setControl(311, index, pos);
        } else if (v == resonanceKnob) {
            engine.setControl(312, index, pos);
        }
    }

    @Override
    public final void hide() {
        amountKnob.reset();
        cutOffKnob.reset();
        resonanceKnob.reset();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onFinishInflate() {
        amountKnob = (Knob) this.findViewById(ViewIds.FxAmountKnob);
        amountKnob.setKnobImage(DrawableIds.knob_small_gray);
        amountKnob.setListener(this);
        amountKnob.setParentFrame(this);

        cutOffKnob = (Knob) this.findViewById(ViewIds.FxCutOffKnob);
        cutOffKnob.setKnobImage(DrawableIds.knob_small_gray);
        cutOffKnob.setListener(this);
        cutOffKnob.setParentFrame(this);

        resonanceKnob = (Knob) this.findViewById(ViewIds.FxResonanceKnob);
        resonanceKnob.setKnobImage(DrawableIds.knob_small_gray);
        resonanceKnob.setListener(this);
        resonanceKnob.setParentFrame(this);
    }

    /**
     * With reset the knobs start at amount 0, cutoff 0.5 and resonance 0.7, passed with true.
     * Without reset they show the engine's stored values for this index.
     */
    @Override
    public void setEngine(SPCEngine engine, boolean reset) {
        this.engine = engine;

        if (reset) {
            amountKnob.setPosition(0.0f, true);
            cutOffKnob.setPosition(0.5f, true);
            resonanceKnob.setPosition(0.7f, true);
        } else {
            amountKnob.setPosition(this.engine.getControl(310, index), false);
            cutOffKnob.setPosition(this.engine.getControl(311, index), false);
            resonanceKnob.setPosition(this.engine.getControl(312, index), false);
        }
    }

}

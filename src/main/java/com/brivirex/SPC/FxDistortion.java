/*
 * Panel for a distortion effect at effect index `index`. Its amount, drive and tone knobs map to
 * engine controls 310, 311 and 312 for that index, the same control numbers the delay and filter
 * boxes use, so only the index tells them apart. A knob move writes straight to the engine, while
 * refresh and setEngine read the values back into the knobs. There are no buttons, so onClick does
 * nothing.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;

import com.brivirex.controls.Knob;
import com.brivirex.controls.ValueListener;
import com.brivirex.spcengine.SPCEngine;

public class FxDistortion extends FxBox implements View.OnClickListener, ValueListener {

    private SPCEngine engine;
    private Knob amountKnob, driveKnob, toneKnob;

    public FxDistortion(Activity activity, int idx) {
        super(activity, idx);
        activity.getLayoutInflater().inflate(LayoutIds.fx_distortion, this);

        // Binds the knob fields now, since refresh and setEngine use them.
        onFinishInflate();
    }

    /**
     * Does nothing until setEngine has run; it reads the engine without writing back.
     */
    @Override
    public final void refresh() {
        if (engine != null) {
            amountKnob.setPosition(engine.getControl(310, index), false);
            driveKnob.setPosition(engine.getControl(311, index), false);
            toneKnob.setPosition(engine.getControl(312, index), false);
        }
    }

    @Override
    public final void onValueChanged(View v, float pos) {
        if (v == amountKnob) {
            engine.setControl(310, index, pos);
        } else if (v == driveKnob) {
            engine.setControl(311, index, pos);
        } else if (v == toneKnob) {
            engine.setControl(312, index, pos);
        }
    }

    @Override
    public final void hide() {
        amountKnob.reset();
        driveKnob.reset();
        toneKnob.reset();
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

        driveKnob = (Knob) this.findViewById(ViewIds.FxDriveKnob);
        driveKnob.setKnobImage(DrawableIds.knob_small_gray);
        driveKnob.setListener(this);
        driveKnob.setParentFrame(this);

        toneKnob = (Knob) this.findViewById(ViewIds.FxToneKnob);
        toneKnob.setKnobImage(DrawableIds.knob_small_gray);
        toneKnob.setListener(this);
        toneKnob.setParentFrame(this);
    }

    /**
     * With reset the knobs start at amount 0, tone 0.5 and drive 1.0, passing true as the reset
     * path does in the other effect boxes. Without reset each knob takes its stored engine value.
     */
    @Override
    public void setEngine(SPCEngine engine, boolean reset) {
        this.engine = engine;

        if (reset) {
            amountKnob.setPosition(0.0f, true);
            toneKnob.setPosition(0.5f, true);
            driveKnob.setPosition(1.0f, true);
        } else {
            amountKnob.setPosition(this.engine.getControl(310, index), false);
            driveKnob.setPosition(this.engine.getControl(311, index), false);
            toneKnob.setPosition(this.engine.getControl(312, index), false);
        }
    }

}

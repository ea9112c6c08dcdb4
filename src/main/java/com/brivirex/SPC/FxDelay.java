/*
 * Panel for a delay effect at effect index `index`. Its three knobs read and write engine controls
 * 310, 311 and 312 for that index, and its eight length buttons write control 320 as a value from
 * 0 to 7. Knob moves and button taps go straight to the engine through onValueChanged and
 * selectLength. refresh and setEngine copy values back from the engine to the controls.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.brivirex.controls.Knob;
import com.brivirex.controls.ValueListener;
import com.brivirex.spcengine.SPCEngine;

public class FxDelay extends FxBox implements View.OnClickListener, ValueListener {

    private SPCEngine engine;

    private Knob amountKnob, spreadKnob, feedbackKnob;
    private Button lengthButtons[] = new Button[8];

    public FxDelay(Activity activity, int idx) {
        super(activity, idx);

        activity.getLayoutInflater().inflate(LayoutIds.fx_delay, this);

        // Called directly so the knob and button fields are bound before setEngine or refresh
        // use them.
        onFinishInflate();
    }

    /**
     * Button i stands for length value i, ordered 1/32 through 1/3 as bound in onFinishInflate. -1
     * clears every highlight and writes nothing to the engine.
     */
    private void selectLength(int length) {
        if (length != -1) engine.setControl(320, index, length);
        // A value outside 0 to 7 other than -1 is still written to the engine but leaves no button
        // highlighted.
        for (int i = 0; i < 8; i++) {
            lengthButtons[i].setSelected((length == i));
        }
    }

    /**
     * Refreshes only the knobs; the length buttons keep whatever selectLength last set.
     */
    @Override
    public final void refresh() {
        if (engine != null) {
            amountKnob.setPosition(engine.getControl(310, index), false);
            feedbackKnob.setPosition(engine.getControl(311, index), false);
            spreadKnob.setPosition(engine.getControl(312, index), false);
        }
    }

    @Override
    public final void onValueChanged(View v, float pos) {
        // Needs setEngine to have run; unlike refresh there is no null check.
        if (v == amountKnob) {
            engine.setControl(310, index, pos);
        } else if (v == feedbackKnob) {
            engine.setControl(311, index, pos);
        } else if (v == spreadKnob) {
            engine.setControl(312, index, pos);
        }
    }

    @Override
    public final void hide() {
        amountKnob.reset();
        spreadKnob.reset();
        feedbackKnob.reset();
    }

    @Override
    public void onClick(View v) {
        // Only the button that matches selects its length; other views passed in are ignored.
        for (int i = 0; i < 8; i++) {
            if (v == lengthButtons[i]) selectLength(i);
        }
    }

    @Override
    protected void onFinishInflate() {
        amountKnob = (Knob) this.findViewById(ViewIds.FxDelayAmountKnob);
        amountKnob.setKnobImage(DrawableIds.knob_small_gray);
        amountKnob.setListener(this);
        amountKnob.setParentFrame(this);

        spreadKnob = (Knob) this.findViewById(ViewIds.FxDelaySpreadKnob);
        spreadKnob.setKnobImage(DrawableIds.knob_small_gray);
        spreadKnob.setListener(this);
        spreadKnob.setParentFrame(this);

        feedbackKnob = (Knob) this.findViewById(ViewIds.FxDelayFeedbackKnob);
        feedbackKnob.setKnobImage(DrawableIds.knob_small_gray);
        feedbackKnob.setListener(this);
        feedbackKnob.setParentFrame(this);

        lengthButtons[0] = (Button) findViewById(ViewIds.DelayLength1_32);
        lengthButtons[0].setOnClickListener(this);
        lengthButtons[1] = (Button) findViewById(ViewIds.DelayLength1_24);
        lengthButtons[1].setOnClickListener(this);
        lengthButtons[2] = (Button) findViewById(ViewIds.DelayLength1_16);
        lengthButtons[2].setOnClickListener(this);
        lengthButtons[3] = (Button) findViewById(ViewIds.DelayLength1_12);
        lengthButtons[3].setOnClickListener(this);
        lengthButtons[4] = (Button) findViewById(ViewIds.DelayLength1_8);
        lengthButtons[4].setOnClickListener(this);
        lengthButtons[5] = (Button) findViewById(ViewIds.DelayLength1_6);
        lengthButtons[5].setOnClickListener(this);
        lengthButtons[6] = (Button) findViewById(ViewIds.DelayLength1_4);
        lengthButtons[6].setOnClickListener(this);
        lengthButtons[7] = (Button) findViewById(ViewIds.DelayLength1_3);
        lengthButtons[7].setOnClickListener(this);
    }

    @Override
    public void setEngine(SPCEngine engine, boolean reset) {
        this.engine = engine;

        // The reset defaults are amount 0, feedback 0.5 and length index 2 (1/16). Spread keeps
        // its position on reset.
        if (reset) {
            amountKnob.setPosition(0.0f, true);
            feedbackKnob.setPosition(0.5f, true);

            selectLength(2);
        } else {
            amountKnob.setPosition(this.engine.getControl(310, index), false);
            feedbackKnob.setPosition(this.engine.getControl(311, index), false);
            spreadKnob.setPosition(this.engine.getControl(312, index), false);

            // The stored float is truncated, so 3.0 selects the fourth button (1/16 is index 2),
            // and the value is written back to the engine unless it is -1.
            selectLength((int) this.engine.getControl(320, index));
        }
    }

}

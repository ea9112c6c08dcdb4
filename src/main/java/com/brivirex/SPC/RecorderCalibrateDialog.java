/*
 * Sets the recording latency on two ViewFlipper pages: a slider page and a click page. The slider
 * value can be typed in by hand or taken from a click measurement. ClickPoller is first posted by
 * the constructor and then polls every 500 ms. It stores the engine's result in measuredLatency.
 * OK on the click page copies that value to the slider, and OK on the slider page saves it to
 * SPCApp.recordLatencyAdjust. setEngine must be called before SendClick is pressed, because
 * onClick(View) uses engine without a null check.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivirex.controls.ControlDialog;
import com.brivirex.controls.Slider;
import com.brivirex.controls.ValueListener;
import com.brivirex.spcengine.SPCEngine;

public final class RecorderCalibrateDialog extends ControlDialog
		implements DialogInterface.OnClickListener, View.OnClickListener, TextView.OnEditorActionListener, ValueListener {
	
	private FrameLayout  calibrateView;
    private FrameLayout  clickView;
    private ViewFlipper  flipper;
	private Slider       latencySlider;
	private TextView     latencyText;
	/**
	 * This records whether recording was already on when SendClick was pressed. In that case
	 * finishClickSend leaves recording on.
	 */
	private boolean      wasRecording;
	
	boolean         running = true;
	Handler         handler = new Handler();
	/**
	 * A value of -1 means nothing has been measured yet. ClickPoller caps stored values at 0.5.
	 */
	float           measuredLatency = -1.0f;
	
	SPCApp			app;
	SPCEngine       engine;
	
	private Runnable pollTask = new ClickPoller(this);   
	
	public RecorderCalibrateDialog(Activity context) {
		super(context);
		this.app = (SPCApp)context;
		setTitle(StringResources.recorder_calibrate);
		setPositiveButton(context.getString(StringResources.ok), this);
		setNegativeButton(context.getString(StringResources.cancel), this);
		LayoutInflater inflater;
        calibrateView = new FrameLayout(context.getWindow().getContext());
        inflater = context.getLayoutInflater();
        inflater.inflate(LayoutIds.recorder_calibrate, calibrateView);
        clickView = new FrameLayout(context.getWindow().getContext());
        inflater = context.getLayoutInflater();
        inflater.inflate(LayoutIds.recorder_calibrate_click, clickView);
        flipper = new ViewFlipper(context.getWindow().getContext());
        flipper.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flipper.addView(calibrateView);
        flipper.addView(clickView);
        setContentView(flipper);
		latencySlider = (Slider)calibrateView.findViewById(ViewIds.LatencySlider);
		latencySlider.setThumbImage(DrawableIds.slider_thumb_vertical);
		latencySlider.setDigits(3);
		latencySlider.setOrientationVertical(false);
		latencySlider.setListener(this);
		latencySlider.setSliderSpeed(0.03f);
		// The saved value becomes a slider position by multiplying it by the inverse of the 22050
		// used when saving. For example, 11025 gives position 0.5, which is shown as "0.250".
		latencySlider.setPosition(0, SPCApp.recordLatencyAdjust * 4.5351473e-05f, false);
		latencyText = (TextView)calibrateView.findViewById(ViewIds.LatencyValue);
		calibrateView.findViewById(ViewIds.AutoCalibrate).setOnClickListener(this);
		clickView.findViewById(ViewIds.SendClick).setOnClickListener(this);
		updateLatencyText();
		handler.postDelayed(pollTask, 500);
	}


	/**
	 * The displayed latency is half the slider position, with three decimals. A decimal comma is
	 * replaced by a dot, so position 0.4 always shows "0.200".
	 */
	private void updateLatencyText() {
		float latency = 0.5f * latencySlider.getPosition();
		String text = String.format("%5.3f", latency).replace(",", ".");
		latencyText.setText(text);
	}


	/**
	 * ClickPoller calls this once a result arrives. It turns recording off only when onClick(View)
	 * turned it on.
	 */
	public void finishClickSend() {
		if (!wasRecording) {
		    app.audioIo.setRecording(false);	
		}
	}


	@Override
	public void onValueChanged(View slider, float position) {
		if (slider == latencySlider)
			updateLatencyText();
	}


	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		return false;
	}


	public void setEngine(SPCEngine engine) {
		this.engine = engine;
	}


	/** A closed dialog stops its ClickPoller, so the next one gets the measured click. */
	@Override
	protected void onStop() {
		running = false;
		super.onStop();
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (flipper.getDisplayedChild() != 0) {
				// Dividing by 0.5 inverts the display formula, so the slider then shows the
				// measured value. Without a measurement, the slider keeps its current place.
				if (measuredLatency != -1) {
					latencySlider.setPosition(0, measuredLatency / 0.5f, true);
				}
				flipper.setDisplayedChild(0);
			} else {				
				// The result is truncated to an int. For example, a click value of 8820 becomes a
				// latency of 0.2, then position 0.4, and about 8820 is saved again.
				SPCApp.recordLatencyAdjust = (int)(22050.0f * latencySlider.getPosition());
				app.saveRecordLatency();
				dismiss();
			}
		} else {
			if (flipper.getDisplayedChild() != 0) {
				flipper.setDisplayedChild(0);
			} else {
				cancel();
			}
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.SendClick) {
			wasRecording = app.audioIo.recording;
			// A click is sent only when this call turned recording on. finishClickSend later turns
			// it back off.
			if (!wasRecording) {
   				app.audioIo.setRecording(true);
				engine.sendClick();
			}
		} else {
			if (v.getId() == ViewIds.AutoCalibrate) {
				flipper.setDisplayedChild(1);
			}
		}
	}

	
}

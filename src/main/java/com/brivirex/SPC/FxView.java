/*
 * One effect slot in the rack, made of a header button for choosing the effect, an XY pad, a level
 * meter, an optional feed toggle and a container holding one FxBox subclass. Engine control 301
 * holds the slot's effect type and 302 its feed flag. The pad writes 311 and 312, the same
 * controls the hosted box shows on its knobs. setEngine must run before refresh, which reads
 * scene, engine and fxBox. refresh rebuilds the box when scene.trackSet flags this slot.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivirex.controls.ValueListener;
import com.brivirex.controls.Slider;
import com.brivirex.controls.XYControl;
import com.brivirex.spcengine.SPCEngine;

public class FxView extends LinearLayout
implements View.OnClickListener, ValueListener
{	
	private Slider levelMeter;
	private Button selectButton;
	private Button feedButton;
	private FxBox fxBox;
	private FxSelectPopup popup;
	public int index;
	private FrameLayout fxContainer;
	private SPCEngine engine;
	private XYControl xyController;
	private SPCApp app;	
	private SceneFile scene;

	public FxView(Activity activity, int fxIndex)
	{
		super(activity.getWindow().getContext());
		app = (SPCApp) activity;
		
		activity.getLayoutInflater().inflate(LayoutIds.fx, this);
		
		index = fxIndex;
		
		xyController = (XYControl) findViewById(ViewIds.FxController);
		xyController.setListener(this);
		xyController.setThumbImage(DrawableIds.xy_controller_thumb);
		
		selectButton = (Button) findViewById(ViewIds.FxSelect);
		// Labels are one-based: slot index 1 reads "FX2 " here and "+FX1 " on the feed button.
		selectButton.setText("FX" + String.valueOf(index + 1) + " ");
		selectButton.setOnClickListener(this);
		popup = new FxSelectPopup(activity, this, selectButton);
		
		levelMeter = (Slider) findViewById(ViewIds.LevelMeter);
		boolean isVertical = false;
		if (levelMeter == null)
		{
			levelMeter = (Slider) findViewById(ViewIds.LevelMeterVertical);
			isVertical = true;
		}
		levelMeter.setPositionCount(1);
		levelMeter.setOrientationVertical(isVertical);
		levelMeter.setAnimationImage(isVertical ? DrawableIds.level_fx_vertical : DrawableIds.level_fx, 20);

		feedButton = (Button) findViewById(ViewIds.FeedFx);
		feedButton.setText("+FX" + String.valueOf(index) + " ");
		// Only slots 1 and 3 can feed. The others hide the button with INVISIBLE, which keeps its
		// space in the layout.
		if (index == 1 || index == 3)
		{
			feedButton.setOnClickListener(this);
		}
		else
			feedButton.setVisibility(INVISIBLE);
		
		fxContainer = (FrameLayout) findViewById(ViewIds.Fx);		
	}
	
	public final void refresh()
	{
		if (scene.trackSet[index])
		{
			scene.trackSet[index] = false;
			setEffectType((int)engine.getControl(301, index));
			feedButton.setSelected(engine.getControl(302, index) != 0);
		}
		
		fxBox.refresh();
		
		// Not applied while the pad is tracking. The y axis is flipped here to undo the flip in
		// onValueChanged.
		if (!xyController.isTracking())
		{
			xyController.setPosition(1, 1f - engine.getControl(311, index), false);
			xyController.setPosition(0, engine.getControl(312, index), false);
		}
		
		// logarithmic meter scale
		float level = engine.getFxLevel(index);
		// Maps 0..1 onto 0..1 with more resolution near zero: level 0 gives 0, 0.5 gives
		// log10(5.5) ≈ 0.74, and 1 gives 1.
		level = (float)Math.log10(1f + level * 9f);				
		levelMeter.setPosition(0, level, false);
	}

	public final void setEffectType(int effectType)
	{
		if (fxBox != null)
		{
			fxContainer.removeView(fxBox);
			fxBox = null;
		}
		
		// Type codes: 0 distortion, 10 phaser, 20 delay, 30 reverb, 40 filter. Any other code,
		// e.g. from a damaged scene, gives distortion, so fxBox is never null.
		switch (effectType)
		{
			default:
				// Falls through to case 0 with effectType reset, so control 301 is rewritten as 0
				// and matches the box shown.
				effectType = 0;
			case 0:
				fxBox = new FxDistortion(app, index);
				break;
				
			case 20:
				fxBox = new FxDelay(app, index);
				break;
							
			case 40:
				fxBox = new FxFilter(app, index);
				break;
				
			case 10:
				fxBox = new FxPhaser(app, index);
				break;
				
			case 30:
				fxBox = new FxReverb(app, index);
				break;
		}
		
		if (engine != null)
		{
			engine.setControl(301, index, effectType);
			// The new box reads the slot's current control values. Without an engine it is added
			// unbound.
			fxBox.setEngine(engine, false);
		}
		
		fxContainer.addView(fxBox, new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT));		
	}

	@Override
	public final void onValueChanged(View control, float position)
	{
		if (control == xyController)
		{
			// Pad y is inverted, so y 0.2 stores 0.8 in control 311, while x is stored unchanged
			// in 312.
			engine.setControl(311, index, 1f - xyController.getPosition(1));
			engine.setControl(312, index, xyController.getPosition(0));
		}
	}
	
	public final void hide()
	{
		popup.dismiss();
		if (fxBox != null) fxBox.hide();
	}
	
	@Override
	public void onClick(View v)
	{
		   if (v == feedButton)
		{
			boolean isFeeding = !feedButton.isSelected();
			feedButton.setSelected(isFeeding);			
			engine.setControl(302, index, isFeeding ? 1 : 0);
		}
	}

	/**
	 * engine must be non-null. scene is set before setEffectType, which can call refresh paths
	 * needing it.
	 */
	public void setEngine(SPCEngine spcEngine, boolean firstInit)
	{
		engine = spcEngine;
		scene = engine.scene;
		popup.setEngine(engine);
		feedButton.setSelected(engine.getControl(302, index) != 0);
		
		setEffectType((int)engine.getControl(301, index));
		feedButton.setSelected(engine.getControl(302, index) != 0);
		// setEffectType already attached the box with false. This second call passes firstInit, so
		// on first attachment the box's starting positions are applied after that readback.
		fxBox.setEngine(engine, firstInit);
	}
}

/*
 * Scrollable rack of four FxView slots, each added with weight 1 so the shown ones split the
 * space. refreshAll, dismissAll, setFxVisible and setEngine pass each call on to the slots by
 * index 0..3.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivirex.controls.ScrollViewX;
import com.brivirex.spcengine.SPCEngine;

public class FxRackView
extends ScrollViewX
{	
	private LinearLayout container;
	private SPCEngine engine;
	private FxView[] fxViews = new FxView[4];
	/**
	 * Static, so every rack in the process shares it. Once any rack has attached an engine, later
	 * racks pass firstInit false and keep the engine's stored effect settings.
	 */
	private static boolean engineAttached = false;

	public FxRackView(Activity activity)
	{
		super(activity.getWindow().getContext());
		
		activity.getLayoutInflater().inflate(LayoutIds.fx_rack, this);
		container = (LinearLayout) findViewById(ViewIds.Main);		
		
		for (int i = 0; i < 4; ++i)
		{
			fxViews[i] = new FxView(activity, i);
			container.addView(fxViews[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}
	
	public final void refreshAll()
	{
		for (int i = 0; i < 4; ++i)
			fxViews[i].refresh();
	}
	
	public static void init()
	{
	}
	
	public final void dismissAll()
	{
		for (int i = 0; i < 4; ++i)
			fxViews[i].hide();
	}

	public void setFxVisible(int fxIndex, boolean visible)
	{
		// fxIndex must be 0..3. GONE drops the slot from layout, so the visible slots share the
		// weight.
		fxViews[fxIndex].setVisibility(visible ? VISIBLE : GONE);
	}

	public void setEngine(SPCEngine spcEngine)
	{		
		engine = spcEngine;
		// only the first engine attachment initialises the effects with defaults
		for (int i = 0; i < 4; ++i)
			fxViews[i].setEngine(engine, !engineAttached);
		engineAttached = true;
	}
}

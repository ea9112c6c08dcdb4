package com.brivirex.SPC;

import android.app.Activity;
import android.widget.FrameLayout;

import com.brivirex.spcengine.SPCEngine;

/**
 * Base of the effect panels shown in an FxView. Each panel binds its knobs to the engine controls
 * of effect slot index.
 */
public abstract class FxBox extends FrameLayout {

	/** Effect slot of this panel */
	protected int index;

	public FxBox(Activity activity, int fxIndex) {
		super(activity.getWindow().getContext());
		index = fxIndex;
	}

	/** Reads the knob positions back from the engine */
	public abstract void refresh();

	/** Closes what the knobs show while the panel goes out of sight */
	public abstract void hide();

	/** With reset set, the knobs write their defaults to the engine instead of reading it */
	public abstract void setEngine(SPCEngine engine, boolean reset);
}

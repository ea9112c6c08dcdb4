package com.brivirex.controls;

import android.app.Activity;

/**
 * AppDialog for dialogs built around controls (sliders, knobs). The controls take their own
 * touches, so the dialog adds nothing to AppDialog.
 */
public class ControlDialog extends AppDialog {
	public ControlDialog(Activity activity) {
		super(activity);
	}
}

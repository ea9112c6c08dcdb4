package com.brivirex.SPC;

import android.content.DialogInterface;

final class LoadPresetListener implements DialogInterface.OnClickListener {
	final SPCApp owner;
	final String[] names;

	
	LoadPresetListener (SPCApp owner, String[] names) {
		this.owner = owner;
		this.names = names;
	}
	
	/**
	 * item indexes names; ".spc" is appended and the load passes true, unlike file loads, which
	 * pass false.
	 */
	@Override
	public final void onClick (DialogInterface dialog, int item) {
		
		// Get the preset name and add file postfix.
		String fileName = names[item] + ".spc";
		
		// Load the preset scene.
		owner.loadSceneFile(fileName, true);
		
	    // Dismiss the dialog.
		dialog.dismiss();
	}
}

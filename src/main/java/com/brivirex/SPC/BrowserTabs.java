package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Button bar of the browser: load, preview, rename, delete and edit info. BrowserView handles the
 * clicks; this class only enables the buttons.
 */
public class BrowserTabs extends FrameLayout {

	private View loadButton;

	/** Buttons that act on the selected slot */
	private View renameButton, deleteButton;

	public BrowserTabs(Activity activity) {
		super(activity);
		activity.getLayoutInflater().inflate(LayoutIds.tab_browser, this);
		loadButton = findViewById(ViewIds.SwitchLoad);
		renameButton = findViewById(ViewIds.SwitchRename);
		deleteButton = findViewById(ViewIds.SwitchDelete);
	}

	/** Load needs a file or a scene slot selected in the list */
	public final void setLoadEnabled(boolean enabled) {
		loadButton.setEnabled(enabled);
	}

	/** Rename and delete need a slot selected */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		renameButton.setEnabled(enabled);
		deleteButton.setEnabled(enabled);
	}
}

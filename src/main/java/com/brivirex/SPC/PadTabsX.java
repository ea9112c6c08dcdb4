/*
 * Extends the pad header with a popup menu anchored to the inherited `menuButton`, replacing the
 * host's options menu in `openMenu`. The popup is created once, then cleared and re-inflated on
 * every open according to the current slot's type, and item clicks are forwarded to the app's
 * `onOptionsItemSelected`.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

public class PadTabsX extends PadTabs implements PopupMenu.OnMenuItemClickListener {

	public PadTabsX(Activity activity) {
		super(activity);
	}

	private PopupMenu	popupMenu;

	@Override
	public final void openMenu() {
		// Created on first open only, and reused afterwards.
		if(popupMenu == null) {
			popupMenu = new PopupMenu(app, menuButton);
			popupMenu.setOnMenuItemClickListener(this);
		}			
		final Menu menu = popupMenu.getMenu();
		// Cleared first so that menus from an earlier slot type do not pile up.
		menu.clear();
		
		// Needs `engine` to have been set; reads the type of `engine.currentSlot`.
		int slotType = engine.scene.slotTypes[engine.currentSlot];
				
		// Types 0, 3 and 2 each have their own menu resource; any other type leaves the menu
		// empty, but it is still shown.
		switch(slotType) {
			case 0:
				popupMenu.getMenuInflater().inflate(MenuIds.slot_type_loop_menu, menu);
				break;
	
			case 3:
				popupMenu.getMenuInflater().inflate(MenuIds.slot_type_sample_menu, menu);
				break;
	
			case 2:
				popupMenu.getMenuInflater().inflate(MenuIds.slot_type_steps_menu, menu);
				break;               
		}
		popupMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return app.onOptionsItemSelected(item);
	}
}

/*
 * Replaces openMenu with a PopupMenu anchored to the menu button, inflated from the scene menu on
 * first open and reused after that. Each chosen item goes to the activity's options-item handler,
 * whose result it returns.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

public class MainTabsX extends MainTabs implements PopupMenu.OnMenuItemClickListener
{
	public MainTabsX(Activity activity)
	{
		super(activity);
	}
	
    private PopupMenu popupMenu;
    
	@Override
	public final void openMenu()
	{
		if (popupMenu == null)
		{
			popupMenu = new PopupMenu(app, menuButton);
			popupMenu.getMenuInflater().inflate(MenuIds.scene_menu, popupMenu.getMenu());
	        popupMenu.setOnMenuItemClickListener(this);
		}
		
		popupMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		return app.onOptionsItemSelected(item);
	}
}

/*
 * Tab strip that picks which of the rack's four effect slots are shown, in one of three modes
 * chosen from screen size and orientation. In the first mode four single buttons show one slot at
 * a time. In the second, pair buttons show slots 0–1 or 2–3. In the third, all four are used and
 * neither set of buttons appears. selectTab applies the mode to the rack's slot visibility, and
 * the close button hands control back to the app's tab and view switching.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.util.TouchManager;

public class FxTabs extends FrameLayout implements View.OnClickListener
{
	private ImageButton[] switchButtons = new ImageButton[4];
	private ImageButton pair12Button;
	private ImageButton pair34Button;
	private FxRackView rackView;
	
	protected SPCApp app;
	
	/**
	 * Starts at -1 so the constructor's selectTab(0) is not skipped by the same-tab check.
	 */
	private int currentTab = -1;
	private int numVisible = 2;
	
	public FxTabs(Activity activity, FxRackView rackView)
	{
		super(activity);
		app = (SPCApp)activity;
		this.rackView = rackView;

		activity.getLayoutInflater().inflate(LayoutIds.tab_fx, this);		

		
		switchButtons[0] = (ImageButton) findViewById(ViewIds.SwitchFx1);
		switchButtons[0].setOnClickListener(this);
		
		switchButtons[1] = (ImageButton) findViewById(ViewIds.SwitchFx2);
		switchButtons[1].setOnClickListener(this);
		
		switchButtons[2] = (ImageButton) findViewById(ViewIds.SwitchFx3);
		switchButtons[2].setOnClickListener(this);
		
		switchButtons[3] = (ImageButton) findViewById(ViewIds.SwitchFx4);
		switchButtons[3].setOnClickListener(this);
		
		pair12Button = (ImageButton) findViewById(ViewIds.SwitchFx1and2); 
		pair12Button.setOnClickListener(this);
		pair34Button = (ImageButton) findViewById(ViewIds.SwitchFx3and4);
		pair34Button.setOnClickListener(this);
		
		findViewById(ViewIds.Close).setOnClickListener(this);
		
		// The mode is set before selectTab(0) below, because selectTab reads numVisible to decide
		// which slots to show.
		if (app.isExtraLargeScreen() && app.landscape)
			setNumFxVisible(4);
		else if (app.isLargeScreen())
		 	setNumFxVisible(2);
		else
			setNumFxVisible(1);
		
		selectTab(0);
	}
	
	private void selectTab(int tabIndex)
	{
		if (currentTab != tabIndex)
		{
			// Runs only on an actual tab change. In four-slot mode nothing beyond currentTab
			// changes, so all slots keep their current visibility.
			TouchManager.getInstance().reset();
			
			currentTab = tabIndex;
			if (numVisible == 1)
			{
				for (int i = 0; i < 4; ++i)
				{
					switchButtons[i].setSelected(i == tabIndex);
					rackView.setFxVisible(i, i == tabIndex);
				}
			}
			else if (numVisible == 2)
			{
				// Any tab in a pair selects the whole pair; for example, tab 3 shows slots 2 and 3
				// and hides 0 and 1.
				if (tabIndex < 2)
				{
					pair12Button.setSelected(true);
					pair34Button.setSelected(false);
					rackView.setFxVisible(2, false);
					rackView.setFxVisible(3, false);
					rackView.setFxVisible(0, true);
					rackView.setFxVisible(1, true);
				}
				else
				{
					pair12Button.setSelected(false);
					pair34Button.setSelected(true);
					rackView.setFxVisible(0, false);
					rackView.setFxVisible(1, false);
					rackView.setFxVisible(2, true);
					rackView.setFxVisible(3, true);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		      if (id == ViewIds.Close)
		      {
		    	  if (app.landscape)
		    	  {
		    		  app.showTab(0, false);
		    		  app.selectView(0);
		    	  }
		    	  else
		    		  app.showTabForSample(-1);
		      }
		
		 else if (id == ViewIds.SwitchFx1and2)
			selectTab(0);
		
		 else if (id == ViewIds.SwitchFx3and4)
			selectTab(2);
		
		 else if (id == ViewIds.SwitchFx1)
			selectTab(0);
		
		else if (id == ViewIds.SwitchFx2)
			selectTab(1);
		
		else if (id == ViewIds.SwitchFx3)
			selectTab(2);
		
		else if (id == ViewIds.SwitchFx4)
			selectTab(3);
	}
		
	/**
	 * Only swaps the button sets. Slot visibility is updated by the next selectTab with a
	 * different tab, since a repeat of currentTab returns early.
	 */
	public void setNumFxVisible(int numFx)
	{
		numVisible = numFx;

		pair12Button.setVisibility(numFx == 2 ? VISIBLE : GONE);
		pair34Button.setVisibility(numFx == 2 ? VISIBLE : GONE);

		switchButtons[0].setVisibility(numFx == 1 ? VISIBLE : GONE);
		switchButtons[1].setVisibility(numFx == 1 ? VISIBLE : GONE);
		switchButtons[2].setVisibility(numFx == 1 ? VISIBLE : GONE);
		switchButtons[3].setVisibility(numFx == 1 ? VISIBLE : GONE);
	}
}

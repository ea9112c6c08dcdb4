/*
 * A header bar for the engine's selected pad slot. The constructor inflates the layout, routes
 * every button to this object's listeners, embeds a `Slot` preview and creates the pattern and
 * volume popups. `syncWithEngine` is meant to be called repeatedly: it pulls the pattern, slot
 * type, record/clear flags, volume and level from the engine into the views. Tab-switch clicks go
 * to the `SPCApp` host through `selectView`, and `setSelectedTab` shows the chosen tab as
 * selected. The `slotType` and `pattern` fields cache what is on screen, so views are only
 * rewritten when the engine value differs, and `setEngine` must run before any engine-touching
 * path.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.controls.EditToggleListener;
import com.brivirex.controls.MultitouchButton;
import com.brivirex.controls.PadTouchListener;
import com.brivirex.controls.Slot;
import com.brivirex.spcengine.SPCEngine;

/**
 * Acts as click listener for its own buttons, touch listener for the preview pad and edit-toggle
 * listener for the edit button.
 */
public class PadTabs extends FrameLayout implements View.OnClickListener, PadTouchListener, EditToggleListener {

    // View
	protected ImageButton 		menuButton;
	/**
	 * The close button is only visible in landscape mode; see `setLandscapeMode`.
	 */
	private ImageButton 		closeButton, soloButton;
	
	/**
	 * The tab switches: `setType` decides which are visible and `setSelectedTab` decides which is
	 * selected.
	 */
	private View 				loopButton, padButton, sampleButton, loopSampleButton, stepsButton;
	private Slot 				previewPad;
	private MultitouchButton 	editButton;
	
	private Button patternButton;	
	private PatternSelectPopup patternPopup;	
	private ImageButton volumeButton;
	private VolumeSliderPopup 	volumePopup;

	// Models & Data
	protected SPCEngine engine;
	protected SPCApp	app;
	/**
	 * While true, the next `syncWithEngine` copies the slot name into the preview and clears the
	 * solo button; `resetTitle` sets it again.
	 */
	private boolean 	titlePending = true;
	/**
	 * Pattern index currently shown, where 0..3 display as A..D; it starts at -1, so the first
	 * engine value that is read is treated as a change.
	 */
	private int 		pattern = -1;
	/**
	 * Holds the engine's control 210 value while the slot type is not 0, and is reset to -1 when
	 * the type is 0.
	 */
	private int 		lastControlValue = -1;
	/**
	 * Starts at -1 so that the constructor's `setType(0)` passes the change guard and lays out the
	 * buttons.
	 */
	private int 		slotType = -1;
	
	/**
	 * Tab ids 3..7, matching the values passed to `app.selectView` in `onClick`.
	 */
	protected int selectedTab;
		
	/**
	 * The activity must be an `SPCApp`, otherwise the cast throws. No engine exists yet, so
	 * nothing in this constructor may reach the engine.
	 */
	public PadTabs(Activity activity) {
		super(activity);
		app = (SPCApp)activity;		
        activity.getLayoutInflater().inflate(LayoutIds.tab_pad, this);

        // Listeners
        soloButton = (ImageButton)this.findViewById(ViewIds.SwitchSolo);
        soloButton.setOnClickListener(this);
       
        closeButton = (ImageButton)this.findViewById(ViewIds.Close);
        closeButton.setOnClickListener(this);

        padButton = this.findViewById(ViewIds.SwitchPad);
        padButton.setOnClickListener(this);
        
        loopButton = this.findViewById(ViewIds.SwitchLoop);
        loopButton.setOnClickListener(this);
        
        sampleButton = this.findViewById(ViewIds.SwitchSample);
        sampleButton.setOnClickListener(this);       
        
        loopSampleButton = this.findViewById(ViewIds.SwitchLoopSample);
        loopSampleButton.setOnClickListener(this);        

        stepsButton = this.findViewById(ViewIds.SwitchSteps);
        stepsButton.setOnClickListener(this);
        
     // Overflow Menu
        menuButton = (ImageButton)findViewById(ViewIds.MenuButton);
        
        // The menu button is optional in the layout, so every use of it is null-checked.
        if(menuButton!=null) {
            menuButton.setOnClickListener(this);
        }
        
        // Displays the slot name and preview
        previewPad = new Slot(getContext(), false);
        LayoutParams slotParams = new FrameLayout.LayoutParams(               		
        		LayoutParams.MATCH_PARENT, 
        		LayoutParams.MATCH_PARENT
        	);
        ((FrameLayout)findViewById(ViewIds.PreviewPad)).addView(previewPad, slotParams);
        // Preview touches come back to `onTouched`.
        previewPad.setSlotListener(this);
        
        editButton = (MultitouchButton)findViewById(ViewIds.Edit);
    	editButton.setTouchListener(this);
    	        	        
    	// Pattern Switcher
    	patternButton = (Button)findViewById(ViewIds.SwitchPattern);
    	patternPopup = new PatternSelectPopup(activity, patternButton);
    	

    	volumeButton = (ImageButton)findViewById(ViewIds.SwitchVolume);
    	volumePopup = new VolumeSliderPopup(activity, volumeButton);
  	
    	
        // `setPattern` is passed `false` because `engine` is still null here, and the `update`
        // path would dereference it.
        setType(0);
        setPattern(0, false);
        setLandscapeMode(false);
	}

	  
  
    /**
     * With `update` true, writes the pattern to the engine's control 210 for the selected slot,
     * but only if `engine.ready`; this requires a non-null engine. The cached field and label are
     * always updated. The label chain maps 1→B, 2→C, 3→D and any other value to A; for example 2
     * gives "A" on the first test, then "C" on the second, and stays "C".
     */
    private void setPattern(int newPattern, boolean update) {
    	if(update) {
    		final int slot = engine.getSelectedSlot();
    		if(engine.ready) {
    			engine.setControl(210, slot, newPattern);
    		}
    	}
       	pattern=newPattern;
    	String patternLetter = pattern==1? "B" : "A";
    	patternLetter = pattern==2? "C" : patternLetter;
    	patternLetter = pattern==3? "D" : patternLetter;
    	patternButton.setText(patternLetter);    	
    }
    
    // Unused
    @Override public final void onPatternTap(View view, int amount)	{}
    @Override public final void onLongTap(View view) {}
    @Override public final void onFxAssign(View view, int amount) {}
    
    public void openMenu() {
    	app.openOptionsMenu();
    }
    
    /**
     * Recomputes the preview bounds and arranges for the title to be re-read from the engine on
     * the next sync.
     */
    public final void resetTitle() {
    	previewPad.updateBounds();
    	titlePending= true;
    }

    /**
     * A repeated call with the same tab returns early. Because `selectedTab` starts at 0, a first
     * call with 0 also changes nothing.
     */
    public final void setSelectedTab(int tab) {

        if (selectedTab == tab)
            return;
        selectedTab = tab;
        loopButton.setSelected(tab == 4);
        padButton.setSelected(tab == 3);
        sampleButton.setSelected(tab == 6);
        loopSampleButton.setSelected(tab == 5);
        stepsButton.setSelected(tab == 7);
        
        if(menuButton!=null) {
            // The menu button is hidden below API 11. From API 11 on, it is shown only for tabs 3
            // to 7, the pad, loop, loop-sample, sample and steps tabs.
            menuButton.setVisibility(
            		Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB? View.GONE :
            			tab==3||tab==4||tab==7||tab==5||tab==6?View.VISIBLE: View.GONE
            	);

        }
    }

    /**
     * Does nothing until `setEngine` has supplied an engine.
     */
    public final void syncWithEngine() {
    	if(this.engine!=null) {
    		final int slot = engine.getSelectedSlot();

    		// Just set once
    		if(titlePending) {
    			titlePending = false;
    			previewPad.setTitle(engine.getSlotName());
    			soloButton.setSelected(false);
    		}
    		
    		if(slotType!=0) {
				int valueInt = (int)engine.getControl(210, slot);
	    		if(lastControlValue!=valueInt) {
	    			lastControlValue = valueInt; 
	    		}    			
    		}  else {
    			if(lastControlValue!=-1) {
    				lastControlValue = -1; 
    			}
    		}
    		
    		// Handle patterns
			int patternNow = (int)engine.getControl(210, slot);
    		if(pattern!=patternNow) {
    			setPattern(patternNow, false);
    		} 
    		
    		// Handle slot type
    		int typeNow = engine.scene.slotTypes[slot]; 
     		if(slotType!=typeNow) {
    			setType(typeNow);
    		} 

        	final int sel = engine.getSelectedSlot();

    		boolean isRecording = engine.getControl(213, sel)!=0;
    		boolean isCleared = engine.getControl(215, sel)==0;
    		
    		// Not recording (213 == 0) gives mode 2; recording with 215 == 0 gives 1; recording
    		// with 215 non-zero gives 0. For example, 213=1 and 215=0 yield 1.
    		int runMode = !isRecording ? 2 : isCleared ? 1 : 0;
    		previewPad.setMode(runMode);
    		
    		float volume = engine.getControl(201, sel);
            boolean playing = engine.getControl(200, sel)!=0;
            // A volume below 0.01 counts as muted, and the preview is marked active only when the
            // slot is playing and muted at once.
            boolean muted = volume<0.01f;
    		previewPad.setActive(playing&&muted);
    		previewPad.setValue(volume);
    		previewPad.setLevel(engine.getSlotLevel(sel));
            // Called after all preview setters in this pass.
            previewPad.clearInvalidate();
    	}
    }

	@Override
    public final void onEditToggle(boolean pressed, View v) {
    	// Only the edit button's hold state is forwarded to the app, and it is mirrored as the
    	// button's selected state.
    	if(v == editButton) {
    		app.setEditButtonHeld(pressed);
    		editButton.setSelected(pressed);
    	}
    }
	
	@Override
	public final void onTouched(boolean pressed, View v) {
    	// Acts on release only: if the preview reports a pending tap, control 205 of the selected
    	// slot is set to 1.
    	if(!pressed) {
        	if(previewPad.consumeTap()) {
            	final int slot = engine.getSelectedSlot(); 
            	engine.setControl(205, slot, 1f);
        	}
    	}
	}

	/**
	 * Closes both popups; safe to call whether or not they are open.
	 */
	public final void dismissMenus() {
		patternPopup.dismiss();
		volumePopup.dismiss();
	}

	// Lifecycle
	public void setEngine(SPCEngine engine) {
		// The popups get the same engine, so they can act on it directly.
		this.engine = engine;
		patternPopup.setEngine(engine);
		volumePopup.setEngine(engine);
	}

	// Helpers
	public void setLandscapeMode(boolean mode) {
		// Hide the edit button in landscape mode and show the close button
		editButton.setVisibility(mode? View.GONE : View.VISIBLE);
		closeButton.setVisibility(mode? View.VISIBLE : View.GONE);
	}

	/**
	 * Layout by type: 0 shows loop and loop-sample; 3 shows sample only; 2 shows sample and steps;
	 * any other value shows sample only. The pad tab is always visible, and the pattern button is
	 * hidden only for type 3. An unchanged type returns without touching any view.
	 */
	public void setType(int newType) {
		if(slotType!=newType) {
			previewPad.setType(newType);
			slotType = newType;
			padButton.setVisibility(View.VISIBLE);
			
			if(slotType == 0) {
				stepsButton.setVisibility(View.GONE);
				sampleButton.setVisibility(View.GONE);
				loopButton.setVisibility(View.VISIBLE);
				loopSampleButton.setVisibility(View.VISIBLE);
				
			} else if(newType == 3) {
				stepsButton.setVisibility(View.GONE);
				sampleButton.setVisibility(View.VISIBLE);
				loopButton.setVisibility(View.GONE);
				loopSampleButton.setVisibility(View.GONE);
				
			} else if(newType == 2) {
				loopSampleButton.setVisibility(View.GONE);
				loopButton.setVisibility(View.GONE);
				sampleButton.setVisibility(View.VISIBLE);
				stepsButton.setVisibility(View.VISIBLE);
				
			} else {
				loopSampleButton.setVisibility(View.GONE);
				loopButton.setVisibility(View.GONE);
				stepsButton.setVisibility(View.GONE);
				sampleButton.setVisibility(View.VISIBLE);
			}
			patternButton.setVisibility(slotType==3? View.GONE : View.VISIBLE);
		} 
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Close returns the host to tab and view 0.
		if(id == ViewIds.Close) {
			app.showTab(0, false);
			app.selectView(0);
			
		} else if(id == ViewIds.SwitchPatternA){
			// The pattern ids A–D write through to the engine via `setPattern(..., true)`.
			setPattern(0, true);
			
		} else if(id == ViewIds.SwitchPatternB){ 
			setPattern(1, true);
			
		} else if(id == ViewIds.SwitchPatternC){ 
			setPattern(2, true);
			
		} else if(id == ViewIds.SwitchPatternD){ 
			setPattern(3, true);
			
		} else if(id == ViewIds.SwitchPad){ 
			app.selectView(3);		

		} else if(id == ViewIds.SwitchLoop){ 
			app.selectView(4);
			
		} else if(id == ViewIds.SwitchSteps){ 
			app.selectView(7);
			
		} else if(id == ViewIds.SwitchLoopSample){ 
			app.selectView(5);
			
		} else if(id == ViewIds.SwitchSample){ 
			app.selectView(6);	

		} else if(id == ViewIds.SwitchSolo){ 
			// The new solo state is the inverse of the button's own selected state and is sent to
			// the engine for the selected slot.
			final boolean select = !soloButton.isSelected();
			
			engine.setSolo(select, engine.getSelectedSlot());
            soloButton.setSelected(select);

		} else if(id == ViewIds.MenuButton) {
            openMenu();
		}
	}
}

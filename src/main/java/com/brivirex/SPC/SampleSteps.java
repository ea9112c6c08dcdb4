/*
 * Shows a 64-step grid for one sample's step pattern and keeps it matched with an SPCEngine, which
 * owns the pattern while noteData and fadeData mirror it locally. Touches on a Step arrive through
 * onTouchChanged and key popup choices through onNote; both edit the local arrays, write the whole
 * pattern back with setStepPattern, then redraw through refreshSteps. updateFromEngine is polled
 * to pull the current sample, pattern, step count, step length and playing step back into the
 * view. It does nothing until setEngine has been called and onLayout has recorded the frame
 * height, which setPatternSteps also needs to size the rows.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivirex.controls.NoteListener;
import com.brivirex.controls.ScrollViewX;
import com.brivirex.controls.Step;
import com.brivirex.controls.StepTouchListener;
import com.brivirex.spcengine.SPCEngine;

import java.util.Locale;

public class SampleSteps extends ScrollViewX implements View.OnClickListener, StepTouchListener, NoteListener
{
	/**
	 * Static, so it is shared by every instance and refilled by each constructor; refreshSteps
	 * indexes it with note % 12.
	 */
	static final String[]  noteNames = new String[12]; 
	
	private SPCEngine engine;
	
	private LinearLayout[] stepRows = new LinearLayout[8];
	private Step[] stepButtons = new Step[64];
	private View[] stepSpacers = new View[3];
	
	private LinearLayout stepsFrame;
	private SampleStepKey stepKeys;
	private PopupWindow stepsPopup;
	
 	/**
 	 * One byte per step, where a note of 0 marks an empty step; fadeData holds 0..127, which
 	 * refreshSteps scales to 0..1 for each Step.
 	 */
 	private byte[] noteData = new byte[64];
	/**
	 * Filled by clearPattern and backupPattern and written back by restorePattern; the count and
	 * length defaults apply if a restore runs before any backup.
	 */
	private byte[] noteBackup = new byte[64];
	
	private byte[] fadeData = new byte[64];
	private byte[] fadeBackup = new byte[64];

	private int backupStepCount = 16;
	private int backupStepLength = 6;
	
	/**
	 * selectedStep is -1 while nothing is selected; currentStepIdx is the step currently
	 * highlighted as active.
	 */
	private int sampleIndex = 0, currentStepIdx = 0, selectedStep = -1;
	private int currentPatternIdx = 0, stepCount = 0, editMode = 0, currentStepLength = 6;
	private boolean stepsPopupVisible = false;
	private boolean needsRefresh = true;
	private boolean narrowLayout;
	/**
	 * Both stay 0 until the first onLayout; the fixed height is the frame minus the step grid.
	 */
	private int stepsFrameFixedHeight, stepsFrameHeight;
	private Rect visibleFrame = null;
	
	private Button toggleButton, accButton, keyButton, followButton;
	private ImageButton keyCloseButton;
	private TextView stepsLabel; private StepsSelectPopup stepsSelect;
	private ImageButton stepsUp, stepsDown;
	private TextView lengthLabel; private StepLengthSelectPopup lengthSelect;
	private ImageButton lengthUp, lengthDown;
	
	/**
	 * Writes to the engine first when asked, then relabels only if the value changed; a length
	 * outside the seven listed cases shows "-".
	 */
	private void setStepLength(int stepLength, boolean sendToEngine)
	{
		if (sendToEngine)
			engine.setPatternStepLength(sampleIndex, currentPatternIdx, stepLength);
		
		if (stepLength != currentStepLength)
		{
			currentStepLength = stepLength;
			String label = "-";
			switch (currentStepLength)
			{
			case 24: label = "1/4"; break;
			case 16: label = "1/6"; break;
			case 12: label = "1/8"; break;
			case 8: label = "1/12"; break;
			case 6: label = "1/16"; break;
			case 4: label = "1/24"; break;
			case 3: label = "1/32"; break;
			}
			lengthLabel.setText(label);
		}
	}

	private void setFollow(boolean follow)
	{
		engine.stepFollow = follow;
		followButton.setSelected(follow);		
	}
	
	/**
	 * Moves the selection highlight and, for a real step, loads its note into the key popup,
	 * passing an empty step (0) as -1.
	 */
	private void selectStep(int idx)
	{
		if (idx != selectedStep)
		{
			if (selectedStep != -1)
				stepButtons[selectedStep].setSelected(false);
			
			if (idx != -1)
			{
				stepButtons[idx].setSelected(true);
				
				byte note = noteData[idx];
				if (note == 0)
					note = -1;
				stepKeys.setNote(note);
			}
				
			selectedStep = idx;
		}
	}
	
	/**
	 * Shows only the rows and spacers the count needs, disables buttons past it, and in the wide
	 * layout resizes the frame. Rows below minRows are never hidden, so in the narrow layout rows
	 * 2 and 3 and the first spacer are left untouched.
	 */
	private void setPatternSteps(int steps, boolean sendToEngine)
	{
		if (stepCount != steps)
		{
			stepCount = steps;
			
			if (sendToEngine && engine != null)
				engine.setPatternSteps(sampleIndex, currentPatternIdx, stepCount);
			
			stepsLabel.setText(String.valueOf(stepCount));
			
			int minRows = narrowLayout?4:2;
			
			if (minRows <= 2)
				stepRows[2].setVisibility(stepCount > 16?View.VISIBLE:View.GONE);
			if (minRows <= 3)
				stepRows[3].setVisibility(stepCount > 24?View.VISIBLE:View.GONE);
			stepRows[4].setVisibility(stepCount > 32?View.VISIBLE:View.GONE);
			stepRows[5].setVisibility(stepCount > 40?View.VISIBLE:View.GONE);
			stepRows[6].setVisibility(stepCount > 48?View.VISIBLE:View.GONE);
			stepRows[7].setVisibility(stepCount > 56?View.VISIBLE:View.GONE);
			
			for (int i=0; i<64; i++)
				stepButtons[i].setEnabled(i<stepCount);
			
			if (minRows <= 2)
				stepSpacers[0].setVisibility(stepCount > 16?View.VISIBLE:View.GONE);
			stepSpacers[1].setVisibility(stepCount > 32?View.VISIBLE:View.GONE);
			stepSpacers[2].setVisibility(stepCount > 48?View.VISIBLE:View.GONE);
			
			if (!narrowLayout && stepsFrameHeight != 0)
			{
				// Rounds up to whole rows of 8; for example 20 steps give 3 rows.
				int numRows = (stepCount + 7) / 8;
				if (numRows < minRows)
					numRows = minRows;

				// Height of one row when four rows share the frame: with frame 430 and fixed 100,
				// (430-100-30)/4 = 75, so 3 rows give 3*75+100 = 325.
				int stepHeight = (stepsFrameHeight-stepsFrameFixedHeight-30) / 4;
				
				ViewGroup.LayoutParams lp = stepsFrame.getLayoutParams();
				if (numRows < 4)
					lp.height = numRows * stepHeight + stepsFrameFixedHeight;
				else
					lp.height = stepsFrameHeight;
				
				stepsFrame.setLayoutParams(lp);
			}
			
			requestLayout();
		}
	}
	
	/**
	 * Centres the key popup across the view and puts it below the selected step, or above it when
	 * below would pass the bottom of the visible frame; with no selection y stays 0. Hiding also
	 * clears the selection.
	 */
	private void setStepPopupVisible(boolean visible)
	{
		if (stepsPopupVisible != visible)
		{
			stepsPopupVisible = visible;
			if (visible)
			{
				// The visible display frame is read on the first show and reused afterwards.
				if (visibleFrame == null)
				{
					visibleFrame = new Rect();
					getWindowVisibleDisplayFrame(visibleFrame);
				}

				int x = (getWidth() - stepKeys.getMeasuredWidth()) / 2;
				int y = 0;
				
				if (selectedStep != -1)
				{
					int[] location = new int[2];
				    stepButtons[selectedStep].getLocationInWindow(location);
				    
				    y = stepButtons[selectedStep].getHeight() + location[1];
				    if (y > visibleFrame.bottom-stepKeys.getMeasuredHeight())
				    	y = location[1] - stepKeys.getMeasuredHeight();
				}
				
				// An already showing popup is moved with update instead of being shown a second
				// time.
				if (stepsPopup.isShowing())
					stepsPopup.update(x, y, -1, -1);
				else
					stepsPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
			}
			else
			{
				stepsPopup.dismiss();
				selectStep(-1);
			}
		}
	}
	
	/**
	 * Overwrites the local arrays with the engine's copy of the pattern before redrawing.
	 */
	private void loadPattern(int idx)
	{
		currentPatternIdx = idx;
		engine.getStepPattern(sampleIndex, currentPatternIdx, noteData, fadeData);
		refreshSteps();
	}
	
	// edit modes: 0 toggles steps, 1 cycles accents, 2 opens the key popup
	private void setEditMode(int mode)
	{
		editMode = mode;
		if (engine != null)
			engine.getSettings().stepEditMode[engine.currentSample] = editMode;
		toggleButton.setSelected(editMode == 0);
		accButton.setSelected(editMode == 1);
		keyButton.setSelected(editMode == 2);
		
		if (editMode != 2)
			setStepPopupVisible(false);

		if (editMode == 0 || editMode == 1)
			selectStep(-1);
	}
	
	/**
	 * Titles are note name plus octave: note 69 gives 69 % 12 = 9 and 69/12 - 3 = 2, so "A-2";
	 * empty steps get an empty title.
	 */
	private void refreshSteps()
	{
		for (int i=0; i<64; i++)
		{
			byte noteValue = noteData[i];
			stepButtons[i].setFade(fadeData[i]*1.0f/127.000f);
			
			String title = "";
			if (noteData[i] != 0)
				title = noteNames[noteValue % 12] + String.valueOf(noteValue/12-3);
			
			stepButtons[i].setTitle(title);
		}
	}
	
	/**
	 * Setting needsRefresh forces updateFromEngine to reload even when the sample index is
	 * unchanged.
	 */
	public final void onSampleChanged()
	{
		needsRefresh = true;
		setEditMode(engine.getSettings().stepEditMode[engine.currentSample]);
		updateFromEngine();
	}

	/**
	 * Handles a key from the popup: -1 clears the selected step, any other note sets it and gives
	 * a fade of 120 only if the step had none. With follow off the popup closes after each key.
	 */
	@Override
	public final void onNote(int noteValue)
	{
		if (selectedStep >= 0)
		{
			if (noteValue != -1)
			{
				noteData[selectedStep] = (byte)noteValue;
				if (fadeData[selectedStep] == 0)
					fadeData[selectedStep] = 120;				
			}
			else
			{
				noteData[selectedStep] = 0;
				fadeData[selectedStep] = 0;				
			}
			
			engine.setStepPattern(sampleIndex, currentPatternIdx, noteData, fadeData);
			refreshSteps();
		}
		
		if (!engine.stepFollow)
			setStepPopupVisible(false);
	}
	
	/**
	 * Only touch-down acts. Mode 0 toggles a step between empty and note 69 at fade 120; mode 1
	 * cycles fade 120 or more to 64, 64..119 to empty, and anything lower to note 69 at 127; mode
	 * 2 turns follow off, so updateFromEngine won't move the selection, then opens the key popup
	 * at the touched step.
	 */
	@Override
	public final void onTouchChanged(boolean touched, View v)
	{
		if (touched)
		{
			// find hit step
			for (int i=0; i<64; i++)
			{
				if (v == stepButtons[i])
				{
					if (editMode == 0)
					{
						if (noteData[i] != 0)
						{
							noteData[i] = 0;
							fadeData[i] = 0;
						}
						else
						{
							noteData[i] = 69;
							fadeData[i] = 120;
						}						
						
						engine.setStepPattern(sampleIndex, currentPatternIdx, noteData, fadeData);
						refreshSteps();
					}
					else if (editMode == 1)
					{
						if (fadeData[i] >= 120)
							fadeData[i] = 64;
						else if (fadeData[i] >= 64)
						{
							noteData[i] = 0;
							fadeData[i] = 0;
						}
						else
						{
							noteData[i] = 69;
							fadeData[i] = 127;
						}
						
						engine.setStepPattern(sampleIndex, currentPatternIdx, noteData, fadeData);
						refreshSteps();
					}
					else if (editMode == 2)
					{
						setFollow(false);
						selectStep(i);
						setStepPopupVisible(true);
					}
				}
			}
		}
	}
	
	/**
	 * Builds the grid by hand: step i goes in row i/8 with equal weight, and every step but a
	 * row's first is preceded by a 5 px spacer, 10 px before the fifth (i % 8 == 4), splitting
	 * each row in halves.
	 */
	public SampleSteps(Activity context, boolean narrow)
	{
		super(context.getWindow().getContext());

		context.getLayoutInflater().inflate(LayoutIds.sample_steps, this);
	
		narrowLayout = narrow;
		
		noteNames[0] = "C-";
		noteNames[1] = "C#";
		noteNames[2] = "D-";
		noteNames[3] = "D#";
		noteNames[4] = "E-";
		noteNames[5] = "F-";
		noteNames[6] = "F#";
		noteNames[7] = "G-";
		noteNames[8] = "G#";
		noteNames[9] = "A-";
		noteNames[10] = "A#";
		// Pitch class 11 is shown as "H-" under a German locale and "B-" otherwise.
		noteNames[11] = "de".compareTo(Locale.getDefault().getLanguage()) == 0 ? "H-" : "B-";
		
		stepsFrame = (LinearLayout)findViewById(ViewIds.StepsFrame);

		stepRows[0] = (LinearLayout) findViewById(ViewIds.StepsRow0);
		stepRows[1] = (LinearLayout) findViewById(ViewIds.StepsRow1);
		stepRows[2] = (LinearLayout) findViewById(ViewIds.StepsRow2);
		stepRows[3] = (LinearLayout) findViewById(ViewIds.StepsRow3);
		stepRows[4] = (LinearLayout) findViewById(ViewIds.StepsRow4);
		stepRows[5] = (LinearLayout) findViewById(ViewIds.StepsRow5);
		stepRows[6] = (LinearLayout) findViewById(ViewIds.StepsRow6);
		stepRows[7] = (LinearLayout) findViewById(ViewIds.StepsRow7);
	
		stepSpacers[0] = findViewById(ViewIds.StepsSpacer1);
		stepSpacers[1] = findViewById(ViewIds.StepsSpacer2);
		stepSpacers[2] = findViewById(ViewIds.StepsSpacer3);
		
		for (int i=0; i<64; i++)
		{
			int row = i / 8;
			
			if (i % 8 != 0)
			{
				View v = new View(context.getWindow().getContext());
				int spacerSize = ((i+4) % 8) == 0 ? 10 : 5;
				LinearLayout.MarginLayoutParams lp = new LinearLayout.MarginLayoutParams(spacerSize, ViewGroup.LayoutParams.MATCH_PARENT);
				stepRows[row].addView(v, lp);
			}
			
			stepButtons[i] = new Step(context.getWindow().getContext(), null);
			stepButtons[i].setListener(this);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
			stepRows[row].addView(stepButtons[i], lp);
		}
		
		stepKeys = new SampleStepKey(context);
		stepKeys.setListener(this);
		
		// Measured without constraints so the popup window takes the key view's natural size.
		stepKeys.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		stepsPopup = new PopupWindow(stepKeys, stepKeys.getMeasuredWidth(), stepKeys.getMeasuredHeight(), false);
		stepsPopup.setAnimationStyle(StyleResources.AnimationPopup);
		stepsPopup.update();

		toggleButton = (Button)findViewById(ViewIds.StepsToggle);
		accButton = (Button)findViewById(ViewIds.StepsAccent);
		keyButton = (Button)findViewById(ViewIds.StepsKey);
		
		toggleButton.setOnClickListener(this);
		accButton.setOnClickListener(this);
		keyButton.setOnClickListener(this);
	
		followButton = (Button) stepKeys.findViewById(ViewIds.Follow);
		keyCloseButton = (ImageButton) stepKeys.findViewById(ViewIds.Close);
		
		followButton.setOnClickListener(this);
		keyCloseButton.setOnClickListener(this);
		
		stepsLabel = (TextView)findViewById(ViewIds.PatternSteps);
		stepsSelect = new StepsSelectPopup(context, stepsLabel);

		stepsUp = (ImageButton)findViewById(ViewIds.PatternStepsUp);
		stepsDown = (ImageButton)findViewById(ViewIds.PatternStepsDown);
		
		stepsUp.setOnClickListener(this);
		stepsDown.setOnClickListener(this);
		
		lengthLabel = (TextView)findViewById(ViewIds.PatternStepLength);
		lengthSelect = new StepLengthSelectPopup(context, lengthLabel);

		lengthUp = (ImageButton)findViewById(ViewIds.PatternStepLengthUp);
		lengthDown = (ImageButton)findViewById(ViewIds.PatternStepLengthDown);
		
		lengthUp.setOnClickListener(this);
		lengthDown.setOnClickListener(this);
	
		// Runs before setEngine, so engine is still null at this point.
		setEditMode(0);
	}
	
	public final void hidePopups()
	{
		stepsPopup.dismiss();
		stepsSelect.dismiss();
		lengthSelect.dismiss();
	}
	
	/**
	 * A sample change or pending refresh reloads the pattern before resizing the grid, so
	 * refreshSteps draws the new data. The control value is truncated to an int and used as the
	 * pattern index.
	 */
	public final void updateFromEngine()
	{
		if (engine != null && stepsFrameHeight != 0)
		{
			int newStepPattern = (int)engine.getControl(210, sampleIndex);
			int newStepCount = engine.getPatternSteps(sampleIndex, newStepPattern);
			int newStepLength = engine.getPatternStepLength(sampleIndex, newStepPattern);
		
			if (needsRefresh || sampleIndex != engine.currentSample)
			{
				needsRefresh = false;
				sampleIndex = engine.currentSample;
				loadPattern(newStepPattern);
				setPatternSteps(newStepCount, false);
				setFollow(engine.stepFollow);
				setStepLength(newStepLength, false);
			}
			
			int newStepIdx = engine.getCurrentStep(sampleIndex);
			
			// Only the two changed Steps are touched; the step index is used directly into the
			// 64-entry array, so it must be 0..63.
			if (currentStepIdx != newStepIdx)
			{
				stepButtons[newStepIdx].setActive(true);
				stepButtons[currentStepIdx].setActive(false);
				currentStepIdx = newStepIdx;
			}
			
			// follow engine
			if (newStepPattern != currentPatternIdx)
				loadPattern(newStepPattern);

			// update key popup
			if (stepsPopupVisible && engine.stepFollow && editMode == 2)
				selectStep(newStepIdx);
			
			// steps
			if (newStepCount != stepCount)
				setPatternSteps(newStepCount, false);
			// length
			if (newStepLength != currentStepLength)
				setStepLength(newStepLength, false);
		}
	}
	
	/**
	 * Copies the engine's pattern into the backup arrays before emptying all 64 steps so
	 * restorePattern can bring the notes back; the count and length backups are left as they were.
	 */
	public final void clearPattern()
	{
		engine.getStepPattern(sampleIndex, currentPatternIdx, noteBackup, fadeBackup);
		for (int i=0; i<64; i++)
		{
			noteData[i] = 0;
			fadeData[i] = 0;
		}
			
		engine.setStepPattern(sampleIndex, currentPatternIdx, noteData, fadeData);
		refreshSteps();
	}
	
	public final void backupPattern()
	{
		backupStepCount = engine.getPatternSteps(sampleIndex, currentPatternIdx);
		backupStepLength = engine.getPatternStepLength(sampleIndex, currentPatternIdx);
		engine.getStepPattern(sampleIndex, currentPatternIdx, noteBackup, fadeBackup);
	}
	
	/**
	 * Re-reads the pattern after writing the backup so the local arrays match the engine, then
	 * pushes the saved count and length to it.
	 */
	public final void restorePattern()
	{
		engine.setStepPattern(sampleIndex, currentPatternIdx, noteBackup, fadeBackup);
		engine.getStepPattern(sampleIndex, currentPatternIdx, noteData, fadeData);
		setPatternSteps(backupStepCount, true);
		setStepLength(backupStepLength, true);
		refreshSteps();
	}
	
	/**
	 * Step count stays within 1..64. Length up and down walk 3, 4, 6, 8, 12, 16, 24; going up from
	 * 24 or an unlisted length gives 24, and down from 4, 3 or an unlisted length gives 3.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == followButton)
			setFollow(!followButton.isSelected());
		else if (v == keyCloseButton)
			setStepPopupVisible(false);
		else if (v == stepsUp)
		{
			if (stepCount < 64)
				setPatternSteps(stepCount+1, true);
		}
		else if (v == stepsDown)
		{
			if (stepCount > 1)
				setPatternSteps(stepCount-1, true);
		}
		else if (v == lengthUp)
		{
			int newLength;
			switch (currentStepLength)
			{
			case 3: newLength = 4; break;
			case 4: newLength = 6; break;
			case 6: newLength = 8; break;
			case 8: newLength = 12; break;
			case 12: newLength = 16; break;
			default: newLength = 24; break;
			}
			setStepLength(newLength, true);
		}
		else if (v == lengthDown)
		{
			int newLength;
			switch (currentStepLength)
			{
			case 24: newLength = 16; break;
			case 16: newLength = 12; break;
			case 12: newLength = 8; break;
			case 8: newLength = 6; break;
			case 6: newLength = 4; break;
			default: newLength = 3; break;
			}
			setStepLength(newLength, true);
		}
		else if (v == toggleButton)
		{
			setEditMode(0);
		}
		else if (v == accButton)
		{
			setEditMode(1);
		}
		else if (v == keyButton)
		{
			setEditMode(2);
		}
	}

	/**
	 * Captures the frame height only once, on the inflated layout before any resize by
	 * setPatternSteps, so later layouts keep the same reference.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		// measure the frame once to size the step rows later
		if (stepsFrameHeight == 0)
		{
			if (stepsFrame != null)
			{
				stepsFrameHeight = stepsFrame.getHeight();

				LinearLayout stepsGrid = (LinearLayout)findViewById(ViewIds.Steps);
				stepsFrameFixedHeight = stepsFrameHeight - stepsGrid.getHeight();
			}
		}
	}
	
	/**
	 * Must run before updateFromEngine or any edit, because the edit paths call the engine without
	 * null checks.
	 */
	public void setEngine(SPCEngine e)
	{
		engine = e;
		
		stepsSelect.setEngine(e);
		lengthSelect.setEngine(e);
	}
}

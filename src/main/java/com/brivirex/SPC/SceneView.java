package com.brivirex.SPC;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivirex.controls.EditToggleListener;
import com.brivirex.controls.MultitouchButton;
import com.brivirex.controls.PadTouchListener;
import com.brivirex.controls.ValueListener;
import com.brivirex.controls.Slot;
import com.brivirex.spcengine.SPCEngine;

/**
 * View class for the scenes view.
 */
public class SceneView extends FrameLayout implements View.OnClickListener,
		PadTouchListener, EditToggleListener, ValueListener {

	// The held slot of each row (-1 if none).
	private static int[] heldSlots = new int[4];
	/**
	 * These flags are static, so setKeepEdit and setOverlayEnabled affect every SceneView and keep
	 * their values when the view is re-created. The same holds for heldSlots.
	 */
	private static boolean keepEdit = true;
	private static boolean overlayEnabled = true;

	// The SPC engine.
	private SPCEngine engine;

	// Holds the last pressed slot.
	private int focusedSlot = -1;

	// Holds the number of currently pressed slots.
	private int pressCount = 0;

	// The channel rows.
	private LinearLayout[] channelRows = new LinearLayout[4];

	// The slot views.
	private Slot[] slots = new Slot[16];

	// Counts the update cycles each slot has been held.
	private int[] holdCounts = new int[16];

	// Remaining update cycles before leaving the temporary edit mode.
	private int editTimer = 0;

	/**
	 * The edit switch lives in the tab view, not in this layout. Its presses and releases reach
	 * this class through onEditToggle.
	 */
	private MultitouchButton editButton;

	// Whether to switch back to the previous edit mode.
	private boolean restoreEdit = true;

	// Did the user hold down the edit mode toggle switch.
	private boolean switchHeld = false;

	// True if a slot was edited while the edit button was selected.
	private boolean editLatched = false;

	// Keeps a reference to the app.
	private SPCApp app;

	// Keeps a reference to the tabview.
	private MainTabs tabs;

	// Is this view already laid out?
	private boolean laidOut = false;

	/**
	 * Instantiates a new scene view.
	 *
	 * @param parent
	 *            the parent activity.
	 * @param tabList
	 *            the tabview.
	 */
	public SceneView(Activity parent, MainTabs tabList) {
		// The parent must be an SPCApp, because the cast below throws otherwise.
		super(parent.getWindow().getContext());
		parent.getLayoutInflater().inflate(LayoutIds.scenes, this);
		this.app = (SPCApp) parent;
		this.tabs = tabList;

		// Get the channel rows.
		channelRows[0] = (LinearLayout) this.findViewById(ViewIds.Chan0);
		channelRows[1] = (LinearLayout) this.findViewById(ViewIds.Chan1);
		channelRows[2] = (LinearLayout) this.findViewById(ViewIds.Chan2);
		channelRows[3] = (LinearLayout) this.findViewById(ViewIds.Chan3);

		// Create all slots.
		for (int i = 0; i < 16; i++) {

			// Get the row for that slot.
			int row = i % 4;

			// No prev selection in that row.
			heldSlots[row] = -1;

			// Create a new slot view.
			slots[i] = new Slot(parent.getWindow().getContext(), true);
			// Every slot reports back to this view, which recovers the slot index by comparing
			// view references.
			slots[i].setSlotListener(this);
			slots[i].setValueListener(this);

			// Add the slot view to the row.
			LinearLayout.LayoutParams prop = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			prop.weight = 1.0f;
			// Slot i goes into row i % 4, so row r holds slots r, r+4, r+8 and r+12. onLayout
			// relies on the same mapping.
			channelRows[row].addView(slots[i], prop);
		}
		// Initialize the edit mode toggle button.
		editButton = (MultitouchButton) this.tabs.findViewById(ViewIds.SwitchEdit);
		// The tab view must already contain the SwitchEdit view when this view is built.
		editButton.setTouchListener(this);

	}

	/**
	 * Highlight the specified slot and remove all other slot highlights.
	 *
	 * @param slotId
	 *            the slot id
	 */
	private void highlightSlot(int slotId) {

		// -1 means no slot. The engine selection is left alone, but all highlights are still
		// cleared below.
		if (slotId != -1) {
			engine.selectSlot(slotId);
		}

		// No slot keeps the highlight while this app flag is set.
		if (app.landscape) {
			slotId = -1;
		}

		// Set all slots back to un-highlighted except the edited one.
		for (int i = 0; i < 16; i++) {
			slots[i].setSelected(i == slotId);
		}
	}

	/**
	 * Sets the slot to the specified state, updating all slot properties.
	 *
	 * @param slot
	 *            the slot
	 */
	private void refreshSlot(int slot) {

		int mode = 0;

		// setEngine must be called before any refresh or update.
		SceneFile scene = engine.scene;

		// Set slot mode.
		boolean isLoop = engine.getControl(213, slot) != 0.0F;
		boolean isOneShot = engine.getControl(215, slot) != 0.0F;

		// Loop and one-shot give 0, loop alone gives 1, and no loop gives 2 whatever the one-shot
		// control says.
		mode = isLoop ? (isOneShot ? 0 : 1) : 2;

		this.slots[slot].setMode(mode);

		// Set the slot type.
		this.slots[slot].setType(scene.slotTypes[slot]);

		// Set the sample name.
		this.slots[slot].setTitle(scene.sampleNames[slot]);

		// Set the value.
		this.slots[slot].setValue(engine.getControl(201, slot));

	}

	/**
	 * Updates all slot views from the engine state.
	 */
	public final void updateSlots() {

		SceneFile scene = engine.scene;

		// This runs once per update cycle. Hold counts and editTimer count these calls, not
		// milliseconds.
		for (int i = 0; i < 16; i++) {

			// Get the row for that slot.
			int row = i % 4;

			// Handle long presses only outside edit mode.
			if (!editButton.isSelected()) {

				// Check if the user is touching the slot.
				if (slots[i].isTouched()) {

					// Increase the hold count.
					holdCounts[i]++;

					// Only with overlays enabled and for slots of a type other than 3.
					if (overlayEnabled && scene.slotTypes[i] != 3) {

						// If we hold it for 5 cycles we select and highlight the slot.
						if (holdCounts[i] == 5 && heldSlots[row] == -1) {

							// Store this slot as the held slot.
							heldSlots[row] = i;

							// Highlight the slot.
							this.slots[i].setSelected(true);
						}

						// Show the mini-edit overlay.
						else if (holdCounts[i] == 10 && heldSlots[row] == i) {

							// Show the overlay.
							this.slots[i].showOverlay();
						}
					}
				}

				// User released the slot, so reset all stored values.
				else if (holdCounts[i] != 0) {

					// A slot only becomes a row's held slot at 5 cycles if the row has none yet,
					// so each row has at most one held slot.
					if (heldSlots[row] == i) {

						// Clear held slot.
						heldSlots[row] = -1;

						// Deselect the slot (unless it's still currently edited).
						if (i != engine.selectedSlot) {
							// The highlight stays if the engine still has this slot selected.
							this.slots[i].setSelected(false);
						}
					}
					holdCounts[i] = 0;
				}
			}

			// Update the slot from the engine state.
			float volume = engine.getControl(201, i);
			// The slot shows active only while control 200 is non-zero and the volume is below
			// 0.01.
			boolean gate = engine.getControl(200, i) != 0 && volume < 0.01f;
			this.slots[i].setActive(gate);
			this.slots[i].setValue(volume);
			this.slots[i].setLevel(engine.getSlotLevel(i));
			// slotChanged is a one-shot request: it is cleared here and answered with a full
			// refresh.
			if (scene.slotChanged[i]) {
				scene.slotChanged[i] = false;
				refreshSlot(i);
			}

			// Clear the invalidate flag of the slot once laid out.
			if (laidOut) {
				// Invalidates are only cleared after the first onLayout has run.
				slots[i].clearInvalidate();
			}

			// Update pattern (not shown for slots of type 3).
			int pattern = (scene.slotTypes[i] != 3) ? (int) engine
					.getControl(210, i) : -1;
			this.slots[i].setPattern(pattern);

			// Update fx selectors.
			int assign = (int) engine.getControl(300, i);
			this.slots[i].setFxAssign(assign);
		}

		// Switch back to the previous edit mode when editTimer runs out.
		if (this.editTimer > 0) {
			// The timer counts down once per update. For example, editSlot sets it to 10, so ten
			// updates later the slot edit flags are cleared, unless the edit switch is selected.
			if ((--this.editTimer == 0) && !editButton.isSelected()) {

				// Switch back to previous edit mode.
				this.setEditMode(false, this.restoreEdit);
			}
		}
	}

	/**
	 * Edit slot.
	 *
	 * @param slot
	 *            the slot
	 */
	protected final void editSlot(int slot) {
		// -1 is ignored, so no overlay, timer or tab changes.
		if (slot != -1) {

			// Hide all slot overlays.
			for (int i = 0; i < 16; i++) {
				this.slots[i].hideOverlay();
			}

			// Highlight the slot.
			this.slots[slot].setEdit(true);

			// Apply highlighting for 10 cycles at least.
			this.editTimer = 10;

			// Highlight the edited slot.
			highlightSlot(slot);

			// Set all slot properties to reflect the new settings.
			refreshSlot(slot);

			// Switch to respective sample tab for the slot.
			app.showTabForSample(slot);
		}
	}

	@Override
	public final void onLongTap(View slotView) {

		// The edit only happens on a match, so views that are not slots do nothing.
		int slot = 0;
		for (int i = 0; i < 16; i++) {
			if (this.slots[i] == slotView) {
				slot = i;
				this.editSlot(slot);
			}
		}
	}

	/**
	 * Update slot value.
	 *
	 * @param slotView
	 *            the slot view
	 * @param value
	 *            the value
	 */
	@Override
	public final void onValueChanged(View slotView, float value) {

		for (int i = 0; i < 16; i++) {
			if (this.slots[i] == slotView) {
				// Views that are not one of the 16 slots are ignored.
				this.engine.setControl(201, i, value);
			}
		}
	}

	/**
	 * Update slot pattern.
	 *
	 * @param slotView
	 *            the slot view
	 * @param pattern
	 *            the pattern
	 */
	@Override
	public final void onPatternTap(View slotView, int pattern) {

		for (int i = 0; i < 16; i++) {
			if (this.slots[i] == slotView) {

				// Set the pattern.
				engine.setControl(210, i, pattern);
			}
		}
	}

	/**
	 * Handle slot fx assignment change.
	 *
	 * @param slotView
	 *            the slot view
	 * @param assign
	 *            the assign
	 */
	@Override
	public final void onFxAssign(View slotView, int assign) {

		for (int i = 0; i < 16; i++) {
			if (this.slots[i] == slotView) {

				// Set FX assignment.
				engine.setControl(300, i, assign);
			}
		}

	}

	@Override
	public final void onTouched(boolean hold, View slotView) {

		// First determine the slot number based on the slotView object.
		int slot = -1;
		// slotView must be one of the slots; otherwise slot stays -1 and is still used as an index
		// below.
		for (int i = 0; i < 16; i++) {
			if (slotView == slots[i]) {
				slot = i;
				break;
			}
		}

		// Now handle the tap events.
		if (hold) {

			// pressCount is the number of slots held down; focusedSlot is the last one pressed.
			this.pressCount++;
			this.focusedSlot = slot;

			// Check if the edit button is pressed.
			if (editButton.isSelected()) {

				// Editbutton is pressed, so we have no slot pressed.
				this.editLatched = true;
				// In edit mode a press edits instead of playing, so it is not counted. editLatched
				// makes the switch release leave edit mode.
				this.pressCount--;

				// Highlight the edited slot.
				this.highlightSlot(this.focusedSlot);

				// Switch off temporary edit mode (if not held by user).
				if (!this.switchHeld && !keepEdit
						&& this.restoreEdit) {

					// Switch back to previous edit mode automatically.
					this.setEditMode(false, true);
				}

				// Edit the slot.
				this.editSlot(this.focusedSlot);
			}

			// Trigger the slot right away if there is no overlay for it.
			else {

				// With no overlay the slot triggers on press. Otherwise it triggers on release
				// below.
				if (!overlayEnabled || (engine.scene.slotTypes[slot] == 3)) {

					// Slot was touched.
					engine.setControl(205, slot, 1.0f);
				}
			}
		} else {

			// The guard keeps pressCount from dropping below 0. focusedSlot clears when the last
			// press ends.
			if (pressCount > 0) {
				this.pressCount--;
				if (this.pressCount == 0) {
					this.focusedSlot = -1;
				}
			}

			// Trigger the slot on release if the tap is consumed.
			if (overlayEnabled) {
				// The release triggers only outside edit mode, and only if the slot reports the
				// tap as consumed.
				if ((engine.scene.slotTypes[slot] != 3)
						&& !editButton.isSelected()
						&& slots[slot].consumeTap()) {
					// Slot was released.
					engine.setControl(205, slot, 1.0f);
				}
			}
		}
	}

	/**
	 * Sets the edit mode highlighting.
	 *
	 * @param editMode
	 *            the new edit mode
	 */
	protected final void setEditMode(boolean editMode, boolean restore) {

		// Set the new edit mode.
		this.restoreEdit = restore;
		// The restore flag is kept for the editTimer expiry in updateSlots.
		this.editButton.setSelected(editMode);

		// Set the edit mode of all slots.
		for (int i = 0; i < 16; i++) {
			this.slots[i].setEdit(editMode);
		}
	}

	/**
	 * Refresh all slots with new data.
	 */
	public final void refreshAll() {

		// Request a new layout.
		this.requestLayout();

		// Refresh all slots.
		for (int i = 0; i < 16; i++) {
			// Slot properties are refreshed first, then the engine's selected slot is highlighted.
			this.refreshSlot(i);
		}

		// Highlight edited slot.
		highlightSlot(this.engine.selectedSlot);
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Handles a change of the Edit toggle switch (hold or tap).
	 *
	 * @param state
	 *            the state of the view.
	 * @param view
	 *            the view.
	 */
	@Override
	public final void onEditToggle(boolean state, View view) {

		// Only the edit switch is handled here; other views are ignored.
		if (view == this.editButton) {

			// Set slot edit mode.
			this.switchHeld = state;
			if (state) {
				// A fresh press starts with no slot edited.
				this.editLatched = false;
			}

			// Switch edit mode via button push.
			if (state || this.editLatched) {

				// A press always toggles. A release toggles back only if a slot was edited while
				// held, so hold, tap slot, release acts as a temporary edit mode.
				this.setEditMode(!this.editButton.isSelected(),
						true);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Pass the position and size of the channel boxes to the slots.
		for (int i = 0; i < 4; i++) {

			// Create array for storing the x,y coordinates.
			int[] location = new int[2];

			// Get the location.
			this.channelRows[i].getLocationOnScreen(location);

			// Calculate all slot positions and set them.
			for (int j = 0; j < 4; j++) {

				// Slot j*4+i is the j-th slot of row i. The overlay gets the row's screen rect
				// inset 2 px per side, so a row at (100,50) sized 200x80 gives (102,52,196,76).
				this.slots[j * 4 + i].setOverlayPosition(location[0] + 2,
						location[1] + 2, this.channelRows[i].getWidth() - 4,
						this.channelRows[i].getHeight() - 4);
			}
		}

		// Remember we have been laid out.
		laidOut = true;
	}

	/**
	 * Sets the engine.
	 *
	 * @param engine
	 *            the new engine
	 */
	public void setEngine(SPCEngine engine) {
		// This must be called before updateSlots, refreshAll or any slot callback.
		this.engine = engine;

	}

	/**
	 * Reset slots.
	 */
	public final void resetSlots() {

		// Hide all overlays.
		for (int i = 0; i < 16; i++) {
			this.slots[i].hideOverlay();
		}
	}

	/**
	 * Sets the keep edit.
	 *
	 * @param switchState
	 *            the new keep edit
	 */
	public static void setKeepEdit(boolean switchState) {
		// This is static, so every SceneView reads the new value.
		keepEdit = switchState;
	}

	/**
	 * Enables or disables the secondary slot overlays.
	 *
	 * @param state
	 *            the new overlay enabled
	 */
	public static void setOverlayEnabled(boolean state) {
		// This is static, so it changes overlay and trigger behaviour for every SceneView at once.
		overlayEnabled = state;
	}
}

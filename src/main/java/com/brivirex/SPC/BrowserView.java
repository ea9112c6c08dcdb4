/*
 * Shows a browsable list of sample, loop and scene files from external storage beside a 4x4 grid
 * of small slot views that mirror the engine's 16 slots. Folder and scene rows are filled lazily
 * when expanded, by listing the folder or reading the scene file. A loadable row can go into a
 * slot in two ways: select it and press Load, or long-press it and drag a floating copy onto a
 * slot. Slot selection is kept in step with the engine both ways, and refreshSlots is polled to
 * copy engine state into the slot views. setEngine has to be called before anything selects, loads
 * or refreshes a slot, since those paths read engine without a null check.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brivirex.controls.AppDialog;
import com.brivirex.controls.FrameLayoutX;
import com.brivirex.controls.PadTouchListener;
import com.brivirex.controls.Slot;
import com.brivirex.spcengine.SPCEngine;
import com.brivirex.util.BrowserFileFilter;
import com.brivirex.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

// List item types: 0 sample folder, 1 loop folder, 2 loop file, 3 sample file, 4 scene file, 5 slot of a scene
public class BrowserView extends FrameLayoutX implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PadTouchListener {

    /**
     * Set only through setEngine; the constructor and populateList do not touch it.
     */
    SPCEngine engine;
    private SPCApp app;
    private BrowserAdapter adapter;
    private BrowserListItem samplesItem, loopsItem;

    /**
     * Floating copy of a dragged row, added to the window manager as its own window; non-null only
     * while a drag is in progress.
     */
    private View dragView;
    /**
     * Raw screen coordinates of the latest touch-down, recorded in onInterceptTouchEvent so a
     * later long press can place the floating row where the finger went down.
     */
    private int touchX = 0, touchY = 0;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    /**
     * Copy of the row being dragged, loaded into the hovered slot when the finger lifts.
     */
    private BrowserListItem dragItem;
    /**
     * Row highlighted by a plain tap and used by the Load button; null until a loadable row is
     * tapped.
     */
    private BrowserListItem selectedItem;
    /**
     * Time of the last slot press and the slot that was pressed, used by onTouched to spot a
     * double tap.
     */
    private long lastClickTime = 0;
    private int lastSlot = -1;

    /**
     * Slot the Load, Rename and Delete buttons act on; -1 means none.
     */
    private int selectedSlot = -1;

    /**
     * True when the RD3 or RD4 row is only a teaser for a missing folder; tapping such a row opens
     * a dialog instead of expanding it.
     */
    private boolean showRd3 = false, showRd4 = false;
    private BrowserListItem rd3Item, rd4Item;

    private BrowserTabs tabs;
    private LinearLayout[] channels = new LinearLayout[4];
    private Slot[] slots = new Slot[16];
    private ListView poolList;

    private Button previewButton;

    /**
     * Inflates the layout, builds the 16 slots and the list, wires the tab buttons, and fills the
     * top-level rows, all before any engine is set.
     */
    public BrowserView(Activity activity, BrowserTabs tabs) {
        super(activity.getWindow().getContext());
        activity.getLayoutInflater().inflate(LayoutIds.browser, this);

        app = (SPCApp) activity;

        this.tabs = tabs;
        // Load stays disabled until a loadable row is tapped.
        this.tabs.setLoadEnabled(false);

        channels[0] = (LinearLayout) this.findViewById(ViewIds.Chan0);
        channels[1] = (LinearLayout) this.findViewById(ViewIds.Chan1);
        channels[2] = (LinearLayout) this.findViewById(ViewIds.Chan2);
        channels[3] = (LinearLayout) this.findViewById(ViewIds.Chan3);

        // Slots go round-robin into the four channel columns: slot i is in column i % 4, so column
        // 0 holds slots 0, 4, 8 and 12 from top to bottom.
        for (int i = 0; i < 16; i++) {
            final int channel = i % 4;
            slots[i] = new Slot(activity.getWindow().getContext(), true);
            slots[i].setSmallVersion(true);
            slots[i].setSlotListener(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            layoutParams.weight = 1.0f;
            channels[channel].addView(slots[i], layoutParams);
        }

        adapter = new BrowserAdapter(this.getContext());

        poolList = (ListView) findViewById(ViewIds.PoolList);
        poolList.setSelector(DrawableIds.list_selection);
        poolList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        poolList.setAdapter(adapter);
        poolList.setOnItemClickListener(this);
        poolList.setOnItemLongClickListener(this);



        this.tabs.findViewById(ViewIds.SwitchLoad).setOnClickListener(this);
        previewButton = (Button) this.tabs.findViewById(ViewIds.SwitchPreview);
        previewButton.setOnClickListener(this);
        this.tabs.findViewById(ViewIds.SwitchRename).setOnClickListener(this);
        this.tabs.findViewById(ViewIds.SwitchDelete).setOnClickListener(this);
        this.tabs.findViewById(ViewIds.SwitchEditInfo).setOnClickListener(this);

        populateList();
    }

    /**
     * Records the slot, passes it to the engine and highlights only that slot view; -1 clears
     * every highlight and disables the tabs.
     */
    private void selectSlot(int slot) {
        selectedSlot = slot;

        engine.setSelectedSlot(slot);

        tabs.setEnabled(slot != -1);

        for (int i = 0; i < 16; i++) {
            slots[i].setSelected(i == slot);
        }

        // In portrait the app also switches to the tab for that slot.
        if (!app.landscape) {
            app.showTabForSample(slot);
        }
    }

    /**
     * The floating row is offset 20 px right and 5 px down so it sits beside the finger rather
     * than under it.
     */
    private void updateDragPosition(int x, int y) {
        dragParams.x = x + 20;
        dragParams.y = y + 5;
        windowManager.updateViewLayout(dragView, dragParams);

        int newHoverSlot = -1;

        Rect rect = new Rect();
        int xy[] = new int[2];

        // Hit-tests each slot's rectangle in its window; the first slot that contains the point
        // wins and -1 means the point is over none.
        for (int i = 0; i < 16; i++) {
            xy[0] = 0;
            xy[1] = 0;
            slots[i].getLocationInWindow(xy);
            rect.left = xy[0];
            rect.top = xy[1];
            rect.right = xy[0] + slots[i].getWidth();
            rect.bottom = xy[1] + slots[i].getHeight();
            if (rect.contains(x, y)) {
                newHoverSlot = i;
                break;
            }
        }

        // selectSlot runs only when the pointer enters a different slot. Moving off every slot
        // sets hoverSlot to -1 but leaves the last selection in place.
        if (newHoverSlot != hoverSlot) {
            hoverSlot = newHoverSlot;
            if (hoverSlot != -1) {
                selectSlot(hoverSlot);
            }
        }
    }

    private void loadItem(BrowserListItem item, int slot) {
        // A null row or a negative slot, such as a drop outside the grid or Load with no slot
        // selected, does nothing.
        if (item == null || slot < 0) return;

        // A scene-slot row copies just that one slot (item.slotIndex) from the scene file into the
        // target slot.
        if (item.type == 5) {
            File f = new File(item.path);
            engine.scene.loadScene(f, true, slot, item.slotIndex);
        } else {
            File f = new File(item.path);
            String name = f.getName();
            // The display name drops the text after the last dot and turns underscores and hyphens
            // into spaces, e.g. "kick_01-hard.wav" becomes "kick 01 hard".
            int idx = name.lastIndexOf(".");
            if (idx != -1) {
                name = name.substring(0, idx);
            }

            boolean isLoop = (item.type == 2);

            // True when the kind changes: a loop going into a slot whose type is not 0, or a
            // non-loop going into a type 0 slot.
            boolean rootNoteChanged = (isLoop != (engine.scene.slotTypes[slot] == 0));

            // Loops are loaded with mode argument 0 and everything else with 2; a negative result
            // shows an error toast and resets the slot.
            if (engine.loadSample(slot, name.replace("_", " ").replace("-", " "),
                    f.getAbsolutePath(), isLoop ? 0 : 2, rootNoteChanged) < 0) {
                app.showToastResource(StringResources.browser_error_load_wav, Toast.LENGTH_LONG);
                clearSlot(slot);
            }
        }
    }

    /**
     * Reads the scene into a separate SceneFile rather than engine.scene, so expanding a scene row
     * leaves the loaded scene alone.
     */
    private void addSceneItems(BrowserListItem parent, File scene) {
        SceneFile sf = new SceneFile(engine);
        sf.loadScene(scene, false);

        // Maps i to slot s = 15 - (column * 4 + row). i = 0 gives slot 15, i = 1 gives 11, i = 2
        // gives 7, i = 3 gives 3, i = 4 gives 14, and so on. Slots with an empty name get no row.
        for (int i = 0; i < 16; i++) {
            int row = i / 4;
            int column = i % 4;
            int j = column * 4 + row;
            int s = 15 - j;

            if (sf.sampleNames[s].compareTo("") != 0) {
                BrowserListItem item = adapter.addChild(parent, scene.getAbsolutePath(), sf.sampleNames[s], 5);
                item.slotIndex = s;
                item.slotType = sf.slotTypes[s];
                item.refresh();
            }
        }
    }

    /**
     * Adds one folder's entries under parent. Subfolders keep the parent's kind (type 1 under
     * loops, 0 under samples), and files become type 2 or 3.
     */
    private void addFiles(BrowserListItem parent, File folder, boolean loops) {

        File[] files = folder.listFiles(BrowserFileFilter.getInstance());
        // listFiles returns null when the folder cannot be listed; the row then stays expanded
        // with no children.
        if (files == null) return;

        FileUtils.sortFiles(files);

        for (File file : files) {
            if (file.isDirectory()) {
                // don't add folders that starts with a dot
                if (!file.getName().startsWith("."))
                    adapter.addChild(parent, file.getAbsolutePath(), file.getName(), loops ? 1 : 0);
            } else {
                // The title is the text before the first dot, so "snare.v2.wav" gives "snare". A
                // name that starts with a dot gives an empty first part and is skipped.
                String[] nameSplit = file.getName().split("\\.");
                if (nameSplit.length > 0 && nameSplit[0].compareTo("") != 0)
                    adapter.addChild(parent, file.getAbsolutePath(), nameSplit[0], loops ? 2 : 3);
            }
        }
    }

    /**
     * Adds one top-level type 4 row per non-hidden plain file in the scenes folder.
     */
    private void addScenes(File scenesRoot) {
        ArrayList<File> sceneFiles = new ArrayList<File>();

        File[] files = scenesRoot.listFiles();
        if (files == null) return;
        FileUtils.sortFiles(files);

        for (File file : files) {
            if (file.isFile() && !file.getName().startsWith(".")) {
                sceneFiles.add(file);
            }
        }

        // This second sort uses File's natural path order, so it decides the final order whatever
        // sortFiles did.
        Collections.sort(sceneFiles);

        for (File file : sceneFiles) {
            // replace removes every ".spc" in the name, not only a trailing one.
            adapter.addItem(file.getAbsolutePath(), file.getName().replace(".spc", ""), 4);
        }
    }

    private void clearSlot(int slot) {
        engine.scene.resetSlot(slot);
    }

    /**
     * Copies one slot's engine state into its view. The mode is 2 when control 213 is zero;
     * otherwise it is 0 when control 215 is nonzero and 1 when it is zero.
     */
    private void refreshSlot(int slot) {
        SceneFile sf = engine.scene;

        boolean loop = (engine.getControl(213, slot) != 0);
        boolean sustain = (engine.getControl(215, slot) != 0);

        int mode = 2;
        if (loop) mode = sustain ? 0 : 1;

        slots[slot].setMode(mode);

        slots[slot].setType(sf.slotTypes[slot]);
        slots[slot].setTitle(sf.sampleNames[slot]);
        slots[slot].setValue(engine.getControl(201, slot));
    }

    /**
     * Safe to call when no drag is active. It also sets the hovered slot's mode to 0, and it
     * leaves hoverSlot unchanged because the drop still reads it after this call.
     */
    private void removeDragView() {
        if (hoverSlot != -1) {
            slots[hoverSlot].setMode(0);
        }
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Clears the list and rebuilds the top-level rows in this order: RD3, RD4, Samples, Loops, the
     * main storage, any extra mounts, then scene files. Folder rows start collapsed and are listed
     * only when tapped.
     */
    public final void populateList() {
        adapter.clear();

        File externalStorageDir = Environment.getExternalStorageDirectory();

        final boolean rd3Exist = (new File(externalStorageDir, "RD3/")).exists();
        final boolean rd4Exist = (new File(externalStorageDir, "RD4/")).exists();

        // On a high-density tablet the RD3 row appears only when its folder exists, while the RD4
        // row always appears, as a teaser if its folder is missing. Elsewhere RD4 appears only
        // when it exists, and RD3 appears when it exists or as a teaser when neither folder does.
        // For example, a phone with only RD4 gets a real RD4 row and no RD3 row.
        if (app.isHighDensityTablet()) {
            showRd3 = false;
            showRd4 = !rd4Exist;
        } else {
            showRd3 = !rd3Exist && !rd4Exist;
            showRd4 = false;
        }

        if (showRd3 || rd3Exist) {
            File rd3ExportDir = new File(externalStorageDir, "RD3/export/");
            rd3Item = adapter.addItem(rd3ExportDir.getAbsolutePath(), app.getString(StringResources.rd3_groovebox), 1);
        }

        if (showRd4 || rd4Exist) {
            File rd4ExportDir = new File(externalStorageDir, "RD4/export/");
            rd4Item = adapter.addItem(rd4ExportDir.getAbsolutePath(), app.getString(StringResources.rd4_groovebox), 1);
        }

        File spcScenesDir = new File(externalStorageDir, "SPC/scenes/");
        // The three SPC folders are created if absent, so their rows point at real paths.
        if (!spcScenesDir.exists()) spcScenesDir.mkdir();

        File spcSamplesDir = new File(externalStorageDir, "SPC/samples/");
        if (!spcSamplesDir.exists()) spcSamplesDir.mkdir();
        samplesItem = adapter.addItem(spcSamplesDir.getAbsolutePath(), "Samples", 0);

        File spcLoopsDir = new File(externalStorageDir, "SPC/loops/");
        if (!spcLoopsDir.exists()) spcLoopsDir.mkdir();
        loopsItem = adapter.addItem(spcLoopsDir.getAbsolutePath(), "Loops", 1);

        adapter.addItem(externalStorageDir.getAbsolutePath(), "SD card", 0);

        // Each extra mount point other than the main storage gets a row named after its last path
        // segment, e.g. "/storage/extSdCard" becomes "SD card (extSdCard)". Any exception here is
        // swallowed so the scene rows are still added.
        try {
            String[] mountPaths = FileUtils.getMountPaths();
            if(mountPaths.length > 0)
            {
                String mainExternalStoragePath = externalStorageDir.getAbsolutePath();

                for(String mountPath : mountPaths)
                {
                    if(mountPath.compareTo(mainExternalStoragePath) != 0) {
                        final String mountPathShort = mountPath.substring(mountPath.lastIndexOf('/') + 1);
                        adapter.addItem(mountPath, "SD card (" + mountPathShort + ")", 0);
                    }
                }
            }
        } catch (Exception e) {
        }

        addScenes(spcScenesDir);
    }

    @Override
    public final void onLongTap(View v) {

    }

    @Override
    public final void onPatternTap(View v, int action) {


    }

    @Override
    public final void onTouched(boolean on, View v) {
        // Finds which of the 16 slots was touched; a view that is not a slot leaves -1.
        int slot = -1;
        for (int i = 0; i < 16; i++) {
            if (v == slots[i]) {
                slot = i;
                break;
            }
        }

        if (on) // on click
        {
            // A second press on the same slot within 300 ms sets control 205 to 1.0 for that slot
            // instead of reselecting it. lastSlot changes only on a press that is not a double
            // tap, so each further fast tap on that slot also counts as a double tap.
            long clickTime = System.currentTimeMillis();
            boolean doubleClick = (clickTime - lastClickTime < 300);
            lastClickTime = clickTime;

            if (lastSlot == slot && doubleClick) {
                engine.setControl(205, slot, 1.0f);
            } else {
                lastSlot = slot;
                selectSlot(slot);
            }
        }
    }

    @Override
    public final void onFxAssign(View v, int action) {

    }

    /**
     * Meant to be polled. It follows selection changes made on the engine side and then updates
     * every slot's activity, position value and level.
     */
    public final void refreshSlots() {
        if (selectedSlot != engine.getSelectedSlot()) {
            selectedSlot = engine.getSelectedSlot();
            selectSlot(selectedSlot);
        }

        SceneFile sf = engine.scene;
        for (int i = 0; i < 16; i++) {
            // slotChanged is consumed here: the flag is cleared and the full refreshSlot runs only
            // for slots the scene flagged.
            if (sf.slotChanged[i]) {
                sf.slotChanged[i] = false;
                refreshSlot(i);
            }

            float pos = engine.getControl(201, i);

            // A slot shows as active only when control 200 is nonzero and control 201 is below
            // 0.01.
            boolean active = engine.getControl(200, i) != 0 && pos < 0.01f;
            slots[i].setActive(active);
            slots[i].setValue(pos);
            slots[i].setLevel(engine.getSlotLevel(i));

            slots[i].clearInvalidate();
        }
    }

    public final void refreshAllSlots() {
        for (int i = 0; i < 16; i++) {
            refreshSlot(i);
        }
    }

    /**
     * Slot under the dragged row, or -1; it keeps its value after a drop until the next drag
     * changes it.
     */
    private int hoverSlot = -1;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.SwitchLoad) {
            // Uses the tapped row and the selected slot; loadItem ignores the press if either is
            // missing.
            loadItem(selectedItem, selectedSlot);
        } else if (id == ViewIds.SwitchPreview) {
            // Here Preview only toggles the button's selected state.
            previewButton.setSelected(!previewButton.isSelected());
        } else if (id == ViewIds.SwitchRename) {
            final int slot = selectedSlot;
            String currentName = engine.scene.sampleNames[slot];

            AppDialog alert = new AppDialog(app);
            alert.setTitle(StringResources.enter_slot_title);

            EditText input = new EditText(app);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setText(currentName);

            alert.setContentView(input);

            // The slot is captured when the dialog opens, so changing the selection while it is
            // shown does not redirect the rename.
            alert.setPositiveButton(StringResources.ok, new RenameSampleListener(this, slot, input));

            alert.setNegativeButton(StringResources.cancel, null);

            alert.show();
        } else if (id == ViewIds.SwitchDelete) {
            clearSlot(selectedSlot);
        } else if (id == ViewIds.SwitchEditInfo) {
            SceneInfoEditDialog dialog = new SceneInfoEditDialog(app, engine.scene);
            dialog.show();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // Every touch-down is recorded, even with no drag, because the list's long-press callback
        // carries no coordinates.
        if (action == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getRawX();
            touchY = (int) ev.getRawY();
        }

        boolean handleTouch = false;
        // During a drag, down and move events move the floating row and update the hovered slot.
        if (dragView != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touchX = (int) ev.getRawX();
                    touchY = (int) ev.getRawY();
                    updateDragPosition(touchX, touchY);
                    break;
                // Cancel is handled like a lift, so a cancelled gesture still loads the dragged
                // row into the last hovered slot.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Rect rect = new Rect();
                    dragView.getDrawingRect(rect);

                    removeDragView();

                    loadItem(dragItem, hoverSlot);

                    handleTouch = false;
                    break;
            }
            // Returns false, so even during a drag the events still go on to the children.
            return handleTouch;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list's row views are BrowserListItem instances, so the clicked view is the row
        // itself.
        BrowserListItem item = (BrowserListItem) view;

        // Load is enabled or disabled to match the row just tapped, even for a folder row.
        tabs.setLoadEnabled(item.isLoadable());

        if (item.type == 0 ||
          item.type == 1 ||
          item.type == 4) {

            // A folder or scene row toggles. Its children are fetched only on expand, and after
            // adapter.expand, so they are listed afresh each time.
            if (item.expanded) {
                adapter.collapse(item);
            } else {
                if ((item == rd3Item && showRd3) || (item == rd4Item && showRd4)) {
                    RdTeaserDialog dialog = new RdTeaserDialog(app);
                    dialog.show();
                } else {
                    adapter.expand(item);

                    if (item.type == 4) {
                        addSceneItems(item, new File(item.path));
                    } else {
                        boolean loops = (item.type != 0);
                        addFiles(item, new File(item.path), loops);
                    }
                }

                // The empty-folder hint is checked only when Samples or Loops is expanded, not
                // when collapsed.
                if (item == samplesItem) {
                    if (adapter.countChildren(item) == 0) {
                        app.showToastResource(StringResources.browser_sample_folder, Toast.LENGTH_LONG);
                    }
                } else if (item == loopsItem) {
                    if (adapter.countChildren(item) == 0) {
                        app.showToastResource(StringResources.browser_loop_folder, Toast.LENGTH_LONG);
                    }
                }
            }
        } else if (item.isLoadable()) {

            // Moves the single highlight from the previous loadable row to this one.
            if (selectedItem != null) {
                selectedItem.setSelected(false);
                selectedItem.invalidate();
            }

            selectedItem = item;
            if (selectedItem != null) {
                selectedItem.setSelected(true);
                selectedItem.invalidate();

                app.showTab(0x1, true);
            }

            poolList.invalidate();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        BrowserListItem listItem = (BrowserListItem) view;

        // As with the Load button, only file and scene-slot rows can be loaded; a folder or scene
        // file row starts no drag, and the long press is left to the list.
        if (!listItem.isLoadable()) return false;

        // A fresh row copy is built for the drag because the list's own view already belongs to
        // the list and cannot also be added to another window.
        listItem.setSelected(false);

        BrowserListItem item = new BrowserListItem(getContext());
        item.setTitle(listItem.getTitle());
        item.path = listItem.path;
        item.type = listItem.type;
        item.slotType = listItem.slotType;
        item.slotIndex = listItem.slotIndex;
        item.refresh();

        item.setSelected(true);
        item.setDrawingCacheEnabled(true);

        dragItem = item;

        // Places the floating row at the last touch-down recorded in onInterceptTouchEvent.
        int x = touchX;
        int y = touchY;

        // Removes any floating row left from an earlier drag before a new one is added.
        removeDragView();

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = x;
        dragParams.y = y;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable and not focusable, so touches keep reaching this view, whose
        // onInterceptTouchEvent drives the drag.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
          | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
          | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
          | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = android.graphics.PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(item, dragParams);
        dragView = item;

        // Hit-tests at once, so a long press that starts over a slot already selects it.
        updateDragPosition(x, y);

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    public void setEngine(SPCEngine engine) {
        this.engine = engine;
    }
}

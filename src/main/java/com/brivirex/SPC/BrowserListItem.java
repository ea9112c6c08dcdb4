package com.brivirex.SPC;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of the browser list, and its own view. type is one of BrowserView's list item types;
 * a scene slot row (type 5) also carries the slot's index and type in the scene.
 */
public class BrowserListItem extends FrameLayout {

	/** File or folder path; for a scene slot the scene file */
	public String path;

	public int type;

	/** Slot type of a scene slot row */
	public int slotType = -1;

	/** Slot index of a scene slot row */
	public int slotIndex = -1;

	/** True while a folder or scene row shows its children */
	public boolean expanded;

	/** Nesting level, 0 for the top rows */
	public int depth;

	private View indentSpacer;

	private ImageView image;

	private TextView title;

	public BrowserListItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LayoutIds.browser_item, this);
		indentSpacer = findViewById(ViewIds.IdentSpacer);
		image = (ImageView) findViewById(ViewIds.Image);
		title = (TextView) findViewById(ViewIds.Title);
	}

	public final void setDepth(int depth) {
		this.depth = depth;
	}

	public final void setTitle(String text) {
		title.setText(text);
	}

	public final String getTitle() {
		return title.getText().toString();
	}

	/** File (type 2 or 3) and scene slot (type 5) rows can be loaded into a slot */
	public final boolean isLoadable() {
		return type == 2 || type == 3 || type == 5;
	}

	/** Shows the indent of the depth and the icon of the type and expanded state */
	public final void refresh() {
		// 24 dp per level
		int indent = (int) (depth * 24 * getResources().getDisplayMetrics().density);
		indentSpacer.getLayoutParams().width = indent;
		indentSpacer.requestLayout();

		int icon;
		switch (type) {
		case 0:
		case 1:
			icon = expanded ? DrawableIds.icon_folder_open : DrawableIds.icon_folder_closed;
			break;
		case 2:
			icon = DrawableIds.icon_loop;
			break;
		case 3:
			icon = DrawableIds.icon_sample;
			break;
		case 4:
			icon = expanded ? DrawableIds.icon_scene_open : DrawableIds.icon_scene_closed;
			break;
		default:
			// Slot types as in Slot: 0 loop, 1 keys, 2 steps, 3 sample
			if (slotType == 1) {
				icon = DrawableIds.icon_slot_keys;
			} else if (slotType == 2) {
				icon = DrawableIds.icon_slot_steps;
			} else if (slotType == 3) {
				icon = DrawableIds.icon_slot_sample;
			} else {
				icon = DrawableIds.icon_slot_loop;
			}
			break;
		}
		image.setImageResource(icon);
	}
}

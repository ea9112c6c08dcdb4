package com.brivirex.SPC;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Browser data model class.
 */
public final class BrowserAdapter extends BaseAdapter {
	
	// The list of items.
	private ArrayList items = new ArrayList();
	
	// The app context.
	private Context context;
	
    /**
     * Constructor.
     * 
     * @param ctx the app context.
     */
    public BrowserAdapter(Context ctx) {
    	
    	// Hold a reference on the context.
    	this.context = ctx;
    }
    
    /**
     * Expand item.
     * 
     * @param item the item.
     */
    public static void expand(BrowserListItem item) {
    	
    	// Set the item to be expanded.
    	item.expanded = true;
    	// Expanding only sets the flag and redraws the item. Children are inserted separately with
    	// addChild.
    	item.refresh();
    }
	
	/**
	 * Add sub-item.
	 *
	 * @param parent the parent item.
	 * @param path the item path.
	 * @param title the title.
	 * @param type the type.
	 * @return the browser item
	 */
	public final BrowserListItem addChild(BrowserListItem parent, String path, String title, int type) {
		
		// Create item.
		 BrowserListItem item = new BrowserListItem(this.context);
		 
		 // Set the item properties.
		 item.path = path;
		 item.type = type;
	     // A child is one level deeper than its parent. collapse and countChildren rely on this
	     // depth.
	     item.setDepth(parent.depth + 1);
	     item.setTitle(title);
	     item.refresh();
		 
	     // Insert the item after its parent.
	     int index = this.items.indexOf(parent) + 1;
		 // The child goes directly after its parent, so later children land above earlier ones. If
		 // the parent is absent, indexOf gives -1 and the child goes at index 0.
		 this.items.add(index, item);
		 
		 // Redraw adapter list.
		 this.notifyDataSetChanged();
		 
		 return item;
	}
	
	/**
	 * Add item.
	 *
	 * @param path the item path.
	 * @param title the title.
	 * @param type the type.
	 * @return the browser item
	 */
	public final BrowserListItem addItem(String path, String title, int type) {
		
		// Create item.
		 BrowserListItem item = new BrowserListItem(this.context);
		 
		 // Set the item properties.
		 item.path = path;
		 item.type = type;
	     item.setTitle(title);
	     item.refresh();
		 
	     // Append the item to the list.
		 this.items.add(item);
		 
		 // Redraw adapter list.
		 this.notifyDataSetChanged();
		 
		 return item;
	}

    /**
     * Clears the adapter.
     */
    public final void clear() {
    	this.items.clear();
    	this.notifyDataSetChanged();
	}

	/**
	 * Collapse item.
	 *
	 * @param item the item to collapse.
	 */
	public final void collapse(BrowserListItem item) {
		
		// Set the item to be collapsed.
    	item.expanded = false;
    	item.refresh();
    	
    	// Remove all deeper items following the item.
		int i = this.items.indexOf(item) + 1;
		// Descendants are the contiguous run of deeper items after the item. Depths 1,2,3,2,1
		// collapsing the first removes three.
		while (this.items.size() > i && ((BrowserListItem) this.items.get(i)).depth > item.depth) {
			this.items.remove(i);
		}
		
		// Redraw adapter list.
		this.notifyDataSetChanged();
    }

    /**
     * Count children.
     *
     * @param item the item to count children for.
     * @return the number of children.
     */
    public final int countChildren(BrowserListItem item) {
    	
    	// Count children of this item.
    	int counter = 0;
    	int i = this.items.indexOf(item) + 1;
		// This counts all descendants, not only direct children.
		while (this.items.size() > i && ((BrowserListItem) this.items.get(i)).depth > item.depth) {
			i++;
			counter++;
		}
		return counter;
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        // This returns the position, not the list item.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
        // The item itself is the row view, so the recycled view argument is never used.
        return (View) this.items.get(i);
    }
}

package com.brivirex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Loads drawables by resource id for views that have no resources at hand. init must run once,
 * before the first view is built. Each call returns a drawable of its own, so bounds and alpha
 * set by one view don't change another's.
 */
public final class DrawableLoader {

	private static Resources resources;

	/** Loaded drawables by resource id */
	private static final SparseArray<Drawable.ConstantState> cache = new SparseArray<Drawable.ConstantState>();

	public static void init(Context context) {
		resources = context.getResources();
		cache.clear();
	}

	public static Drawable load(int id) {
		return load(id, true);
	}

	/**
	 * With useCache set, a drawable loaded before is copied instead of read again, and a new one
	 * is kept for later calls.
	 */
	public static Drawable load(int id, boolean useCache) {
		if (useCache) {
			Drawable.ConstantState state = cache.get(id);
			if (state != null) {
				return state.newDrawable(resources).mutate();
			}
		}
		Drawable drawable = resources.getDrawable(id, null);
		if (useCache && drawable.getConstantState() != null) {
			cache.put(id, drawable.getConstantState());
			drawable = drawable.getConstantState().newDrawable(resources);
		}
		return drawable.mutate();
	}
}

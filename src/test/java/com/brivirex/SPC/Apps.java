package com.brivirex.SPC;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Test support: starts the app as the launcher does and looks into its screen. */
final class Apps {

	static SPCMainApp start() {
		SPCMainApp app = Robolectric.buildActivity(SPCMainApp.class).setup().visible().get();
		idle(200);
		return app;
	}

	/** Lets the main looper (and with it the app's update loop) run for the given time. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The shown views of a class under root. */
	static <T extends View> List<T> shown(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (!view.isShown()) {
			return;
		}
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, found);
			}
		}
	}
}

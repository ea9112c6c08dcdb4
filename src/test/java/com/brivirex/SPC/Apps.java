package com.brivirex.SPC;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowUiAutomation;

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

	/** Picks an item of the options menu that the app inflates for what it shows now. */
	static void menu(SPCApp app, int id) {
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		assertTrue(app.onOptionsItemSelected(menu.findItem(id)));
		idle(100);
	}

	/** A touch of a finger at a point of the screen, handed to the window on top there as the device does. */
	static void finger(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		ShadowUiAutomation.injectInputEvent(e);
		e.recycle();
	}

	/** The centre of a shown view on the screen. */
	static float[] centre(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
	}

	/** A tap of a finger on the centre of a shown view, in whichever window shows it, once laid out. */
	static void press(View v) {
		idle(100);
		float[] at = centre(v);
		finger(MotionEvent.ACTION_DOWN, at[0], at[1]);
		finger(MotionEvent.ACTION_UP, at[0], at[1]);
		idle(100);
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

	/**
	 * Writes a PCM WAV file under external storage: frames of the given channels, sample i (of all
	 * channels in turn) of value(i), -32768..32767, stored in 8 or 16 bits.
	 */
	static File wav(String path, int rate, int channels, int bits, int frames, IntUnaryOperator value) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		int bytes = frames * channels * bits / 8;
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + bytes));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeInt(Integer.reverseBytes(1 | channels << 16));
		out.writeInt(Integer.reverseBytes(rate));
		out.writeInt(Integer.reverseBytes(rate * channels * bits / 8));
		out.writeInt(Integer.reverseBytes(channels * bits / 8 | bits << 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(bytes));
		for (int i = 0; i < frames * channels; i++) {
			int v = value.applyAsInt(i);
			if (bits == 8) {
				out.writeByte((v >> 8) + 128);
			} else {
				out.writeShort(Short.reverseBytes((short) v));
			}
		}
		out.close();
		return file;
	}
}

/*
 * Starts the main activity under Robolectric with native graphics, runs the paused main looper
 * forward two seconds so posted work happens, then prints every shown non-blank text in the window
 * and renders the window into a PNG under target. start drives the run, and printTexts walks the
 * view tree depth-first.
 */
package com.brivirex.SPC;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (not a test): lets its update loop run, prints the texts on
 * screen and writes a picture of the window to target/screen.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		SPCMainApp app = Robolectric.buildActivity(SPCMainApp.class).setup().visible().get();
		// Robolectric's main looper is paused, so queued and delayed callbacks run only when it is
		// idled. Two seconds of fake time lets everything due in that span fire before the screen
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		View root = app.getWindow().getDecorView();
		System.out.println("Texts on screen:");
		printTexts(root);

		// The bitmap takes the decor view's laid-out size. If the window had no layout, a zero
		// width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}

	private static void printTexts(View view) {
		// isShown also checks every ancestor, so a hidden group cuts off its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts that are empty or only whitespace are skipped, so blank labels add no lines to
			// the output.
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

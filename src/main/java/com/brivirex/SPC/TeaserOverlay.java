/*
 * Shows a full-screen overlay window that offers scene packs. It is built from the teaser form,
 * with the scene offers layout inflated into its content frame. show() creates the instance and
 * adds it straight to the window manager above the activity, while dismiss() removes it and clears
 * the static instance that isShowing() reports on. Each genre button opens its own web address,
 * and the continue button closes the overlay. On screens that are not large, three of the six
 * offers are hidden at random.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Overlay view showing the scene offers.
 */
public class TeaserOverlay extends FrameLayout implements View.OnClickListener {

	// The singleton instance of the overlay.
	protected static TeaserOverlay instance;

	// The app.
	protected SPCApp app;

	// The continue button.
	private Button continueButton;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent activity.
	 */
	private TeaserOverlay(Activity parent) {
		// The parent must be an SPCApp activity, since it is cast to one right after the view is
		// built.
		super(parent.getWindow().getContext());

		// Get a reference to the app.
		this.app = (SPCApp) parent;

		// Load form layout.
		parent.getLayoutInflater().inflate(LayoutIds.teaser_overlay, this);

		// Setup continue button.
		this.continueButton = (Button) findViewById(ViewIds.Continue);
		this.continueButton.setOnClickListener(this);

		// Load the store content into the content frame of the overlay form.
		FrameLayout contentFrame = (FrameLayout) findViewById(ViewIds.ContentFrame);
		// Clears the content frame first so that it holds only the scene offers layout.
		contentFrame.removeAllViews();
		app.getLayoutInflater().inflate(LayoutIds.ad_spc_scenes, contentFrame);


        // Each offer button is wired only if the inflated offers layout contains it, because
        // findViewById returns null for an id that is not there.
        Button button1 = (Button) findViewById(ViewIds.ScenesDubstep);
        if (button1 != null) {
            button1.setOnClickListener(this);
        }

        Button button2 = (Button) findViewById(ViewIds.ScenesHipHop);
        if (button2 != null) {
            button2.setOnClickListener(this);
        }

        Button button3 = (Button) findViewById(ViewIds.ScenesHouse);
        if (button3 != null) {
            button3.setOnClickListener(this);
        }

        Button button4 = (Button) findViewById(ViewIds.ScenesTechno);
        if (button4 != null) {
            button4.setOnClickListener(this);
        }

        Button button5 = (Button) findViewById(ViewIds.ScenesDnb);
        if (button5 != null) {
            button5.setOnClickListener(this);
        }

        Button button6 = (Button) findViewById(ViewIds.ScenesElectro);
        if (button6 != null) {
            button6.setOnClickListener(this);
        }



        // On large screens all six offers stay visible.
        if (!app.isLargeScreen()) {
			// Remove 3 of the offers at random.
			int ids[] = new int[] {ViewIds.ScenesDubstep, ViewIds.ScenesHipHop, ViewIds.ScenesHouse, ViewIds.ScenesTechno, ViewIds.ScenesDnb, ViewIds.ScenesElectro};

			// Remove one of the remaining offers per pass.
			for (int removedCount = 0; removedCount < 3; removedCount++) {
				// Each pass draws indexes from 0 to 5 until one is not yet marked -1, so every
				// pass hides a different offer and exactly three remain. For example, if pass one
				// draws 4 and pass two draws 4 and then 1, the second 4 is rejected and offer 1 is
				// hidden.
				int index = 0;
				int removeId = -1;
				while (removeId == -1) {
					index = (int) (Math.random() * 6);
					removeId = ids[index];
				}

				findViewById(removeId).setVisibility(View.GONE);
				// Marking the entry -1 makes later passes skip this offer.
				ids[index] = -1;
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the overlay, so only its buttons react to taps.
		return true;
	}

	@Override
	public void onClick(View v) {

        int id = v.getId();
        // Only continue closes the overlay. Each genre button below opens its URL string resource
        // with a VIEW intent and leaves the overlay showing.
        if (id == ViewIds.Continue) {
            TeaserOverlay.dismiss();
        }
        else if (id == ViewIds.ScenesHipHop) {
            app.isRecordingActive();
            String url = app.getString(StringResources.url_scenes_hip_hop);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            getContext().startActivity(intent);

        }
        else if (id == ViewIds.ScenesDubstep) {
            app.isRecordingActive();
            String url = app.getString(StringResources.url_scenes_dubstep);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            getContext().startActivity(intent);

        }
        else if (id == ViewIds.ScenesHouse) {
            app.isRecordingActive();
            String url = app.getString(StringResources.url_scenes_house);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            getContext().startActivity(intent);
        }
        else if (id == ViewIds.ScenesTechno) {
            app.isRecordingActive();
            String url = app.getString(StringResources.url_scenes_techno);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            getContext().startActivity(intent);
        }
        else if (id == ViewIds.ScenesDnb) {
            app.isRecordingActive();
            String url = app.getString(StringResources.url_scenes_dnb);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            getContext().startActivity(intent);
        }
        else if (id == ViewIds.ScenesElectro) {
            app.isRecordingActive();
            String url = app.getString(StringResources.url_scenes_electro);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            getContext().startActivity(intent);
        }

	}

	/**
	 * Dismiss.
	 */
	public static void dismiss() {

		// Remove overlay from view hierarchy.
		if (instance != null) {

			// Removes the view through the app stored in the instance, which is the same activity
			// that show() added it with.
			WindowManager win = (WindowManager) instance.app
					.getSystemService(Context.WINDOW_SERVICE);
			win.removeView(instance);
			// Clearing the instance makes later dismiss calls do nothing and makes isShowing
			// report false.
			instance = null;
		}
	}

	/**
	 * Show the overlay.
	 * 
	 * @param parent
	 *            the parent activity.
	 */
	public static void show(SPCApp parent) {

		// Create a new instance of self.
		instance = new TeaserOverlay(parent);

		// Layout the overlay.
		WindowManager.LayoutParams prop = new WindowManager.LayoutParams();
		// Pinned to the top left corner at 0,0 and filling the screen in both directions.
		prop.gravity = Gravity.TOP | Gravity.LEFT;
		prop.x = 0;
		prop.y = 0;
		prop.width = WindowManager.LayoutParams.FILL_PARENT;
		prop.height = WindowManager.LayoutParams.FILL_PARENT;
		prop.windowAnimations = 0;
		// The window does not take focus, so key input keeps going to the window behind. It is
		// laid out over the whole screen, and the status bar is hidden while it shows.
		prop.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// A translucent pixel format together with alpha 0.9 lets the activity show faintly
		// through the overlay.
		prop.format = PixelFormat.TRANSLUCENT;
		prop.alpha = 0.9F;

		// Add the view to the window.
		WindowManager windowManager = (WindowManager) parent
				.getSystemService(Context.WINDOW_SERVICE);
		// Adds the static instance that was just set, so dismiss() can later find it and remove
		// it.
		windowManager.addView(TeaserOverlay.instance, prop);

	}

	/**
	 * Getter for instance showing flag.
	 * 
	 * @return Whether or not overlay is currently showing.
	 */
	static boolean isShowing() {
		return instance != null;
	}

}

package com.brivirex.SPC;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.brivirex.controls.AppDialog;
import com.brivirex.controls.Slot;
import com.brivirex.spcengine.SPCEngine;
import com.brivirex.util.DrawableLoader;
import com.brivirex.util.TouchManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The main activity. The content is built by the first tick of the UpdateLoop (initContent and
 * finishInit), which then refreshes the shown panels every 50 ms. In landscape the tabs and the
 * views share one flipper each; in portrait the sample pages and the FX rack open below the scene
 * grid (context views) with their tabs (context tabs) in place of the main tabs.
 */
public abstract class SPCApp extends Activity implements View.OnClickListener {

	/** Record latency in frames at 22050 Hz, kept in the preferences. */
	static int recordLatencyAdjust = 0;

	SPCEngine engine;
	final Handler handler = new Handler();
	final AudioIo audioIo = new AudioIo();

	/** Set by finishInit once the content is built. */
	boolean initialized;
	/** Page shown in the views flipper and, in portrait, in the context views (0 none). */
	int currentPage, currentContextPage;
	/** Tab shown: 0 main, 1 browser, 2 FX, 3 pad. */
	int displayedTab;
	boolean landscape;
	/** True while the low latency setup is not confirmed. */
	boolean pendingSetup;
	boolean licenseChecked;

	SceneView sceneView;
	BrowserView browserView;
	FxRackView fxRackView;
	SamplePad samplePad;
	SampleSlicer sampleSlicer;
	SampleRecord sampleRecord;
	SampleWave sampleWave;
	SampleSteps sampleSteps;
	MainTabs mainTabs;
	PadTabs padTabs;
	ViewFlipper tabsFlipper, contextTabsFlipper;

	private BrowserTabs browserTabs;
	private FxTabs fxTabs;
	private ViewFlipper viewsFlipper, contextViewsFlipper;
	private View[] tabs = new View[4];
	private View[] views = new View[8];

	private boolean lowLatency;
	private boolean layoutAnimation = true;
	private File uploadFile;

	/** The audio device. Sound output and the microphone are not rebuilt: only its state is kept. */
	static final class AudioIo {
		boolean running;
		boolean lowLatency;
		boolean recording;

		final void start(boolean lowLatency) {
			this.lowLatency = lowLatency;
			running = true;
		}

		final void setRecording(boolean recording) {
			this.recording = recording;
		}
	}

	protected abstract boolean isStartupComplete();

	protected abstract boolean isPlaybackReady();

	public abstract boolean isRecordingActive();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		DrawableLoader.init(this);

		setContentView(LayoutIds.main);
		tabsFlipper = (ViewFlipper) findViewById(ViewIds.Tabs);
		contextTabsFlipper = (ViewFlipper) findViewById(ViewIds.ContextTabs);
		viewsFlipper = (ViewFlipper) findViewById(ViewIds.Views);
		contextViewsFlipper = (ViewFlipper) findViewById(ViewIds.ContextViews);

		engine = new SPCEngine();
		handler.post(new UpdateLoop(this));
	}

	/** Touches go to the TouchManager first, which follows each pointer to its slots and overlays. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return TouchManager.getInstance().dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the preferences screen.
		if (initialized) {
			loadPreferences();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		TeaserOverlay.dismiss();
		super.onDestroy();
	}

	/** Builds the panels and tabs and places them in the flippers. */
	final void initContent() {
		if (mainTabs != null) {
			return;
		}
		File spcDir = new File(Environment.getExternalStorageDirectory(), "SPC");
		if (!spcDir.exists() && !spcDir.mkdirs()) {
			showToastResource(StringResources.msg_sd_card_not_accesible, Toast.LENGTH_LONG);
		}

		boolean popupMenus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		mainTabs = popupMenus ? new MainTabsX(this) : new MainTabs(this);
		padTabs = popupMenus ? new PadTabsX(this) : new PadTabs(this);
		padTabs.setLandscapeMode(landscape);
		browserTabs = new BrowserTabs(this);

		FxRackView.init();
		sceneView = new SceneView(this, mainTabs);
		browserView = new BrowserView(this, browserTabs);
		fxRackView = new FxRackView(this);
		fxTabs = new FxTabs(this, fxRackView);
		samplePad = new SamplePad(this);
		sampleSlicer = new SampleSlicer(this);
		sampleRecord = new SampleRecord(this);
		sampleWave = new SampleWave(this);
		sampleSteps = new SampleSteps(this, !isLargeScreen());

		tabs[0] = mainTabs;
		tabs[1] = browserTabs;
		tabs[2] = fxTabs;
		tabs[3] = padTabs;
		views[0] = sceneView;
		views[1] = browserView;
		views[2] = fxRackView;
		views[3] = samplePad;
		views[4] = sampleSlicer;
		views[5] = sampleRecord;
		views[6] = sampleWave;
		views[7] = sampleSteps;

		// In portrait the FX and pad tabs and the pages from 2 on go to the context flippers.
		for (int i = 0; i < 4; i++) {
			ViewFlipper flipper = (landscape || i < 2) ? tabsFlipper : contextTabsFlipper;
			flipper.addView(tabs[i], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		for (int i = 0; i < 8; i++) {
			ViewFlipper flipper = (landscape || i < 2) ? viewsFlipper : contextViewsFlipper;
			flipper.addView(views[i], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** Hands the engine to the panels, applies the settings, checks the licence and starts audio. */
	final void finishInit() {
		sceneView.setEngine(engine);
		browserView.setEngine(engine);
		fxRackView.setEngine(engine);
		samplePad.setEngine(engine);
		sampleSlicer.setEngine(engine);
		sampleRecord.setEngine(engine);
		sampleWave.setEngine(engine);
		sampleSteps.setEngine(engine);
		mainTabs.setEngine(engine);
		padTabs.setEngine(engine);

		showTab(0, false);
		selectView(0);
		initialized = true;

		loadPreferences();
		isStartupComplete();

		SharedPreferences prefs = getSharedPreferences("SPCPrefs", 0);
		if (!prefs.getBoolean("audioSetupDone", false)
				&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)) {
			pendingSetup = true;
			handler.post(new LowLatencySetupTask(this, this));
		} else {
			startAudio();
		}

		String restoreScene = prefs.getString("restoreScene", null);
		if (restoreScene != null && new File(restoreScene).exists()) {
			loadSceneFile(restoreScene, false);
		}

		// A scene file handed to the app is imported into SPC/scenes or just loaded.
		Uri data = getIntent().getData();
		if (data != null && data.getPath() != null) {
			File source = new File(data.getPath());
			AppDialog dialog = new AppDialog(this);
			dialog.setTitle(StringResources.import_scene_title);
			dialog.setMessage(StringResources.import_scene_text);
			dialog.setPositiveButton(StringResources.import_scene, new CopyFileListener(this, source, new File(getScenesDir(), source.getName())));
			dialog.setNeutralButton(StringResources.just_load, new LoadFileListener(this, source));
			dialog.setNegativeButton(StringResources.cancel, null);
			dialog.show();
		}

		if (!prefs.getBoolean("teaserShown", false)) {
			prefs.edit().putBoolean("teaserShown", true).commit();
			handler.post(new ShowTeaserTask(this, this));
		}
	}

	/** Applies the settings of the preferences screen. */
	final void loadPreferences() {
		SharedPreferences prefs = getSharedPreferences("SPCPrefs", MODE_PRIVATE);
		SceneView.setKeepEdit(prefs.getBoolean("keepEdit", false));
		SceneView.setOverlayEnabled(prefs.getBoolean("overlayEnabled", true));
		Slot.setSimpleAnimation(!prefs.getBoolean("guiAnimation", false));
		layoutAnimation = prefs.getBoolean("layoutAnimation", true);
		lowLatency = prefs.getBoolean("audioioLowLatency", false);
		recordLatencyAdjust = prefs.getInt("recordLatencyAdjust", 0);
		engine.setRecordSampleRate(Integer.parseInt(prefs.getString("recordSampleRate", "44100")));
		if ("screen_on".equals(prefs.getString("powerMode", "audio_on"))) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void setAnimation(ViewFlipper flipper, boolean animate) {
		if (animate && layoutAnimation) {
			flipper.setInAnimation(this, android.R.anim.fade_in);
			flipper.setOutAnimation(this, android.R.anim.fade_out);
		} else {
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
		}
	}

	/** Shows tab 0 main, 1 browser, 2 FX or 3 pad; its flipper takes the place of the other. */
	final void showTab(int tab, boolean animate) {
		View view = tabs[tab];
		ViewFlipper flipper = (ViewFlipper) view.getParent();
		setAnimation(flipper, animate);
		flipper.setDisplayedChild(flipper.indexOfChild(view));
		flipper.setVisibility(View.VISIBLE);
		(flipper == tabsFlipper ? contextTabsFlipper : tabsFlipper).setVisibility(View.GONE);
		displayedTab = tab;
	}

	/** Stops what a page runs when it is left. */
	private void leavePage(int page) {
		if (page == 2) {
			fxRackView.dismissAll();
		} else if (page == 5) {
			sampleRecord.deactivate();
		} else if (page == 7) {
			sampleSteps.hidePopups();
		}
	}

	/**
	 * Shows page 0 scene, 1 browser, 2 FX rack, 3 pad, 4 slicer, 5 record, 6 wave or 7 steps and
	 * has it reload from the engine.
	 */
	final void selectView(int page) {
		View pageView = views[page];
		ViewFlipper flipper = (ViewFlipper) pageView.getParent();
		boolean context = flipper == contextViewsFlipper;
		int previous = context ? currentContextPage : currentPage;
		if (previous != page) {
			leavePage(previous);
		}
		padTabs.dismissMenus();
		setAnimation(flipper, true);
		flipper.setDisplayedChild(flipper.indexOfChild(pageView));
		flipper.setVisibility(View.VISIBLE);
		if (context) {
			currentContextPage = page;
		} else {
			currentPage = page;
		}
		padTabs.setSelectedTab(page);

		switch (page) {
		case 0:
			sceneView.refreshAll();
			break;
		case 1:
			browserView.refreshAllSlots();
			break;
		case 3:
			samplePad.markDirty();
			break;
		case 4:
			sampleSlicer.refreshView();
			break;
		case 5:
			sampleRecord.refreshView();
			break;
		case 6:
			sampleWave.refreshMicKnob();
			break;
		case 7:
			sampleSteps.onSampleChanged();
			break;
		default:
			break;
		}
	}

	/** Whether a sample page applies to a slot type (the pad tabs show the same choice). */
	private static boolean pageFits(int page, int type) {
		switch (page) {
		case 3:
			return true;
		case 4:
		case 5:
			return type == 0;
		case 6:
			return type != 0;
		case 7:
			return type == 2;
		default:
			return false;
		}
	}

	/**
	 * Opens the pad tabs and the page for the slot's type (the page shown is kept when it fits).
	 * -1 closes them and goes back to the main tabs.
	 */
	final void showTabForSample(int slot) {
		if (slot == -1) {
			if (landscape) {
				showTab(0, false);
				selectView(0);
			} else {
				leavePage(currentContextPage);
				currentContextPage = 0;
				contextViewsFlipper.setVisibility(View.GONE);
				showTab(0, false);
			}
			return;
		}
		padTabs.resetTitle();
		int type = engine.scene.slotTypes[slot];
		int page = landscape ? currentPage : currentContextPage;
		if (!pageFits(page, type)) {
			page = type == 0 ? 4 : type == 2 ? 7 : type == 3 ? 6 : 3;
		}
		selectView(page);
		if (landscape) {
			showTab(3, true);
		} else {
			contextTabsFlipper.setDisplayedChild(contextTabsFlipper.indexOfChild(padTabs));
			displayedTab = 3;
			handler.post(new SwitchViewsTask(this));
		}
	}

	/** Held edit button of the pad tabs: slots tapped meanwhile are edited. */
	final void setEditButtonHeld(boolean enabled) {
		// Not restored while held, so every slot tapped meanwhile is edited and none is triggered.
		sceneView.setEditMode(enabled, !enabled);
	}

	final void toggleRecording(boolean record, int slot, int beats, boolean dub, boolean oneShot, boolean onTrigger) {
		audioIo.setRecording(record);
		engine.toggleRecording(record, slot, beats, dub, oneShot, onTrigger);
	}

	final void showToast(String message, int duration) {
		View layout = getLayoutInflater().inflate(LayoutIds.toast_layout, null);
		((TextView) layout.findViewById(ViewIds.text)).setText(message);
		Toast toast = new Toast(this);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}

	final void showToastResource(int resId, int duration) {
		showToast(getString(resId), duration);
	}

	/** The output recording has stopped: asks what to do with the file. */
	final void showSaveRecordingDialog(String path) {
		SaveRecordingDialog dialog = new SaveRecordingDialog(this);
		dialog.setOnCancelListener(new RecordingCancelListener(this, dialog, new File(path)));
		dialog.show();
	}

	final void showSceneInfo() {
		new SceneInfoDialog(this, engine.scene).show();
	}

	final void showAboutDialog() {
		View view = getLayoutInflater().inflate(LayoutIds.about, null);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) view.findViewById(ViewIds.Version)).setText(getString(StringResources.version) + " " + version);
		} catch (PackageManager.NameNotFoundException e) {
		}
		AppDialog dialog = new AppDialog(this);
		dialog.setTitle(StringResources.app_name);
		dialog.setIcon(DrawableIds.dialog_icon_info);
		dialog.setContentView(view);
		dialog.setPositiveButton(StringResources.ok, null);
		dialog.show();
	}

	private File getScenesDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "SPC/scenes/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Loads a scene; inScenesFolder names a file of SPC/scenes. A newer format ends in the update
	 * dialog.
	 */
	final void loadSceneFile(String fileName, boolean inScenesFolder) {
		File file = inScenesFolder ? new File(getScenesDir(), fileName) : new File(fileName);
		SceneLoadThread loader = new SceneLoadThread();
		loader.setApp(this);
		loader.setScene(engine.scene);
		loader.setFile(file);
		loader.start();
		try {
			loader.join();
		} catch (InterruptedException e) {
		}

		sceneView.refreshAll();
		browserView.refreshAllSlots();
		padTabs.resetTitle();
		samplePad.markDirty();
		sampleSlicer.refreshView();
		sampleRecord.refreshView();
		sampleWave.refreshMicKnob();
		sampleSteps.onSampleChanged();
	}

	/**
	 * Saves the scene. With overwrite and a named scene, asks whether to overwrite it or save it
	 * under another name; otherwise asks for the name.
	 */
	final void saveScene(boolean overwrite) {
		File dir = getScenesDir();
		String name = engine.scene.getSceneName();
		AppDialog dialog = new AppDialog(this);
		dialog.setTitle(StringResources.save_scene);
		if (overwrite && name.length() > 0) {
			dialog.setMessage(StringResources.overwrite_scene);
			dialog.setPositiveButton(StringResources.overwrite, new OverwriteSceneListener(this, dir, name));
			dialog.setNegativeButton(StringResources.save_as, new SaveAsListener(this));
		} else {
			EditText nameField = new EditText(this);
			nameField.setSingleLine();
			nameField.setHint(StringResources.enter_scene_title);
			nameField.setText(name);
			dialog.setContentView(nameField);
			dialog.setPositiveButton(StringResources.save_scene, new SaveSceneListener(this, dir, nameField));
			dialog.setNegativeButton(StringResources.cancel, null);
		}
		dialog.show();
	}

	/** A scene was saved: it is loaded again at the next start and listed in the browser. */
	final void saveRestoreScene(File file) {
		getSharedPreferences("SPCPrefs", MODE_PRIVATE).edit().putString("restoreScene", file.getPath()).commit();
		browserView.populateList();
	}

	private void showLoadSceneDialog() {
		ArrayList<String> list = new ArrayList<String>();
		File[] files = getScenesDir().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".spc")) {
					list.add(file.getName().substring(0, file.getName().length() - 4));
				}
			}
		}
		java.util.Collections.sort(list);
		String[] names = list.toArray(new String[list.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringResources.select_scene);
		builder.setItems(names, new LoadPresetListener(this, names));
		builder.setNegativeButton(StringResources.cancel, null);
		builder.create().show();
	}

	/** Hands a recording on to another app. */
	private static Intent sendIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/wav");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		return intent;
	}

	final void shareFile(File file) {
		startActivity(Intent.createChooser(sendIntent(file), getString(StringResources.send_file_using)));
	}

	final void shareToSoundCloud(File file) {
		uploadFile = file;
		handler.post(new SoundCloudDialogTask(this, this));
	}

	/** The SoundCloud label or icon of the SoundCloud dialog: hands the recording to its app. */
	@Override
	public void onClick(View v) {
		if (uploadFile != null) {
			Intent intent = sendIntent(uploadFile);
			intent.setPackage("com.soundcloud.android");
			try {
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
			}
		}
	}

	final void startAudio() {
		audioIo.start(lowLatency);
	}

	/** Chooses the audio mode; an unconfirmed choice (Try) keeps the setup pending. */
	final void setLowLatency(boolean lowLatency, boolean confirmed) {
		this.lowLatency = lowLatency;
		pendingSetup = !confirmed;
	}

	final void saveAudioSetup() {
		getSharedPreferences("SPCPrefs", MODE_PRIVATE).edit()
			.putBoolean("audioioLowLatency", lowLatency)
			.putBoolean("audioSetupDone", !pendingSetup)
			.commit();
	}

	final void saveRecordLatency() {
		getSharedPreferences("SPCPrefs", MODE_PRIVATE).edit().putInt("recordLatencyAdjust", recordLatencyAdjust).commit();
	}

	final boolean isLargeScreen() {
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	final boolean isExtraLargeScreen() {
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	final boolean isHighDensityTablet() {
		return isLargeScreen() && getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH;
	}

	private void openUrl(int urlId) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
	}

	@Override
	public void onBackPressed() {
		if (TeaserOverlay.isShowing()) {
			TeaserOverlay.dismiss();
		} else if (!landscape && contextViewsFlipper.getVisibility() == View.VISIBLE) {
			showTabForSample(-1);
		} else if (currentPage != 0) {
			showTab(0, false);
			selectView(0);
		} else {
			AppDialog dialog = new AppDialog(this);
			dialog.setTitle(StringResources.quit);
			dialog.setMessage(StringResources.really_quit);
			dialog.setPositiveButton(StringResources.yes, new KillProcessListener(this));
			dialog.setNegativeButton(StringResources.no, null);
			dialog.show();
		}
	}

	/**
	 * The menu of what is shown: the browser's, the page's (slicer, record, steps) or the slot
	 * type's with the pad tabs, else the scene menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		int menuId = MenuIds.scene_menu;
		if (displayedTab == 1) {
			menuId = MenuIds.browser_menu;
		} else if (displayedTab == 3 && engine != null) {
			int page = landscape ? currentPage : currentContextPage;
			int type = engine.scene.slotTypes[engine.currentSlot];
			if (page == 4) {
				menuId = MenuIds.sample_slicer_menu;
			} else if (page == 5) {
				menuId = MenuIds.recorder_menu;
			} else if (page == 7) {
				menuId = MenuIds.sample_steps_menu;
			} else {
				menuId = type == 0 ? MenuIds.slot_type_loop_menu
						: type == 3 ? MenuIds.slot_type_sample_menu : MenuIds.slot_type_steps_menu;
			}
		}
		getMenuInflater().inflate(menuId, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		return onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.load_scene) {
			showLoadSceneDialog();
		} else if (id == ViewIds.save_scene) {
			saveScene(true);
		} else if (id == ViewIds.clear_scene) {
			engine.scene.clear();
			sceneView.refreshAll();
			browserView.refreshAllSlots();
			padTabs.resetTitle();
		} else if (id == ViewIds.find_scenes) {
			openUrl(StringResources.url_download_scenes);
		} else if (id == ViewIds.online_help) {
			openUrl(StringResources.url_online_manual);
		} else if (id == ViewIds.preferences) {
			startActivity(new Intent(this, Preferences.class));
		} else if (id == ViewIds.recorder_calibrate) {
			RecorderCalibrateDialog dialog = new RecorderCalibrateDialog(this);
			dialog.setEngine(engine);
			dialog.show();
		} else if (id == ViewIds.sample_slicer_copy) {
			sampleSlicer.storeSettings();
		} else if (id == ViewIds.sample_slicer_paste) {
			sampleSlicer.restoreSettings();
		} else if (id == ViewIds.sample_steps_copy) {
			sampleSteps.backupPattern();
		} else if (id == ViewIds.sample_steps_cut) {
			sampleSteps.backupPattern();
			sampleSteps.clearPattern();
		} else if (id == ViewIds.sample_steps_paste) {
			sampleSteps.restorePattern();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}

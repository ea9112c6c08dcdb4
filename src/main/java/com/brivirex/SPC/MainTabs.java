/*
 * Main toolbar. It offers play and pause through engine control 1, recording of the engine's
 * output to one temporary file, a tempo readout that opens a tempo dialog, and a four-step beat
 * indicator. It also has buttons that switch to the browse and effect tabs, plus about, scene-info
 * and menu buttons. updateDisplay redraws tempo, record time and beat only when they differ from
 * the last drawn value. setEngine must come before updateDisplay or any button that uses the
 * engine.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivirex.util.TouchManager;
import com.brivirex.spcengine.SPCEngine;

import java.io.File;

public class MainTabs extends FrameLayout implements View.OnClickListener
{
	protected SPCApp app;
	
	private ImageButton recordButton;
	private ImageButton playPauseButton;
	private ImageButton browseButton;
	private ImageButton fxButton;
	private Button tempoButton;	
	private Button recordPosButton;
	private ImageButton aboutButton;
	private ImageButton sceneInfoButton;
	protected ImageButton menuButton;
	
	private SPCEngine engine;
	private File recordingFile;
	private boolean recording;
	private int lastRecordSeconds;	
	/**
	 * Starts at 0, so the first updateDisplay redraws the tempo unless the engine reports 0.
	 */
	private float tempo = 0f;

	private Button[] beatButtons;
	private int currentBeat = -1;
	
	public MainTabs(Activity activity)
	{
		super(activity);
		beatButtons = new Button[4];
		
		app = (SPCApp)activity;
		
		activity.getLayoutInflater().inflate(LayoutIds.tab_main, this);
		
		playPauseButton = (ImageButton) findViewById(ViewIds.PlayPause);
		playPauseButton.setSelected(true);
		playPauseButton.setOnClickListener(this);

		recordButton = (ImageButton) findViewById(ViewIds.Record);
		recordButton.setOnClickListener(this);
		recordPosButton = (Button) findViewById(ViewIds.RecordPos);
		recordPosButton.setOnClickListener(this);

		tempoButton = (Button) findViewById(ViewIds.EditTempo);
		tempoButton.setOnClickListener(this);
		showTempo(128f);
		
		browseButton = (ImageButton) findViewById(ViewIds.SwitchBrowse);
		// Browse and FX buttons exist only in some layouts, hence the null checks.
		if (browseButton != null)
		{
			browseButton.setOnClickListener(this);
		}
		
		fxButton = (ImageButton) findViewById(ViewIds.SwitchFx);
		if (fxButton != null)
		{
			fxButton.setOnClickListener(this);
		}
		
		File sdCard = Environment.getExternalStorageDirectory();
		File spcDir = new File(sdCard, "SPC/recordings/");
		if (!spcDir.exists()) spcDir.mkdir();		
		// Every recording starts in this one file. Its path goes to the save-recording dialog when
		// recording stops.
		recordingFile = new File(spcDir, "recording.tmp");
		
		beatButtons[0] = (Button)findViewById(ViewIds.BeatPosition0);
		beatButtons[1] = (Button)findViewById(ViewIds.BeatPosition1);
		beatButtons[2] = (Button)findViewById(ViewIds.BeatPosition2);
		beatButtons[3] = (Button)findViewById(ViewIds.BeatPosition3);
		
        DisplayMetrics dm = new DisplayMetrics();
        app.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Width in dp: 1080 px at density 3 is 360 dp, below 584, so the display counts as narrow.
		boolean isWideDisplay = ((float) dm.widthPixels / dm.density) > 584f; 
		
		aboutButton = (ImageButton)findViewById(ViewIds.SwitchAbout);
		aboutButton.setOnClickListener(this);
		
		sceneInfoButton = (ImageButton)findViewById(ViewIds.SceneInfo);
		sceneInfoButton.setOnClickListener(this);
		
		menuButton = (ImageButton)findViewById(ViewIds.MenuButton);
		if (menuButton != null)
		{
			menuButton.setOnClickListener(this);
			// On narrow displays only one of scene info and menu stays. From API 14 the menu
			// button is kept and scene info hidden; before that, the menu button is hidden.
			if (!isWideDisplay)
			{
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				    sceneInfoButton.setVisibility(View.GONE);
				else
					menuButton.setVisibility(View.GONE);
			}
		}
	}

	private void showTempo(float newTempo)
	{
		// "%5.1f" pads to five characters with one decimal, so 128 gives "128.0" and 95.5 gives "
		// 95.5". Commas from locales that use them as the decimal separator become dots.
		String tempoString = (String.format("%5.1f", newTempo)).replace(",", ".");
		tempoButton.setText(tempoString);			
	}
	
	public final void updateDisplay()
	{
		float newTempo = engine.getTempo();
		if (tempo != newTempo)
		{
			tempo = newTempo;
			showTempo(newTempo);
		}

		if (recording)
		{
			int seconds = (int)engine.getRecordOutputTime();
			if (seconds != lastRecordSeconds)
			{
				lastRecordSeconds = seconds;
				// Minutes and zero-padded seconds: 125 seconds shows 2:05.
				String sec = String.valueOf(seconds % 60);
				if (sec.length() == 1)
					sec = "0" + sec;
				recordPosButton.setText(String.valueOf(seconds / 60) + ":" + sec);
			}
		}
		
		// getBeat modulo 4 picks the lit button; for example, beat 6 lights button 2.
		int newBeat = engine.getBeat() % 4;
		if (currentBeat != newBeat)
		{
			currentBeat = newBeat;
			// Returns when the layout has no beat buttons. currentBeat is already updated, so this
			// runs once per beat change.
			if (beatButtons[0] == null) return;
			beatButtons[0].setSelected(newBeat == 0);
			beatButtons[1].setSelected(newBeat == 1);
			beatButtons[2].setSelected(newBeat == 2);
			beatButtons[3].setSelected(newBeat == 3);
		}
	}

	public void openMenu()
	{
		app.openOptionsMenu();
	}
	
	@Override
	public void onClick(View view)
	{
		   if (view == sceneInfoButton)
			app.showSceneInfo();
		
		else if (view == aboutButton)
			app.showAboutDialog();

		if (view == playPauseButton)
		{
			// The new state is the inverse of the button's selection. When starting, the engine
			// clocks are reset before control 1 is set to 1.
			boolean isPlaying = !playPauseButton.isSelected();
			playPauseButton.setSelected(isPlaying);
			if (isPlaying)
				engine.resetClocks();
			engine.setControl(1, 0, isPlaying ? 1 : 0);
		}
		
		else if (view == recordButton)
			setRecord(true);
			
		else if (view == recordPosButton)
			setRecord(false);

		else if (view == tempoButton)
		{
			// Touch handling is switched off while the dialog is created and shown, and switched
			// back on once show returns.
			TouchManager.getInstance().setEnabled(false);
			TempoDialog tempoDialog = new TempoDialog(app);
			tempoDialog.setEngine(engine);
			tempoDialog.show();
			TouchManager.getInstance().setEnabled(true);
		}
				
		else if (view == fxButton)
		{
			app.showTab(2, true);
			app.selectView(2);
		}
		
		else if (view == browseButton)
		{
			app.showTab(1, true);
			app.selectView(1);
		}
		
		else if (view == menuButton)
		{
			openMenu();
		}
	}

	public void setEngine(SPCEngine spcEngine)
	{
		engine = spcEngine;
	}

	/**
	 * true starts output recording to the temp file and swaps the record button for the position
	 * display. false stops it and hands the file to the save-recording dialog.
	 */
	public void setRecord(boolean record)
	{	
		app.isPlaybackReady();

		// The record button and position display share one selected state and swap visibility, so
		// only one is shown at a time.
		recording = record;
		recordButton.setSelected(recording);
		recordPosButton.setSelected(recording);
			
		if (recording)
		{
			engine.startRecordOutput(recordingFile.getAbsolutePath());
			recordButton.setVisibility(GONE);
			recordPosButton.setVisibility(VISIBLE);
		}
		else
		{
			recordPosButton.setVisibility(GONE);
			recordButton.setVisibility(VISIBLE);
			engine.stopRecordOutput();

			app.showSaveRecordingDialog(recordingFile.getAbsolutePath());
		}
	}
}

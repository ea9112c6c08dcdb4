/*
 * Edits the engine tempo in a dialog that has a text field, up and down buttons and a tap button.
 * Every path goes through applyTempo, which clamps the value to 20..250, stores it in tempo, shows
 * it, and colours the text by where the value came from. Only the ok and set buttons pass
 * apply=true to push the value to the engine. setEngine loads the engine's tempo into the field
 * and must be called before those buttons are used.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivirex.controls.AppDialog;
import com.brivirex.controls.ValueListener;
import com.brivirex.controls.TapButton;
import com.brivirex.spcengine.SPCEngine;

public final class TempoDialog 
	extends AppDialog
	implements DialogInterface.OnClickListener,
	View.OnClickListener,TextView.OnEditorActionListener,ValueListener {
	private SPCEngine engine;
	private View content;
	private float tempo; //currently displayed tempo
	private EditText tempoField;
	private Button tempoUpButton;
	private Button tempoDownButton;
	private TapButton tapButton;
	public TempoDialog(Activity activity) {
		super(activity);
		setTitle(StringResources.edit_tempo);
		setPositiveButton(activity.getString(StringResources.ok), this);
		setNegativeButton(activity.getString(StringResources.set), this);
		setNeutralButton(activity.getString(StringResources.cancel), this);
		content=activity.getLayoutInflater().inflate(LayoutIds.edit_tempo, null);
		setContentView(content);
		tempoField=(EditText)content.findViewById(ViewIds.Tempo);
		tempoField.setOnEditorActionListener(this);
		tempoField.setSelectAllOnFocus(true);
		tempoUpButton=(Button)content.findViewById(ViewIds.TempoUp);
		tempoUpButton.setOnClickListener(this);
		tempoDownButton=(Button)content.findViewById(ViewIds.TempoDown);
		tempoDownButton.setOnClickListener(this);
		tapButton=(TapButton)content.findViewById(ViewIds.TapButton);
		tapButton.setListener(this);
		// Runs before any engine is set, so it only fills the field from the tap button. setEngine
		// later overwrites that value with the engine's tempo.
		refreshTempo();
	}
	/**
	 * Tap input counts as valid only after more than two taps whose average lies strictly between
	 * 20 and 250. A valid average is shown in green (state 2); otherwise it is shown in red (state
	 * 1), still clamped.
	 */
	private void refreshTempo() {
		float avg=tapButton.getAverageTempo();
		boolean valid=tapButton.getTapCount()>2&&avg>20.f&&avg<250.f;
		applyTempo(avg, valid?2:1, false);
	}
	/**
	 * For example, 260 becomes 250 and is shown as "250.0", while 95.5 is shown as " 95.5" because
	 * the field width is 5. State 0 is light grey. With apply true the engine must already be set.
	 */
	private void applyTempo(float tempo, int state, boolean apply) {
		if(tempo<20.f) {
			tempo=20.f;
		}
		if(tempo>250.f) {
			tempo=250.f;
		}
		this.tempo=tempo;
		// Replacing commas keeps the shown text parseable by Float.parseFloat in locales that
		// write decimals with a comma.
		String text=String.format("%5.1f", tempo).replace(",", ".");
		int color=state==0?0xfff0f0f0:state==2?0xff00ee00:0xffee0000;
		tempoField.setText(text);
		tempoField.setTextColor(color);
		if(apply) {
			engine.setTempo(tempo);
		}
	}
	/**
	 * Unparseable text leaves tempo unchanged. Parsed text is clamped and redrawn but not sent to
	 * the engine. In both cases focus is cleared and the soft keyboard is hidden.
	 */
	private void commitTypedTempo() {
		String text=tempoField.getText().toString();
		try {
			float tempo=Float.parseFloat(text);
			applyTempo(tempo, 0, false);
		}catch(NumberFormatException nfe) {
		}
		tempoField.clearFocus();
		InputMethodManager manager=
			(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(tempoField.getWindowToken(), 0);
	}
	@Override
	public final void onValueChanged(View slider, float value) {
		refreshTempo();
	}
	public final void setEngine(SPCEngine engine) {
		this.engine=engine;
		applyTempo(this.engine.getTempo(), 0, false);	
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(which) {
			case DialogInterface.BUTTON_POSITIVE:
				// A value typed but not yet confirmed is committed first, so ok applies what the
				// field shows rather than the previous value.
				if(tempoField.isFocused()) {
					commitTypedTempo();
				}
				applyTempo(tempo, 0, true);
				dismiss();
				break;
			// Works like ok, but the dialog stays open.
			case DialogInterface.BUTTON_NEGATIVE:
				if(tempoField.isFocused()) {
					commitTypedTempo();
				}
				applyTempo(tempo, 0, true);
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				cancel();
				break;
		}
	}
	@Override
	public final void onClick(View view) {
		// Each press moves 0.1 away from the stored tempo, clamped to 20..250, without touching
		// the engine.
		if(view.getId()==ViewIds.TempoDown) {
			applyTempo(tempo-0.1f, 0, false);
		}else if(view.getId()==ViewIds.TempoUp) {
			applyTempo(tempo+0.1f, 0, false);
		}
	}
	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		boolean handled=false;
		// Any editor action on the tempo field commits the typed text and reports the event as
		// handled. Other views return false.
		if(view==tempoField) {
			commitTypedTempo();
			handled=true;
		}
		return handled;
	}
}

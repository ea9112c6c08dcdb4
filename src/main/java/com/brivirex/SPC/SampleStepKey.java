/*
 * Wraps an on-screen keyboard with octave-up and octave-down toggles and forwards each key press
 * to a listener as a note number. The number is the key index from the keyboard plus 60, moved by
 * 12 if an octave toggle is on, while -1 for no key is passed on unchanged. At most one octave
 * toggle is on after a click, and every key press or octave click sends the note again. setNote
 * reverses the mapping to show a given note.
 */
package com.brivirex.SPC;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivirex.controls.Keys;
import com.brivirex.controls.NoteListener;

public class SampleStepKey extends LinearLayout implements View.OnClickListener, NoteListener {
	private NoteListener listener;
	private Keys keys;
	private Button octaveUpButton, octaveDownButton;

	public SampleStepKey(Activity context) {
    	super(context);
        LayoutInflater inflater = context.getLayoutInflater();
		inflater.inflate(LayoutIds.sample_steps_key, this);

        keys = (Keys) findViewById(ViewIds.Keys);
        keys.setKeyImage(DrawableIds.keys_white, DrawableIds.keys_white_down, DrawableIds.keys_black, DrawableIds.keys_black_down);
        keys.setListener(this);

        octaveUpButton = (Button) findViewById(ViewIds.OctaveUp);
        octaveUpButton.setOnClickListener(this);

        octaveDownButton = (Button) findViewById(ViewIds.OctaveDown);
        octaveDownButton.setOnClickListener(this);
	}
	
	private void sendNote() {
		if (listener != null) {
			int note = keys.getPressedNote();
			if (note != -1) {
				// The key index is offset from 60, so key 4 gives 64, or 76 with octave up on.
				note += 60;
		        if (octaveUpButton.isSelected()) {
		        	note += 12;
		        }
		        if (octaveDownButton.isSelected()) {
		        	note -= 12;
		        }
			}
			listener.onNote(note);
		}
	}

	@Override
	public final void onNote(int note) {
		sendNote();
    }
	
    public final void setListener(NoteListener listener) {
    	this.listener = listener;
    }

	@Override
	public void onClick(View v) {
        if (v == octaveUpButton) {
        	octaveUpButton.setSelected(!octaveUpButton.isSelected());
        	octaveDownButton.setSelected(false);
        	sendNote();
        } else if (v == octaveDownButton) {
        	octaveDownButton.setSelected(!octaveDownButton.isSelected());
        	octaveUpButton.setSelected(false);
        	sendNote();
        }
	}

	/**
	 * Only the key within the octave is kept: 74 shows key 2 with octave up on, 64 shows key 4
	 * with neither toggle on, and 0 selects no octave toggle.
	 */
	public void setNote(int note) {
		keys.setNote(note % 12);
		octaveUpButton.setSelected(note > 71);
		octaveDownButton.setSelected(note < 60 && note > 0);
	}
}

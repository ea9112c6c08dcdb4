package com.brivirex.controls;

/**
 * Receives key presses of a keyboard. The note is the key index, or -1 when no key is pressed.
 */
public interface NoteListener {
	void onNote(int note);
}

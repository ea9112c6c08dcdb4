package com.brivirex.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirex.SPC.LayoutIds;
import com.brivirex.SPC.ViewIds;

/**
 * The app's dialog: a header with icon and title, a content frame and up to three buttons. A
 * button with a listener only calls it, so the listener decides whether the dialog closes; a
 * button without one dismisses the dialog.
 */
public class AppDialog extends Dialog {
	private ImageView iconView;

	private TextView titleView;

	private FrameLayout contentFrame;

	private View buttonBar;

	private Button positiveButton;

	private Button negativeButton;

	private Button neutralButton;

	private DialogInterface.OnClickListener positiveListener;

	private DialogInterface.OnClickListener negativeListener;

	private DialogInterface.OnClickListener neutralListener;

	public AppDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(LayoutIds.custom_dialog);

		iconView = (ImageView) findViewById(ViewIds.Icon);
		titleView = (TextView) findViewById(ViewIds.Title);
		contentFrame = (FrameLayout) findViewById(ViewIds.Content);
		buttonBar = findViewById(ViewIds.ButtonBar);
		positiveButton = (Button) findViewById(ViewIds.PositiveButton);
		negativeButton = (Button) findViewById(ViewIds.NegativeButton);
		neutralButton = (Button) findViewById(ViewIds.NeutralButton);
		positiveButton.setOnClickListener(this::onButtonClick);
		negativeButton.setOnClickListener(this::onButtonClick);
		neutralButton.setOnClickListener(this::onButtonClick);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	/** Shows a drawable left of the title */
	public void setIcon(int drawableId) {
		iconView.setImageResource(drawableId);
		iconView.setVisibility(View.VISIBLE);
	}

	/** Puts a text in the content frame, replacing any content */
	public void setMessage(int messageId) {
		View message = LayoutInflater.from(getContext()).inflate(LayoutIds.custom_dialog_message,
				contentFrame, false);
		((TextView) message.findViewById(ViewIds.Message)).setText(messageId);
		setContentView(message);
	}

	/** Puts the view in the content frame, replacing any content */
	@Override
	public void setContentView(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		positiveListener = listener;
		showButton(positiveButton, text);
	}

	public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(getContext().getText(textId), listener);
	}

	public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		negativeListener = listener;
		showButton(negativeButton, text);
	}

	public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setNegativeButton(getContext().getText(textId), listener);
	}

	public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		neutralListener = listener;
		showButton(neutralButton, text);
	}

	public void setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		setNeutralButton(getContext().getText(textId), listener);
	}

	private void showButton(Button button, CharSequence text) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		buttonBar.setVisibility(View.VISIBLE);
	}

	private void onButtonClick(View v) {
		DialogInterface.OnClickListener listener;
		int which;
		if (v == positiveButton) {
			listener = positiveListener;
			which = DialogInterface.BUTTON_POSITIVE;
		} else if (v == negativeButton) {
			listener = negativeListener;
			which = DialogInterface.BUTTON_NEGATIVE;
		} else {
			listener = neutralListener;
			which = DialogInterface.BUTTON_NEUTRAL;
		}
		if (listener != null) {
			listener.onClick(this, which);
		} else {
			dismiss();
		}
	}
}

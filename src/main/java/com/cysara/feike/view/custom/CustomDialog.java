/*
 * A title-less dialog whose content is built in code on every showCommonDialog call: a centered
 * message above two equal-width buttons. Each button calls its listener with this dialog and a
 * DialogInterface button code, and dismisses the dialog itself only when no listener was given.
 */
package com.cysara.feike.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with a left and a right button. Each button hands the dialog to its listener
 * (as BUTTON_NEGATIVE and BUTTON_POSITIVE); the listener decides whether it closes.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// The feature request has to come before any content is set, so it is made in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Each call rebuilds the whole view tree and replaces the content before showing; calling it
	 * again on the same dialog swaps in the new texts and listeners.
	 */
	public void showCommonDialog(String message, String leftText, String rightText,
			DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
		Context context = getContext();
		// 16 dp is converted to pixels once and used as the outer padding and as the gap under the
		// message.
		int padding = dp(16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, 0, 0, padding);
		root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 1 splits the row into two equal halves whatever the label
		// lengths.
		buttons.addView(makeButton(leftText, leftListener, DialogInterface.BUTTON_NEGATIVE),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(makeButton(rightText, rightListener, DialogInterface.BUTTON_POSITIVE),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		show();
	}

	/**
	 * which is passed through unchanged, so a listener shared by both buttons can tell them apart.
	 */
	private Button makeButton(String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a listener is set, the dialog stays open until that listener dismisses it.
				if (listener != null) {
					listener.onClick(CustomDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
		return button;
	}

	/**
	 * Converts dp to pixels for the current display; at density 2.0, 16 dp becomes 32 px, and the
	 * cast drops any fraction.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources()
				.getDisplayMetrics());
	}
}

/*
 * Text view that acts as a button: a click starts dictation through a VoiceInputHelper, made on
 * the first click and reused after that, with this view as the dialog listener. Each recognition
 * result is parsed and appended to the target text field, and each error shows its description in
 * a toast.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * Voice input button: a tap opens the dictation dialog, and the recognized text is added to the
 * text field it is joined to.
 */
public class VoiceRecordView extends TextView implements View.OnClickListener, RecognizerDialogListener {

	/**
	 * Null until set; results that arrive while it is null are dropped.
	 */
	private EditText inputTarget;

	private VoiceInputHelper voiceInput;

	public VoiceRecordView(Context context) {
		this(context, null);
	}

	public VoiceRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(this);
	}

	/**
	 * The text field the recognized text goes into.
	 */
	public void setInputTarget(EditText inputTarget) {
		this.inputTarget = inputTarget;
	}

	@Override
	public void onClick(View v) {
		if (voiceInput == null) {
			voiceInput = new VoiceInputHelper(getContext());
		}
		voiceInput.startListening(this);
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		if (inputTarget != null) {
			// Results can arrive in several pieces, and each is appended in turn, so the text
			// builds up after whatever the field already holds.
			inputTarget.append(SpeechResultParser.parse(result.getResultString()));
		}
	}

	@Override
	public void onError(SpeechError error) {
		Toast.makeText(getContext(), error.getErrorDescription(), Toast.LENGTH_SHORT).show();
	}
}

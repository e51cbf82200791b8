/*
 * Fields-only holder of a questionnaire row's views for QuestionnaireItemRenderer; besides the
 * views it keeps a reference to the renderer it was made for.
 */
package com.cysara.feike.control.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Child views of one questionnaire row. Filled once by bindView and stored in the row's tag.
 */
class QuestionnaireItemHolder {
	public TextView numberView;
	public TextView questionView;
	public RadioGroup radioGroup;
	public LinearLayout checkboxContainer;
	public EditText editText;
	public TextView maxSelectionView;
	final QuestionnaireItemRenderer adapter;

	QuestionnaireItemHolder(QuestionnaireItemRenderer adapter) {
		this.adapter = adapter;
	}
}

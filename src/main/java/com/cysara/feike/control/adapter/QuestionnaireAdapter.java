/*
 * Builds and fills questionnaire rows, one per question, with its number, its text and an answer
 * widget chosen by type: radio buttons, check boxes or a text box. Each row keeps a
 * QuestionViewHolder in its tag and adds option views as needed, hiding spare ones, so one row
 * view can serve questions with different option counts. Listeners made per option or per question
 * are bound to the current item's objects. bindView inflates extra options with the inflater saved
 * by createView, so createView must run first.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean;
import com.cysara.feike.domain.PaperParserBean.PaperContentParserBean.QuestionParserBean.QuestionOptionParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

public class QuestionnaireAdapter implements ItemViewFactory<QuestionParserBean> {
	private Context context;
	private LayoutInflater inflater;

	public QuestionnaireAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, QuestionParserBean item, int position) {
		// The first inflater seen is kept and later reused by bindView to inflate added option
		// views.
		if (this.inflater == null)
			this.inflater = inflater;
		return inflater.inflate(R.layout.questionnaire_list_item, null);
	}

	@Override
	public void bindView(View view, QuestionParserBean item, int position) {
		// The holder is built once per row view and stored in its tag, so later binds skip the
		// view lookups.
		QuestionViewHolder holder = (QuestionViewHolder) view.getTag();
		if (holder == null) {
			holder = new QuestionViewHolder(this);
			holder.numberView = (TextView) view.findViewById(R.id.questionnaire_list_item_number);
			holder.questionView = (TextView) view.findViewById(R.id.questionnaire_list_item_question);
			holder.maxSelectionView = (TextView) view.findViewById(R.id.questionnaire_list_item_max_selection);
			holder.radioGroup = (RadioGroup) view.findViewById(R.id.questionnaire_list_item_radio_group);
			holder.checkboxContainer = (LinearLayout) view.findViewById(R.id.questionnaire_list_item_checkbox_container);
			holder.editText = (EditText) view.findViewById(R.id.questionnaire_list_item_edit_text);

			view.setTag(holder);
		}

		holder.questionView.setText(item.getQuestion());
		// Numbers are one-based: position 0 shows "1. ".
		holder.numberView.setText(String.valueOf(position + 1) + ". ");

		// Every answer widget is hidden first, and only the one for this type is shown again. An
		// unknown type leaves them all hidden and, with drawable still 0, no type icon.
		holder.radioGroup.setVisibility(View.GONE);
		holder.checkboxContainer.setVisibility(View.GONE);
		holder.editText.setVisibility(View.GONE);
		holder.maxSelectionView.setVisibility(View.GONE);

		List<QuestionOptionParserBean> children = item.getOptions();
		int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.questionnaire_list_item_options_margin);
		int drawable = 0;
		// 0: single choice, 1: multiple choice, 2: true or false, 3: essay
		switch (item.getType()) {
		case 2:
			// Type 2 falls through to case 0 and reuses the radio group. The check below keeps
			// this icon for type 2 and sets the single-choice icon only for type 0.
			drawable = R.drawable.question_type_true_or_false;
		case 0:
			if (0 == item.getType()) {
				drawable = R.drawable.question_type_single_choice;
			}

			holder.radioGroup.setVisibility(View.VISIBLE);
			// Only missing buttons are inflated, and the container never shrinks. With 3 existing
			// buttons and 5 options, 2 are added. With 5 existing buttons and 3 options, the last
			// 2 are hidden below.
			int childrenSize = holder.radioGroup.getChildCount();
			for (int i = childrenSize; i < children.size(); i++) {
				View choice = inflater.inflate(R.layout.questionnaire_list_item_radio_button, null);
				holder.radioGroup.addView(choice);
			}
			// Listeners from the previous question are detached so that unchecking by the group
			// does not write into that question's options.
			for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
				((RadioButton) holder.radioGroup.getChildAt(i)).setOnCheckedChangeListener(null);
			}

			for (int i = 0; i < children.size(); i++) {
				QuestionOptionParserBean option = children.get(i);
				RadioButton button = (RadioButton) holder.radioGroup.getChildAt(i);

				// Each button's listener is tied to its own option and is set before setChecked,
				// so the event from restoring the checked state reaches this option's listener.
				button.setOnCheckedChangeListener(new SingleChoiceListener(this, option));

				button.setVisibility(View.VISIBLE);
				button.setText(option.getContent());
				button.setChecked(option.isCheck());

				// The layout params are reset on every bind, so new and reused buttons get full
				// width and the same vertical margins.
				RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) button.getLayoutParams();
				params.width = RadioGroup.LayoutParams.MATCH_PARENT;
				params.height = RadioGroup.LayoutParams.WRAP_CONTENT;
				params.setMargins(0, topMargin, 0, topMargin);
				button.setLayoutParams(params);
			}

			for (int i = children.size(); i < holder.radioGroup.getChildCount(); i++) {
				RadioButton button = (RadioButton) holder.radioGroup.getChildAt(i);
				button.setVisibility(View.GONE);
			}

			break;
		case 1:
			holder.checkboxContainer.setVisibility(View.VISIBLE);
			// The limit line shows only for a positive maximum.
			if (item.getMaxSelectionCount() > 0) {
				holder.maxSelectionView.setVisibility(View.VISIBLE);
				holder.maxSelectionView.setText(context.getString(R.string.questionnaire_list_item_max_selection, item.getMaxSelectionCount()));
			}

			int count = holder.checkboxContainer.getChildCount();
			for (int i = count; i < children.size(); i++) {
				View choice = inflater.inflate(R.layout.questionnaire_list_item_checkbox, null);
				holder.checkboxContainer.addView(choice);
			}

			for (int i = 0; i < children.size(); i++) {
				QuestionOptionParserBean option = children.get(i);
				CheckBox box = (CheckBox) holder.checkboxContainer.getChildAt(i);
				// The new listener replaces the previous question's listener before setChecked, so
				// restoring the state reports to this question's option.
				box.setOnCheckedChangeListener(new MultipleChoiceListener(this, option));

				box.setVisibility(View.VISIBLE);
				box.setText(option.getContent());
				box.setChecked(option.isCheck());

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) box.getLayoutParams();
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.setMargins(0, topMargin, 0, topMargin);
				box.setLayoutParams(params);
			}

			for (int i = children.size(); i < holder.checkboxContainer.getChildCount(); i++) {
				CheckBox button = (CheckBox) holder.checkboxContainer.getChildAt(i);
				button.setVisibility(View.GONE);
			}

			drawable = R.drawable.question_type_multiple_choice;
			break;
		case 3:
			drawable = R.drawable.question_type_essay;

			holder.editText.setVisibility(View.VISIBLE);
			// One watcher per text box is made on first use and kept in its tag, so rebinding
			// never adds a second watcher.
			EssayTextWatcher watcher = (EssayTextWatcher) holder.editText.getTag();
			if (null == watcher) {
				watcher = new EssayTextWatcher();
				holder.editText.addTextChangedListener(watcher);
				holder.editText.setTag(watcher);
			}

			// The watcher is bound to this question before setText, so the change events from
			// loading the saved answer reach the watcher for this question.
			watcher.bind(item);
			holder.editText.setText(item.getInputedAnswer());

			break;
		}

		// A drawable of 0 sets no left icon. For any other value, the icon sits left of the
		// question number.
		holder.numberView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
	}
}

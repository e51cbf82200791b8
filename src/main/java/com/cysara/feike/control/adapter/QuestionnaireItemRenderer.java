/*
 * Renders one questionnaire question per row and picks its answer widget by type: 0 shows a radio
 * group, 1 a checkbox list with an optional limit, 3 a text field, and other types only the number
 * and question. Rows are recycled, so bindView caches child views in a holder on the row tag. It
 * also grows pools of option widgets, hides the spares, and rebinds listeners so that answers go
 * back into the current question's beans. createView must run before bindView, since it captures
 * the inflater used to add option widgets.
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

/**
 * 问卷通用列表项
 * 
 * 各种问题类型公用适配器，根据item的类型显示相应的视图
 * 
 */
public class QuestionnaireItemRenderer implements ItemViewFactory<QuestionParserBean> {

	private Context context;
	/**
	 * Set by the first createView call and used by bindView to inflate option widgets.
	 */
	private LayoutInflater inflater;

	public QuestionnaireItemRenderer(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, QuestionParserBean item, int position) {
		if (this.inflater == null) {
			this.inflater = inflater;
		}
		return inflater.inflate(R.layout.questionnaire_list_item, null);
	}

	@Override
	public void bindView(View view, QuestionParserBean item, int position) {
		// Built once per row view and cached on its tag, so view lookups happen only on the first
		// bind.
		QuestionnaireItemHolder holder = (QuestionnaireItemHolder) view.getTag();
		if (holder == null) {
			holder = new QuestionnaireItemHolder(this);
			holder.numberView = (TextView) view.findViewById(R.id.questionnaire_list_item_number);
			holder.questionView = (TextView) view.findViewById(R.id.questionnaire_list_item_question);
			holder.maxSelectionView = (TextView) view.findViewById(R.id.questionnaire_list_item_max_selection);
			holder.radioGroup = (RadioGroup) view.findViewById(R.id.questionnaire_list_item_radio_group);
			holder.checkboxContainer = (LinearLayout) view.findViewById(R.id.questionnaire_list_item_checkbox_container);
			holder.editText = (EditText) view.findViewById(R.id.questionnaire_list_item_edit_text);
			view.setTag(holder);
		}

		holder.questionView.setText(item.getQuestion());
		holder.numberView.setText(String.valueOf(position + 1) + ". ");
		// Required questions get an icon to the left of the number; 0 clears an icon left from an
		// earlier question.
		int res = item.isRequired() ? R.drawable.icon_question_required : 0;
		holder.numberView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);

		// Everything type-specific is hidden first, so a recycled row shows only what its current
		// type turns on.
		holder.radioGroup.setVisibility(View.GONE);
		holder.checkboxContainer.setVisibility(View.GONE);
		holder.editText.setVisibility(View.GONE);
		holder.maxSelectionView.setVisibility(View.GONE);

		List<QuestionOptionParserBean> options = item.getOptions();
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.questionnaire_list_item_options_margin);

		switch (item.getType()) {
			case 0: // 单选
				holder.radioGroup.setVisibility(View.VISIBLE);
				// The pool only grows, to one button per option. For example, a row that holds 2
				// buttons and now binds 4 options gains 2 buttons.
				for (int i = holder.radioGroup.getChildCount(); i < options.size(); i++) {
					View o = inflater.inflate(R.layout.questionnaire_list_item_radio_button, null);
					holder.radioGroup.addView(o);
				}
				// Listeners from the previous question are detached so that unchecking by the group
				// does not write into that question's options.
				for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
					((RadioButton) holder.radioGroup.getChildAt(i)).setOnCheckedChangeListener(null);
				}
				// Each button gets a listener for its own option before its state is restored from
				// that option.
				for (int i = 0; i < options.size(); i++) {
					QuestionOptionParserBean option = options.get(i);
					RadioButton radioButton = (RadioButton) holder.radioGroup.getChildAt(i);
					radioButton.setOnCheckedChangeListener(new RadioOptionListener(this, option));
					radioButton.setVisibility(View.VISIBLE);
					radioButton.setText(option.getContent());
					radioButton.setChecked(option.isCheck());
					// The group gave these buttons RadioGroup params when they were added. Each
					// button spans the width with the shared margin above and below.
					RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
					lp.width = RadioGroup.LayoutParams.MATCH_PARENT;
					lp.height = RadioGroup.LayoutParams.WRAP_CONTENT;
					lp.setMargins(0, margin, 0, margin);
					radioButton.setLayoutParams(lp);
				}
				// Spare buttons are hidden rather than removed, and they stay in the pool for
				// later questions.
				for (int i = options.size(); i < holder.radioGroup.getChildCount(); i++) {
					((RadioButton) holder.radioGroup.getChildAt(i)).setVisibility(View.GONE);
				}
				break;
			case 1: // 多选
				holder.checkboxContainer.setVisibility(View.VISIBLE);
				// The limit line appears only for a positive maximum; otherwise it stays hidden
				// from the reset above.
				if (item.getMaxSelectionCount() > 0) {
					holder.maxSelectionView.setVisibility(View.VISIBLE);
					holder.maxSelectionView.setText(context.getString(R.string.questionnaire_list_item_max_selection,
							item.getMaxSelectionCount()));
				}
				for (int i = holder.checkboxContainer.getChildCount(); i < options.size(); i++) {
					View o = inflater.inflate(R.layout.questionnaire_list_item_checkbox, null);
					holder.checkboxContainer.addView(o);
				}
				for (int i = 0; i < options.size(); i++) {
					QuestionOptionParserBean option = options.get(i);
					CheckBox checkbox = (CheckBox) holder.checkboxContainer.getChildAt(i);
					// The listener is replaced before setChecked, so restoring the state never
					// writes into the previous question's option.
					checkbox.setOnCheckedChangeListener(new CheckboxOptionListener(this, option));
					checkbox.setVisibility(View.VISIBLE);
					checkbox.setText(option.getContent());
					checkbox.setChecked(option.isCheck());
					LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) checkbox
							.getLayoutParams();
					lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
					lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					lp.setMargins(0, margin, 0, margin);
					checkbox.setLayoutParams(lp);
				}
				for (int i = options.size(); i < holder.checkboxContainer.getChildCount(); i++) {
					((CheckBox) holder.checkboxContainer.getChildAt(i)).setVisibility(View.GONE);
				}
				break;
			case 3: // 简答题
				holder.editText.setVisibility(View.VISIBLE);
				// Each text field has one watcher, kept in the field's tag, so a recycled field
				// does not collect extra watchers.
				AnswerTextWatcher watcher = (AnswerTextWatcher)holder.editText.getTag();
				if (watcher == null) {
					watcher = new AnswerTextWatcher();
					holder.editText.addTextChangedListener(watcher);
					holder.editText.setTag(watcher);
				}
				// The bean is switched before setText, so the change event fired by setText
				// reaches the watcher with this question already set.
				watcher.setBean(item);
				holder.editText.setText(item.getInputedAnswer());
				break;
			default:
				break;
		}
	}

}

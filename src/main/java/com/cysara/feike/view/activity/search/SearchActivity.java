/*
 * Hosts a keyword box over two panes: a search history list, and a tab host whose six category
 * screens are switched by a radio group. performSearch saves the keyword and hands it to the
 * current tab's activity when that activity is Searchable, then sets that category's bit in
 * searchFlags. Changing category searches again only when its bit is clear, so each category is
 * searched at most once per submitted keyword. Submitting from the keyboard or from a final voice
 * result clears all bits. Voice input runs through VoiceInputHelper, and this activity receives
 * the recognizer's results and errors.
 */
package com.cysara.feike.view.activity.search;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ui.helper.Logger;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.SpeechResultParser;
import com.cysara.feike.common.VoiceInputHelper;
import com.cysara.feike.db.SearchHistoryDao;
import com.cysara.feike.db.SearchHistoryDaoImpl;
import com.winnovo.feiclass.chj.R;

import java.util.List;

@SuppressWarnings("deprecation")
public class SearchActivity extends TabActivity implements TextWatcher,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		TextView.OnEditorActionListener, RecognizerDialogListener {
	private static final String logTag = SearchActivity.class.getName();

	private LayoutInflater inflater;

	private View historyContainer;
	private ListView historyList;
	SearchHistoryAdapter historyAdapter;
	private View resultContainer;
	EditText keywordInput;
	private View deleteButton;
	private RadioGroup categoryGroup;
	private TabHost tabHost;

	private SearchHistoryDao historyDao;

	private VoiceInputHelper voiceInput;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before getTabHost is called, since TabActivity looks up its tab
		// host in it.
		setContentView(R.layout.search_tab_main);
		// 使用LayoutInflater来加载xml中的布局
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		this.voiceInput = new VoiceInputHelper(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 返回
		findViewById(R.id.search_btn_back).setOnClickListener(this);
		// 语音
		findViewById(R.id.search_btn_voice).setOnClickListener(this);

		// 搜索历史
		this.historyContainer = findViewById(R.id.search_history_list_container);
		this.historyList = (ListView) findViewById(R.id.search_history_list);
		this.historyAdapter = new SearchHistoryAdapter(SearchActivity.this);
		this.historyList.setAdapter(this.historyAdapter);
		// 搜索结果
		this.resultContainer = findViewById(R.id.search_result_container);
		this.historyList
				.setOnItemClickListener(new HistoryItemClickListener(this));
		findViewById(R.id.search_history_list_clear).setOnClickListener(this);
		// 关键字
		this.keywordInput = (EditText) findViewById(R.id.search_input_keywords);
		this.keywordInput.setOnEditorActionListener(this);
		this.keywordInput.setOnClickListener(this);
		this.keywordInput.addTextChangedListener(this);
		// 删除关键字
		this.deleteButton = findViewById(R.id.search_input_delete);
		this.deleteButton.setOnClickListener(this);
		// 搜索结果分类
		this.categoryGroup = (RadioGroup) findViewById(R.id.search_result_categories);
		this.tabHost = getTabHost();
		// Tabs and radio buttons are added in the same order, so radio index i matches tab i and
		// search bit 1 << i: class 0, read 1, ask 2, speech 3, plan 4, task 5.
		this.addCategoryTab(R.string.res_type_class, SearchClassActivity.class);
		this.addCategoryTab(R.string.res_type_read, SearchReadActivity.class);
		this.addCategoryTab(R.string.res_type_ask, SearchAskActivity.class);
		this.addCategoryTab(R.string.res_type_speech, SearchSpeechActivity.class);
		this.addCategoryTab(R.string.res_type_plan, SearchStudyPlanActivity.class);
		this.addCategoryTab(R.string.res_type_task, SearchTaskActivity.class);
		this.categoryGroup = (RadioGroup) findViewById(R.id.search_result_categories);
		// The first button is checked before the change listener is attached, so this initial
		// selection does not trigger a search.
		if (this.categoryGroup.getChildCount() > 0) {
			((RadioButton) this.categoryGroup.getChildAt(0)).setChecked(true);
		}
		this.categoryGroup.setOnCheckedChangeListener(this);

		// 历史记录
		this.historyDao = new SearchHistoryDaoImpl(this);

		// Without a keyword extra, the history returned by loadHistory(0, 24) is shown, and the
		// pane stays hidden when that history is empty. With a keyword, the box is filled and
		// searched at once.
		final String keywords = getIntent().getStringExtra("keywords");
		if (keywords == null || keywords.equals("")) {
			// 加载输入框下方的历史记录
			final List<String> historyList = this.historyDao.loadHistory(0, 24);
			this.historyAdapter.setItems(historyList);
			this.historyAdapter.notifyDataSetChanged();
			this.historyContainer
					.setVisibility(historyList != null
							&& historyList.size() > 0 ? View.VISIBLE : View.GONE);
		} else {
			this.keywordInput.setText(keywords);
			this.performSearch();
		}
	}

	/**
	 * submitted lets back return from the history pane to the results once a search has been
	 * submitted. searchFlags holds one bit per category already searched for the current keyword.
	 */
	boolean submitted = false;
	int searchFlags = 0;

	/**
	 * The keyword is saved to history even when it is blank.
	 */
	final void performSearch() {
		this.historyContainer.setVisibility(View.GONE);
		this.resultContainer.setVisibility(View.VISIBLE);
		// 保存搜索关键字
		this.historyDao.saveKeyword(this.keywordInput.getEditableText()
				.toString());

		final String keyword = this.keywordInput.getEditableText().toString();
		final Activity currentActivity = SearchActivity.this.getCurrentActivity();
		// Only a Searchable tab gets the keyword and its bit, so a non-searchable tab stays
		// unmarked. Example: with ask checked (index 2), the bit is 1 << 2 = 4, and searchFlags 1
		// becomes 1 | 4 = 5.
		if (currentActivity instanceof Searchable) {
			((Searchable) currentActivity).onKeywordSearch(keyword);
			addSearchFlag(toSearchFlag(this.getCheckedCategoryIndex()));
		} else {
			Log.w(logTag, "activity is not searchable");
		}
	}

	/**
	 * Returns -1 when no button is checked, and toSearchFlag turns -1 into 0, so no bit is set.
	 */
	private int getCheckedCategoryIndex() {
		int checkedIndex = -1;
		for (int i = 0; i < this.categoryGroup.getChildCount(); i++) {
			if (((RadioButton) this.categoryGroup.getChildAt(i)).isChecked()) {
				checkedIndex = i;
				break;
			}
		}
		return checkedIndex;
	}

	/**
	 * 每种结果只搜索一次
	 */
	private void addSearchFlag(final int i) {
		this.searchFlags = this.searchFlags | i;
	}

	private boolean hasSearchFlag(final int i) {
		// Example: with searchFlags 5 (class and ask searched), read's bit 2 gives 5 & 2 = 0, so
		// read has not been searched yet.
		return (this.searchFlags & i) > 0;
	}

	@SuppressWarnings("rawtypes")
	private void addCategoryTab(final int tabResId, final Class clazz) {
		final String tabName = getString(tabResId);
		final Intent intent = new Intent(this, clazz);
		// The intent's keywords extra is read from the box when the tab is added, before onCreate
		// copies the incoming keyword into the box.
		intent.putExtra("keywords", this.keywordInput.getText().toString());
		this.tabHost.addTab(this.tabHost.newTabSpec(tabName)
				.setIndicator(tabName).setContent(intent));
		final RadioButton button = (RadioButton) this.inflater.inflate(
				R.layout.tab_radio_group_radio, this.categoryGroup, false);
		// The button tag equals the tab spec name, which is how onCheckedChanged finds the tab for
		// a checked button.
		button.setTag(tabName);
		button.setText(tabName);
		this.categoryGroup.addView(button);
	}

	@Override
	public void onCheckedChanged(final RadioGroup radiogroup, final int i) {
		RadioButton radioButton;
		for (int j = 0; j < radiogroup.getChildCount(); j++) {
			radioButton = (RadioButton) this.categoryGroup.getChildAt(j);
			if (radioButton.isChecked()) {
				final String tag = (String) radioButton.getTag();
				this.tabHost.setCurrentTabByTag(tag);
				// Example: after class was searched (flags 1), checking read (j = 1, bit 2)
				// searches because 1 & 2 = 0. Checking class again skips because 1 & 1 = 1.
				if (!this.hasSearchFlag(toSearchFlag(j))) {
					this.performSearch();
				}
				break;
			}
		}
	}

	/**
	 * 根据分类序号生成flag
	 */
	private int toSearchFlag(final int i) {
		return i < 0 ? 0 : (1 << i);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.search_input_keywords: {
			// Tapping the box reloads the history and shows that pane even when the list is empty,
			// hiding the results until back or a new search.
			final List<String> historyList = this.historyDao.loadHistory(0, 24);
			this.historyAdapter.setItems(historyList);
			this.historyAdapter.notifyDataSetChanged();
			this.historyContainer.setVisibility(View.VISIBLE);
			this.resultContainer.setVisibility(View.GONE);
		}
			break;
		case R.id.search_input_delete:
			// Emptying the text also hides this delete button through onTextChanged.
			this.keywordInput.setText("");
			break;
		case R.id.search_history_list_clear:
			Logger.debug(logTag, "search_history_list_clear clicked!");
			this.historyDao.clearHistory();
			this.historyAdapter.clear();
			break;
		case R.id.search_btn_back:
			this.onBackPressed();
			break;
		case R.id.search_btn_voice:
			this.voiceInput.startListening(this);
			// The box is emptied as listening starts because onResult appends each recognized
			// piece to the existing text.
			this.keywordInput.setText(null);// 清空显示内容
			Toast.makeText(this, R.string.text_iat_begin, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(final TextView textView, final int actionId,
			final KeyEvent keyEvent) {

		// A keyboard search clears all category bits, so each category searches the new keyword
		// once when selected. Returning true consumes the action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			this.submitted = true;
			this.searchFlags = 0;
			this.performSearch();
			return true;
		}

		return false;
	}

	@Override
	public void beforeTextChanged(final CharSequence charSequence,
			final int i, final int j, final int k) {
	}

	@Override
	public void afterTextChanged(final Editable editable) {
	}

	@Override
	public void onTextChanged(final CharSequence charSequence, final int i,
			final int j, final int k) {
		if (AppUtils.hasText(charSequence.toString())) {
			this.deleteButton.setVisibility(View.VISIBLE);
		} else {
			this.deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// After a submitted search, back from the history pane returns to the results instead of
		// leaving the screen.
		if (this.historyContainer.getVisibility() == View.VISIBLE
				&& this.submitted) {
			this.historyContainer.setVisibility(View.GONE);
			this.resultContainer.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		// Stops any voice listening when the screen is no longer visible.
		this.voiceInput.cancel();
		super.onStop();
	}

	@Override
	public void onError(final SpeechError error) {
		Logger.error(logTag, error.getErrorDescription(), error);
		Toast.makeText(this, error.getErrorDescription(), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onResult(final RecognizerResult results, final boolean isLast) {
		// Full stops are stripped from each recognized piece. Partial results keep appending, and
		// only the last one marks the search as submitted, clears the bits and searches.
		String res = SpeechResultParser.parse(results.getResultString());
		if (res != null) {
			res = res.replaceAll("。", "");// 去掉句号
		}
		this.keywordInput.append(res);
		keywordInput.setSelection(keywordInput.length());// 将光标移至文字末尾
		if (isLast) {// 只在最后一个结果时搜索
			this.submitted = true;
			this.searchFlags = 0;
			this.performSearch();
		}
	}
}

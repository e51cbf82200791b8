/*
 * Base screen for picking users from a paged, searchable pull-to-refresh list. Subclasses supply
 * loadData, which runs at start and when the keyboard's search action is pressed. Each choice is
 * kept both as a flag on the user bean and in selectedUsers, and is updated from row clicks and
 * check boxes; single-choice mode clears earlier picks. The right title button returns the choice
 * as the "users" extra with RESULT_OK, or returns RESULT_CANCELED when nothing is picked.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedListAdapter;
import com.cysara.feike.control.adapter.UserSelectBinder;
import com.cysara.feike.domain.SelectableUserParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.winnovo.feiclass.chj.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectUsersActivity extends BaseActivity implements
		TextWatcher, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private String title;
	protected PullToRefreshListView listView;
	protected PagedListAdapter<SelectableUserParserBean> adapter;
	protected EditText searchInput;
	private View deleteButton;

	/**
	 * Picked users in the order they were picked; an ArrayList so it can go straight into the
	 * result intent.
	 */
	protected ArrayList<SelectableUserParserBean> selectedUsers;
	protected List<SelectableUserParserBean> users;

	/**
	 * Read from the intent key as spelled; true limits the selection to one user.
	 */
	private boolean singleChoice;

	@Override
	protected void initLayout() {
		setContentView(R.layout.group_create_activity);

		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		UserSelectBinder binder = new UserSelectBinder(this, this);
		adapter = new PagedListAdapter<SelectableUserParserBean>(this, binder);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		searchInput = (EditText) findViewById(R.id.search_input_keywords);
		searchInput.setOnEditorActionListener(this);
		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		deleteButton = findViewById(R.id.search_input_delete);
		deleteButton.setOnClickListener(this);
		setRightButton("完成", R.drawable.top_right_button_bg, this);
	}

	@Override
	protected void initData() {
		title = getIntent().getStringExtra("KEY_TITLE");
		singleChoice = getIntent().getBooleanExtra(
				"KEY_SINGLE_CHIOCE", false);
		setTitle(getTitleText());
		users = new ArrayList<SelectableUserParserBean>();
		selectedUsers = new ArrayList<SelectableUserParserBean>();
		setBackButton();
		// loadData runs last, after the title, lists and back button are set up.
		loadData();
	}

	protected CharSequence getTitleText() {
		return this.title;
	}

	protected abstract void loadData();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_btn_right:
			submitSelection();
			break;
		case R.id.search_input_delete:
			searchInput.setText("");
			break;
		}
	}

	/**
	 * 提交修改
	 * */
	private void submitSelection() {
		// An empty selection cancels instead of returning an empty list.
		if (selectedUsers != null && selectedUsers.size() > 0) {
			Intent data = new Intent();
			data.putExtra("users", selectedUsers);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		// The result is set before leaving, because onBackPressed closes the screen.
		onBackPressed();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// unused.
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions include one header row, so position 1 maps to item 0; position 0 is
		// clamped to item 0 as well.
		position = position - 1 < 0 ? 0 : position - 1;
		SelectableUserParserBean user = adapter.getItem(position);
		// The flag is toggled first and the list is then synced to it: deselecting removes the
		// user, and selecting adds the user if absent, after clearing the others in single-choice
		// mode.
		user.setSeleted(!user.isSeleted());

		if (!user.isSeleted()) {
			selectedUsers.remove(user);
		} else if (!selectedUsers.contains(user)) {
			if (singleChoice) {
				for (SelectableUserParserBean seleted : selectedUsers) {
					seleted.setSeleted(false);
				}
				selectedUsers.clear();
			}

			selectedUsers.add(user);
		}

		// Redraws the rows so their check states follow the flags.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Joins user ids with commas, e.g. ids 3 and 7 give "3,7"; an empty list gives "".
	 */
	public static String joinUserIds(
			List<SelectableUserParserBean> selectedUsers) {
		StringBuffer buffer = new StringBuffer();
		for (SelectableUserParserBean u : selectedUsers) {
			buffer.append(u.getUserId()).append(",");
		}
		// Drops the trailing comma: "5," has length 2, more than 1, so it becomes "5".
		if (buffer.length() > ",".length()) {
			buffer.setLength(buffer.length() - ",".length());
		}
		return buffer.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The delete button is visible only while the input has text.
		if (AppUtils.hasText(s.toString())) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action reloads; other actions return false so default handling
		// continues.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			loadData();
			return true;
		}

		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Relies on the check box's tag holding the row's user.
		SelectableUserParserBean user = (SelectableUserParserBean) buttonView.getTag();
		user.setSeleted(isChecked);

		// Same list rules as onItemClick, but the flag follows the box state instead of being
		// toggled.
		if (isChecked) {
			if (!selectedUsers.contains(user)) {
				if (singleChoice) {
					for (SelectableUserParserBean seleted : selectedUsers) {
						seleted.setSeleted(false);
					}
					selectedUsers.clear();
				}

				selectedUsers.add(user);
			}
		} else {
			selectedUsers.remove(user);
		}

		adapter.notifyDataSetChanged();
	}
}

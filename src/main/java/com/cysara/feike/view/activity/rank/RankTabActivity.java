/*
 * Hosts the ranking screens as tabs, with one RankDetailsActivity per visible radio button, each
 * started with its own resType. Each tab's tag is the string form of its button id, so checking a
 * radio button selects the matching tab by tag. The title bar has a back button, shown unless
 * KEY_FLAG is false, and a search button that always opens SearchActivity for MICRO-CLASS.
 */
package com.cysara.feike.view.activity.rank;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cysara.feike.view.activity.search.SearchActivity;
import com.winnovo.feiclass.chj.R;

public class RankTabActivity extends TabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TabHost tabHost;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_tab_main);

		TextView title = (TextView) findViewById(R.id.common_title_text);
		title.setText("微排行");

		Button titleBack = (Button) findViewById(R.id.common_title_btn_back);
		// An absent extra defaults to true, so the back button shows unless the caller passes
		// false.
		if (getIntent().getBooleanExtra("KEY_FLAG", true)) {
			titleBack.setVisibility(View.VISIBLE);
			titleBack.setOnClickListener(this);
		}

		Button titleSearch = (Button) findViewById(R.id.common_title_btn_right);
		titleSearch.setVisibility(View.VISIBLE);
		titleSearch.setOnClickListener(this);

		tabHost = getTabHost();
		addTab(R.id.rank_tab_radio_class);
		addTab(R.id.rank_tab_radio_ask);
		addTab(R.id.rank_tab_radio_chanllenge);
		addTab(R.id.rank_tab_radio_group);
		radioGroup = (RadioGroup) findViewById(R.id.rank_tab_group);
		radioGroup.setOnCheckedChangeListener(this);
		// Checking after the listener is set routes the initial selection through
		// onCheckedChanged, which opens the class tab.
		radioGroup.check(R.id.rank_tab_radio_class);
	}

	/**
	 * A button whose visibility is GONE gets no tab, so its resType is never requested. The tag
	 * String.valueOf(id) must match the lookup in onCheckedChanged.
	 */
	private void addTab(int id) {
		View v = findViewById(id);
		if (v.getVisibility() == View.GONE) {
			return;
		}
		Intent intent = new Intent(this, RankDetailsActivity.class);
		String resType = null;
		switch (id) {
		case R.id.rank_tab_radio_class:
			resType = "MICRO-CLASS";
			break;
		case R.id.rank_tab_radio_ask:
			resType = "MICRO-ASK";
			break;
		case R.id.rank_tab_radio_chanllenge:
			resType = "MICRO-CHALLENGE";
			break;
		case R.id.rank_tab_radio_group:
			resType = "MICRO-GROUP";
			break;
		}
		intent.putExtra("resType", resType);
		tabHost.addTab(tabHost.newTabSpec(String.valueOf(id)).setIndicator(String.valueOf(id))
				.setContent(intent));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tabHost.setCurrentTabByTag(String.valueOf(checkedId));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.common_title_btn_back: {
			this.onBackPressed();
		}
			break;
		case R.id.common_title_btn_right: {
			Intent searchIntent = new Intent(this, SearchActivity.class);
			// The search is always for MICRO-CLASS, whichever tab is selected.
			searchIntent.putExtra("resType", "MICRO-CLASS");
			startActivity(searchIntent);
		}
			break;
		}
	}

}

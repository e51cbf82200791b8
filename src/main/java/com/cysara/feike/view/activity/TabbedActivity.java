/*
 * Base screen for fragment tabs that are switched by a row of radio buttons. initLayout sets up
 * the layout, radio group, TabHost and TabHelper, then calls the subclass's loadContent, which
 * adds tabs through addTab, each with a radio button carrying the same tag. Checking a radio
 * switches the tab, setCurrentTab switches the tab and checks its radio, and the current tag is
 * kept across state saving.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.cysara.feike.common.TabHelper;
import com.winnovo.feiclass.chj.R;

public abstract class TabbedActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private TabHost tabHost;
	private TabHelper tabManager;

	private RadioGroup radioGroup;

	private LayoutInflater inflater;

	protected final void addTab(String tag, CharSequence title,
			Class<? extends Fragment> fragment, Bundle args) {
		// addTab needs initLayout to have run first, because it uses the inflater, TabHost,
		// TabHelper and radio group set up there.
		tabManager.addTab(tabHost.newTabSpec(tag).setIndicator(title), fragment,
				args);
		// Inflating with attachToRoot false keeps the radio group's layout parameters, and addView
		// then attaches the button.
		RadioButton tempRadio = (RadioButton) inflater.inflate(
				R.layout.tab_radio_group_radio, radioGroup, false);
		tempRadio.setTag(tag);
		tempRadio.setText(title);
		radioGroup.addView(tempRadio);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected final void initLayout() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.fragment_tabs);
		radioGroup = (RadioGroup) findViewById(R.id.tabs_radio_group);
		radioGroup.setOnCheckedChangeListener(this);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabManager = new TabHelper(this, tabHost, R.id.realtabcontent);
		loadContent();
	}

	protected abstract void loadContent();

	@Override
	protected final void initData() {

	}

	@Override
	protected void onActivityReady(Bundle savedInstanceState) {
		// On a first launch there is no saved state, so the default tab stays selected.
		if (savedInstanceState != null)
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton radio = (RadioButton) radioGroup.getChildAt(i);
			if (radio.isChecked()) {
				setCurrentTab((String) radio.getTag());
			}
		}
	}

	protected void setCurrentTab(String tag) {
		tabHost.setCurrentTabByTag(tag);
		checkRadioForTag(tag);
	}

	private void checkRadioForTag(String tag) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton tempRadio = (RadioButton) radioGroup.getChildAt(i);
			// Only the first radio whose tag equals tag is checked, and an unknown tag leaves the
			// radios as they are.
			if (tag.equals(tempRadio.getTag())) {
				tempRadio.setChecked(true);
				break;
			}
		}
	}
}

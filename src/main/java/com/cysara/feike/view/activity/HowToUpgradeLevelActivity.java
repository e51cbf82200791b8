/*
 * Lists the upgrade instructions. Four string-array resources, named how_to_upgrade_item_1 to
 * how_to_upgrade_item_4, are resolved by name, and their ids are added to a list adapter that
 * renders them through HowToUpgradeAdapter.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ListView;

import com.cysara.feike.control.adapter.BaseListAdapter;
import com.winnovo.feiclass.chj.R;

public class HowToUpgradeLevelActivity extends BaseActivity {

	private ListView listView;
	private BaseListAdapter<Integer> adapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_list);

		listView = (ListView) findViewById(R.id.lv_content);

	}

	@Override
	protected void initData() {
		setTitle("如何升级");
		setBackButton();

		adapter = new BaseListAdapter<Integer>(this,
				new HowToUpgradeAdapter(this));
		listView.setAdapter(adapter);

		// Names are resolved at run time, so this loop fixes the number of items at four.
		for (int i = 1; i <= 4; i++) {
			final String resString = "how_to_upgrade_item_" + i;
			int resID = getResources().getIdentifier(resString, "array",
					getPackageName());
			adapter.addItem(resID);
		}

	}

	@Override
	public void onClick(View view) {

	}

}

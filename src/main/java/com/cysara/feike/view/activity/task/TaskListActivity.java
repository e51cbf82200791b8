/*
 * Tabbed list of tasks with one TaskListFragment for each of the three competency types. The
 * "type" extra chooses which tab is selected first.
 */
package com.cysara.feike.view.activity.task;

import android.os.Bundle;

import com.cysara.feike.view.activity.TabbedActivity;
import com.winnovo.feiclass.chj.R;

public class TaskListActivity extends TabbedActivity {

    @Override
    protected void loadContent() {
        String[] subNames = getResources().getStringArray(R.array.task_competency_sub_names);
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            // Tags come from tabTag, so they match the tag setCurrentTab looks up.
            addTab(tabTag(i), subNames[i], TaskListFragment.class, bundle);
        }
    }

    private String tabTag(int index) {
        return "Tab" + index;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        super.onActivityReady(savedInstanceState);
        setTitle(getString(R.string.task_list_title));
        setBackButton();
        // A missing extra selects the first tab. A value outside 0 to 2 names a tag that none of
        // the tabs has.
        int type = getIntent().getIntExtra("type", 0);
        setCurrentTab(tabTag(type));
    }


}

/*
 * Handles taps on the study list, which mixes item types: it looks at the runtime type of the
 * tapped item and starts the matching detail screen, passing its id under "KEY_ID".
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.StudyPlanItemParserBean;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;

/**
 * Opens the tapped row of the study list: a plan, a class (also a downloaded one) or a read. Note
 * rows open through their title instead.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final StudyActivity activity;

    ItemClickListener(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched through the parent, so the position is resolved by the list's own
        // adapter and not by an index into a separate list.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof StudyPlanItemParserBean) {
            StudyPlanItemParserBean plan = (StudyPlanItemParserBean) item;
            // A plan screen also gets "KEY_NAME", so it can show the plan's name without loading
            // it first.
            activity.startActivity(new Intent(activity, PlanDetailActivity.class)
                    .putExtra("KEY_ID", plan.getId()).putExtra("KEY_NAME", plan.getName()));
        } else if (item instanceof ClassInfoParserBean) {
            // Classes and reads carry only their id; their detail screens load everything else
            // themselves.
            activity.startActivity(new Intent(activity, ClassDetailActivity.class)
                    .putExtra("KEY_ID", ((ClassInfoParserBean) item).getId()));
        } else if (item instanceof ReadContentParserBean) {
            activity.startActivity(new Intent(activity, ReadDetailActivity.class)
                    .putExtra("KEY_ID", ((ReadContentParserBean) item).getId()));
        }
    }
}

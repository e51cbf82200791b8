/*
 * Wires StudyActivity's title right button to the search screen, which it starts with no extras.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.search.SearchActivity;

/**
 * The title's right button opens the search, whose tabs include plans and tasks.
 */
class RightButtonListener implements View.OnClickListener {

    final StudyActivity activity;

    RightButtonListener(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no keyword, so the search starts empty.
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}

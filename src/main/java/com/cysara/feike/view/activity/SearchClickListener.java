/*
 * Click handler on the event page that opens SearchActivity with no extras and without waiting for
 * a result.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final EventActivity activity;

    SearchClickListener(EventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}

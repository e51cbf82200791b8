/*
 * Opens the search screen from the more screen on any click.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.search.SearchActivity;

class MoreSearchClickListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreSearchClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No keywords extra is set, unlike the speech label listener, which passes one.
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);

    }
}

package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.search.SearchActivity;

class SearchClickListener2 implements View.OnClickListener {
    final MoreActivity activity;

    SearchClickListener2(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);

    }
}

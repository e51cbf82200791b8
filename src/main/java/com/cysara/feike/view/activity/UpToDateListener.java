/*
 * Shows a short "already the latest version" toast on the More screen when the update check
 * reports no newer version.
 */
package com.cysara.feike.view.activity;

import android.widget.Toast;

import com.cysara.feike.common.UpToDateCallback;

class UpToDateListener implements UpToDateCallback {
    final MoreActivity activity;

    UpToDateListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpToDate() {
        Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
    }
}

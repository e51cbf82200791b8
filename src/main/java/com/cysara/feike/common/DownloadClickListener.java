/*
 * Positive-button handler for the update dialog: it starts the download activity from the
 * checker's context, with the parsed version bean as the "versionParseBean" extra, and then
 * finishes the main activity.
 */
package com.cysara.feike.common;

import android.content.DialogInterface;
import android.content.Intent;

import com.ui.helper.Logger;
import com.cysara.feike.domain.VersionParseBean;
import com.cysara.feike.view.activity.MainActivity;

class DownloadClickListener implements DialogInterface.OnClickListener {
    private final VersionParseBean versionBean;
    final VersionUpdateChecker updateChecker;

    DownloadClickListener(VersionUpdateChecker updateChecker, VersionParseBean versionBean) {
        this.updateChecker = updateChecker;
        this.versionBean = versionBean;
    }

    public void onClick(DialogInterface dialog, int which) {
        Logger.debug(VersionUpdateChecker.TAG, "downloading...");
        Intent intent = new Intent(updateChecker.context,
                VersionUpdateDownloadingActivity.class);
        // The key must match the one VersionUpdateDownloadingActivity reads in initData.
        intent.putExtra("versionParseBean", versionBean);
        updateChecker.context.startActivity(intent);
        MainActivity.getInstance().finish();
    }

}

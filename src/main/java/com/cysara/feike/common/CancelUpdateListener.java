/*
 * Negative-button handler for the update dialog: it closes the dialog and then finishes the main
 * activity, so declining an update ends that screen.
 */
package com.cysara.feike.common;

import android.content.DialogInterface;

import com.cysara.feike.view.activity.MainActivity;

class CancelUpdateListener implements DialogInterface.OnClickListener {
    final VersionUpdateChecker updateChecker;

    CancelUpdateListener(VersionUpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.getInstance().finish();
    }

}

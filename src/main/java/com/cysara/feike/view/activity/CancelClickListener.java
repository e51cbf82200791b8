/*
 * Handles the Cancel button of the download delete dialog; it does nothing, so the dialog just
 * closes and the download stays.
 */
package com.cysara.feike.view.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DownloadLongClickListener parent;

    CancelClickListener(DownloadLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

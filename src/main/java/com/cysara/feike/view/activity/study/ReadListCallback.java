/*
 * Takes a read-list reply, either the user's own or the favourites, and hands it to
 * StudyActivity.showReads; a missing reply also gets an error toast, and exceptions are logged.
 */
package com.cysara.feike.view.activity.study;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ReadParserBean;
import com.ui.helper.Logger;

/**
 * Reply of micro-read/my.php or list-favorited.php: shows the user's or favourite reads in the list.
 */
class ReadListCallback implements ResponseCallback<ReadParserBean> {

    final StudyActivity activity;

    ReadListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ReadParserBean result, String rawJson, boolean fromCache) {
        try {
            // The list is updated before the null check, so showReads is given null on failure.
            activity.showReads(result);
            if (null == result) {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Logged and dropped, so a display error does not reach the caller.
            Logger.error(activity.logTag, e);
        }
    }
}

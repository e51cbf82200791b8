/*
 * Takes the favourite-class reply and passes it to StudyActivity.showClasses, the same display
 * path as ClassListCallback; a missing reply adds an error toast, and exceptions are logged.
 */
package com.cysara.feike.view.activity.study;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ClassParserBean;
import com.ui.helper.Logger;

/**
 * Reply of micro-class/list-favorited.php: shows the favourite classes in the list.
 */
class FavClassCallback implements ResponseCallback<ClassParserBean> {

    final StudyActivity activity;

    FavClassCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ClassParserBean result, String rawJson, boolean fromCache) {
        try {
            // The list is refreshed even for a null reply, so showClasses receives null then.
            activity.showClasses(result, false);
            if (null == result) {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Catching here keeps a display failure from reaching the network library.
            Logger.error(activity.logTag, e);
        }
    }
}

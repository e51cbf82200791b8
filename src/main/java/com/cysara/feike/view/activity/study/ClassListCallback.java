/*
 * Takes the class list reply and hands it to StudyActivity.showClasses; a missing reply also
 * raises an error toast, and any exception is logged under the activity's tag.
 */
package com.cysara.feike.view.activity.study;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ClassParserBean;
import com.ui.helper.Logger;

/**
 * Reply of micro-class/my.php: shows the user's classes in the list.
 */
class ClassListCallback implements ResponseCallback<ClassParserBean> {

    final StudyActivity activity;

    ClassListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ClassParserBean result, String rawJson, boolean fromCache) {
        try {
            // showClasses runs before the null check, so on failure it is given null as well.
            activity.showClasses(result, false);
            if (null == result) {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            // Exceptions from the display code are caught so that a bad reply cannot crash the
            // callback thread.
            Logger.error(activity.logTag, e);
        }
    }
}

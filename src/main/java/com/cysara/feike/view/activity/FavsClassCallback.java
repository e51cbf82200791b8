/*
 * Passes a favourite-classes response to the activity's showClasses, whether or not it came from
 * cache. A null result shows a server-error toast, and exceptions thrown while showing it are
 * logged under the activity's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.ClassParserBean;

class FavsClassCallback implements ResponseCallback<ClassParserBean> {

    final MyFavsActivity activity;

    FavsClassCallback(MyFavsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ClassParserBean result, String url, boolean fromCache) {
        try {
            if (result != null) {
                activity.showClasses(result);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}

/*
 * Passes a favourite-reads response to the activity's showReads, whether or not it came from
 * cache. A null result shows a server-error toast, and exceptions thrown while showing it are
 * logged under the activity's tag.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.ReadParserBean;

// 阅读
class FavsReadCallback implements ResponseCallback<ReadParserBean> {

    final MyFavsActivity activity;

    FavsReadCallback(MyFavsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ReadParserBean result, String url, boolean fromCache) {
        try {
            if (result != null) {
                activity.showReads(result);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
    }
}

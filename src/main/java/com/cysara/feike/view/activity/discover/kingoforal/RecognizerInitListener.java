/*
 * Init listener for the speech recognizer of the oral details screen. Every init code is logged,
 * and any non-zero code is also shown to the user with the code appended.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import com.iflytek.cloud.InitListener;
import com.ui.helper.Logger;

/**
 * Reports a recognizer that failed to start; the voice test then cannot be recognized.
 */
class RecognizerInitListener implements InitListener {

    final OralDetailsActivity activity;

    RecognizerInitListener(OralDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Logger.debug(OralDetailsActivity.TAG, "recognizer init code = " + code);
        // 0 is the SDK's success code (ErrorCode.SUCCESS).
        if (code != 0) {
            activity.showToast("语音识别初始化失败，错误码：" + code);
        }
    }
}

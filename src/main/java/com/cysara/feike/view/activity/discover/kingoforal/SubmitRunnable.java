/*
 * Runs on a worker thread to upload the recorded audio with the recognized text, then reports
 * through the activity's handler. It posts message 1 first, then 2 with the parsed result, or 3
 * when the result is null or any exception occurs.
 */
package com.cysara.feike.view.activity.discover.kingoforal;

import android.os.Message;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.SubmitOralTestResultParserBean;
import com.ui.helper.Logger;

import java.net.URLEncoder;
import java.util.Arrays;

class SubmitRunnable implements Runnable {

    final OralDetailsActivity activity;

    SubmitRunnable(OralDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            activity.handler.sendEmptyMessage(1);

            StringBuffer requestParams = new StringBuffer();
            // Builds the query string by hand; only myText is URL-encoded, so "Hi there" is sent
            // as "Hi+there".
            requestParams.append("?").append("userId").append("=").append(AppUtils.getUserId(activity));
            requestParams.append("&").append("token").append("=").append(AppUtils.getToken(activity));
            requestParams.append("&").append("oralId").append("=").append(activity.oralId);
            requestParams.append("&").append("myText").append("=").append(URLEncoder.encode(activity.recognizedText.toString(), "UTF-8"));

            // Uploads the single path of audioFile under the form field "picture" and parses the
            // reply as SubmitOralTestResultParserBean.
            SubmitOralTestResultParserBean submitOralTestResultParserBean = AppUtils.postMultipart(AppUtils.getApiUrl(activity) + "king-of-oral/submit-oral-test.php" + requestParams.toString(), Arrays.asList(activity.audioFile.getAbsolutePath()), "picture", SubmitOralTestResultParserBean.class);
            if (submitOralTestResultParserBean != null) {
                Message message = new Message();
                message.what = 2;
                message.obj = submitOralTestResultParserBean;
                activity.handler.sendMessage(message);
            } else {
                // A null result is reported with message 3 and no description.
                activity.handler.sendEmptyMessage(3);
            }

        } catch (Exception e) {
            // An exception is reported as message 3, with no description in obj.
            Logger.error(OralDetailsActivity.TAG, e);
            activity.handler.sendEmptyMessage(3);
        }


    }
}

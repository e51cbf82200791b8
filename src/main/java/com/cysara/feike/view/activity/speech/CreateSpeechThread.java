/*
 * Performs the speech-creation request off the main thread and reports the outcome to
 * CreateSpeechActivity's handler. It builds a query URL from the stored account and the trimmed
 * name and description, then posts the thumbnail file as a multipart "picture" field. It then
 * sends exactly one message: what 20 with the file upload id on success, or what 21 with an error
 * text.
 */
package com.cysara.feike.view.activity.speech;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.speech.CreateSpeechResponse;
import com.ui.helper.Logger;

import java.net.URLEncoder;
import java.util.Arrays;

class CreateSpeechThread extends Thread {
    final CreateSpeechActivity activity;

    CreateSpeechThread(CreateSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The message is obtained before the try so that the finally block can send it on every
        // path.
        Message msg = activity.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            String url = AppUtils.getApiUrl(activity);
            // Name and description are trimmed and UTF-8 URL-encoded, so "my talk" becomes
            // "my+talk". userId and token are appended without encoding.
            url = url + "micro-speech/createSpeech.php?userId="
                    + AppUtils.getAccount(activity).getUserId() + "&token=" + AppUtils.getAccount(activity).getToken()
                    + "&name=" + URLEncoder.encode(activity.nameEdit.getText().toString().trim(), "UTF-8") + "&description=" + URLEncoder.encode(activity.descEdit.getText().toString().trim(), "UTF-8");

            // 日志中隐藏token
            Logger.debug(CreateSpeechActivity.TAG, "上传url：" + url.replaceFirst("&token=[^&]*", "&token=***"));

            Log.i(CreateSpeechActivity.TAG, "uploadPicture: " + activity.imagePath);
            // The single thumbnail path is wrapped in a one-element list for the multipart post.
            CreateSpeechResponse response = AppUtils.postMultipart(url, Arrays.asList(activity.imagePath), "picture", CreateSpeechResponse.class);
            if (response != null) {
                if (response.isSuccess()) {
                    msg.what = 20;
                    // On success, the server's file upload id travels to the handler as the
                    // message object.
                    msg.obj = response.getFileUploadId();

                } else {
                    msg.what = 21;
                    // A server-reported failure forwards the server's own message text.
                    msg.obj = response.getMessage();
                }

            } else {
                // A null response gets the same generic failure text as an exception.
                msg.what = 21;
                msg.obj = "发送失败！";
            }

        } catch (Exception e) {
            Logger.error(CreateSpeechActivity.TAG, e);

            msg.what = 21;
            msg.obj = "发送失败！";
        } finally {
            // The attached Bundle is always empty; the result travels only in what and obj.
            msg.setData(data);
            activity.handler.sendMessage(msg);
        }

    }


}

/*
 * Sends one picture as a private message from a background thread. The URL is the API base plus
 * buildSendUrl for the given path segment, and the file goes up under the form field picture. The
 * outcome goes to the chat activity's handler: what 20 on success, or what 21 with a KEY_MESSAGE
 * text on failure.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

/**
 * 私信发送线程
 * 
 */
class ChatPictureSendThread extends Thread {

    private final ChatActivity activity;

    private final String pathSegment;

    private final String filePath;

    ChatPictureSendThread(ChatActivity activity, String pathSegment, String filePath) {
        this.activity = activity;
        this.pathSegment = pathSegment;
        this.filePath = filePath;
    }

    @Override
    public void run() {
    	// The message is obtained before the try so the finally block can send it on every path.
    	Message message = activity.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            String apiUrl = AppUtils.getApiUrl(this.activity);
            String content = apiUrl + activity.buildSendUrl(pathSegment);
            Logger.debug("NetUtil", "上传url：" + content);
            BaseParserBean apiResult = AppUtils.uploadImages(content, filePath, "picture");
            if (apiResult != null) {
                // Only result code 1 counts as success; any other code forwards the server's
                // message.
                if (apiResult.getResultCode() == 1) {
                    message.what = 20;
                }
                else
                {
                	message.what = 21;
                	bundle.putString("KEY_MESSAGE", apiResult.getMessage());
                }
			}
            else
            {
            	message.what = 21;
            	bundle.putString("KEY_MESSAGE", "发送私信失败！");
            }
        }
        catch (Exception e) {
            Logger.error("NetUtil", e);
            message.what = 21;
            bundle.putString("KEY_MESSAGE", "发送私信失败！");
            // The finally block still runs after this return, so the failure is reported to the
            // handler.
            return;
        }
        finally
        {
			message.setData(bundle);
			activity.handler.sendMessage(message);
		}
    }
    
}

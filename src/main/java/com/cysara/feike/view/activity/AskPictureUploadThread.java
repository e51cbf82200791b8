/*
 * Uploads the chosen pictures on a background thread and reports the outcome to the activity's
 * handler: what 0 for success, or what 1 with a KEY_MESSAGE text for failure. The request URL is
 * the API base plus the activity's buildRequestUrl. A failure text comes from the server result
 * when one was parsed, and otherwise from a fixed message chosen by the activity's mode.
 */
package com.cysara.feike.view.activity;

import android.os.Bundle;
import android.os.Message;

import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;

import java.util.List;

/**
 * 上传图片线程
 * 
 */
class AskPictureUploadThread extends Thread {

    private final AskAddActivity activity;
    
    /**
     * Raw list handed whole to AppUtils.uploadImages under the form field name picture.
     */
    private final List pictures;

    AskPictureUploadThread(AskAddActivity activity, List pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public void run() {
    	// The message is obtained before the try so the finally block can send it whichever path
    	// the try takes.
    	Message message = activity.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            String apiUrl = AppUtils.getApiUrl(this.activity);
            String content = apiUrl + activity.buildRequestUrl();
            Logger.debug("NetUtil", "上传url：" + content);
            BaseParserBean apiResult = AppUtils.uploadImages(content, pictures, "picture");
            if (apiResult != null) {
                // A result code of 1 is the only success; any other code forwards the server's own
                // message to the handler.
                if (apiResult.getResultCode() == 1) {
                    message.what = 0;
                }
                else {
                    message.what = 1;
                    bundle.putString("KEY_MESSAGE", apiResult.getMessage());
                }
            }
            else
            {
            	message.what = 1;
                // Modes other than 0, 1, 2 and 9 leave the bundle without KEY_MESSAGE, so the
                // handler gets a failure with no text.
                switch (activity.mode) {
                    case 0:
                        bundle.putString("KEY_MESSAGE", "添加提问失败！");
                        break;
                    case 1:
                        bundle.putString("KEY_MESSAGE", "提交提问失败！");
                        break;
                    case 2:
                        bundle.putString("KEY_MESSAGE", "回答提问失败！");
                        break;
                    case 9:
                    	bundle.putString("KEY_MESSAGE", "任务提交失败！");
                    	break;
                }                
            }
        }
        catch (Exception e)
        {
        	Logger.error("NetUtil", e);
        	message.what = 1;
            switch (activity.mode) {
                case 0:
                    bundle.putString("KEY_MESSAGE", "添加提问失败！");
                    break;
                case 1:
                    bundle.putString("KEY_MESSAGE", "提交提问失败！");
                    break;
                case 2:
                    bundle.putString("KEY_MESSAGE", "回答提问失败！");
                    break;
                case 9:
                	bundle.putString("KEY_MESSAGE", "任务提交失败！");
                	break;
            }
			// The finally block still runs after this return, so a failure message is sent on the
			// exception path too.
			return;
		}
		finally
        {
			message.setData(bundle);
            activity.handler.sendMessage(message);
		}
    }

}

/*
 * Receives one page of chat messages and passes it to the activity together with the refresh flag
 * and page number fixed when the request was made.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.ResponseCallback;
import com.ui.helper.Logger;
import com.cysara.feike.domain.ChatParserBean;

class ChatMessageCallback implements ResponseCallback<ChatParserBean> {

    private final ChatActivity activity;
    
    private final boolean refresh;

    private final int pageNo;

    ChatMessageCallback(ChatActivity activity, boolean refresh, int pageNo) {
        this.activity = activity;
        this.refresh = refresh;
        this.pageNo = pageNo;
    }

    @Override
    public void onResponse(ChatParserBean chatParserBean, String content, boolean expires) {
        try {
        	if (chatParserBean != null) {
        		// The friend info is stored even when the page has no messages; a null or empty
        		// list leaves the shown messages unchanged.
        		activity.friendUser = chatParserBean.getFriendUserInfo();
                if (chatParserBean.getMessages() != null && chatParserBean.getMessages().size() > 0) {
                    activity.showMessages(refresh, pageNo, chatParserBean);
                }
			}
        	else {
				activity.showToast("服务器错误");
			}
        }
        catch (Exception e) {
            Logger.error(activity.logTag, e);
        }
        finally {
            // The header's tag is reset to 0 after every response, including null results and
            // exceptions.
            activity.headLayout.setTag(0);
        }

    }
}

package com.cysara.feike.view.activity;

/**
 * 私信详情：与一位用户的私信对话（KEY_ID 对方用户 id，KEY_NAME 对方昵称）。
 * 对话的加载（profile/private-messages.php）、发送（profile/sent-private-messages.php）和界面与私信聊天相同。
 */
public class MyMsgDetailActivity extends ChatActivity {
}

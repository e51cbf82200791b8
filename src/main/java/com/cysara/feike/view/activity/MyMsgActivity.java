/*
 * Shows the people the user has private-message conversations with. Each conversation becomes a
 * row inflated into a LinearLayout inside a ScrollView, not a list adapter. initData requests up
 * to 50 conversations. The load callback stores them in messages, clears the layout and renders
 * one row per entry, or hides the layout when there are none. Tapping a row or an avatar opens the
 * conversation or the member page, or opens login with request code 0 when nobody is signed in. A
 * successful return from login reloads the list. Avatars load asynchronously and are matched to
 * rows through the row's index tag.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.MyMsgParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class MyMsgActivity extends BaseActivity {

    ScrollView scrollView;
    LinearLayout contentLayout;
    /**
     * Replaced on every successful load. Row click listeners index into it using the row tag, so
     * the rows on screen must come from the same load as this list.
     */
    List<MyMsgParserBean.MyMsgContentParserBean> messages;

    private ImageLoader imageLoader;

    /**
     * Used only to post the scroll-to-top after rows are added, so the scroll runs after
     * renderMessages has returned.
     */
    Handler handler = new Handler();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_msg);
        scrollView = (ScrollView) findViewById(R.id.my_msg_sv);
        contentLayout = (LinearLayout) findViewById(R.id.my_msg_content_layout);
    }

    @Override
    protected void initData() {
        setTitle("私信");
        setBackButton();

        httpHelper.setCallback(new ActivityCallback(this));

        imageLoader = new ImageLoader(this);
        requestMessages(false);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Scrolls the container back to the top after a render.
     */
    class MsgScrollToTopRunnable implements Runnable {
        @Override
        public void run() {
            scrollView.scrollTo(0, 0);
        }
    }

    class MyMsgItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Integer row index set in renderMessages, which is also the position
            // in messages.
            int index = (Integer) v.getTag();
            MyMsgParserBean.MyMsgContentParserBean bean = messages.get(index);
            AccountParserBean account = AppUtils
                    .getAccount(MyMsgActivity.this);
            // Without an account, login opens with request code 0. onActivityResult reloads the
            // list when login returns RESULT_OK.
            if (account == null) {
                showToast("您尚未登录");
                Intent intent = new Intent(MyMsgActivity.this,
                        MyApplication.loginActivityClass);
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(MyMsgActivity.this,
                        MyMsgDetailActivity.class);
                intent.putExtra("KEY_ID", bean.getUser().getId());
                intent.putExtra("KEY_NAME", bean.getUser()
                        .getNickName());
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the member page for the avatar tapped, or login when no one is signed in.
     */
    class MyMsgHeadClickListener implements OnClickListener {

        @Override
        public void onClick(final View v) {
            AccountParserBean account = AppUtils
                    .getAccount(MyMsgActivity.this);
            if (account == null) {
                showToast("您尚未登录");
                Intent intent = new Intent(MyMsgActivity.this,
                        MyApplication.loginActivityClass);
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(MyMsgActivity.this,
                        MemberActivity.class);
                // The avatar frame's tag is the user id string set in renderMessages.
                intent.putExtra("KEY_ID", (String) v.getTag());
                startActivity(intent);
            }
        }
    }

    /**
     * Puts a downloaded avatar into the row it was requested for. Results that are not a Drawable
     * are ignored.
     */
    class MyMsgAvatarCallback extends ActivityCallback {

        public MyMsgAvatarCallback(Context context) {
            super(context);
        }

        public void onLoadSuccess(Object result) {
            if (result instanceof Drawable) {
                // rows are tagged with their index, the same tag the image request carries
                View itemView = contentLayout.findViewWithTag(getRequestTag());
                // findViewWithTag compares tags with equals, so only the row tagged with the same
                // Integer index matches. The avatar frame's String tag never matches. The result
                // is null when no row with that index remains in the layout.
                if (itemView != null) {
                    ImageView imageView = (ImageView) itemView
                            .findViewById(R.id.my_msg_item_head_iv);
                    if (imageView != null) {
                        imageView.setImageDrawable((Drawable) result);
                    }
                }
            }
        }
    }

    /**
     * Adds one row per entry in messages without removing existing rows. The caller clears
     * contentLayout first so a reload does not duplicate rows.
     */
    final void renderMessages() {
        for (int i = 0; i < messages.size(); i++) {
            LinearLayout childLayout = (LinearLayout) View.inflate(
                    MyMsgActivity.this, R.layout.my_msg_item, null);
            FrameLayout headLayout = (FrameLayout) childLayout
                    .findViewById(R.id.my_msg_item_head_layout);
            ImageView headBgView = (ImageView) childLayout
                    .findViewById(R.id.my_msg_item_head_bg);
            ImageView headIImageView = (ImageView) childLayout
                    .findViewById(R.id.my_msg_item_head_iv);
            TextView fromTextView = (TextView) childLayout
                    .findViewById(R.id.my_msg_item_from);
            TextView timeTextView = (TextView) childLayout
                    .findViewById(R.id.my_msg_item_time);
            TextView NumTextView = (TextView) childLayout
                    .findViewById(R.id.my_msg_item_num);

            // The index tag links this row to its entry for clicks and to its avatar request,
            // which uses i as its request tag.
            childLayout.setTag(i);
            childLayout.setOnClickListener(new MyMsgItemClickListener());

            MyMsgParserBean.MyMsgContentParserBean bean = messages
                    .get(i);
            // An entry without a user gets no avatar, avatar click, name or level. Its time and
            // unread count are still filled in.
            if (bean.getUser() != null) {
                headLayout.setTag(bean.getUser().getId());
                headLayout.setOnClickListener(new MyMsgHeadClickListener());

                if (AppUtils.hasText(bean.getUser().getHeadUrl())) {
                    imageLoader.loadImage(i, bean.getUser().getHeadUrl(),
                            "/CHJ/img/", new MyMsgAvatarCallback(this));
                }
                fromTextView.setText(bean.getUser().getNickName());
                AppUtils.setLevelText(childLayout, bean.getUser().getLevel());
            }

            timeTextView.setText(AppUtils.formatTime(bean
                    .getLatestMessageTime()));

            // For example, 3 unread messages shows "3". At 0 the badge is made INVISIBLE, which
            // hides it but keeps its space in the row.
            if (bean.getUnreadMessagesCount() > 0) {
                NumTextView
                        .setText(String.valueOf(bean.getUnreadMessagesCount()));
            } else {
                NumTextView.setVisibility(View.INVISIBLE);
            }

            contentLayout.addView(childLayout, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        handler.post(new MsgScrollToTopRunnable());
    }

    /**
     * The account is optional. Without one, the request goes out with no userId or token. It
     * always asks for page 1 with 50 entries. refresh is passed straight to execute: false on the
     * first load and true after returning from login.
     */
    private void requestMessages(final boolean refresh) {
        try {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

            if (AppUtils.getAccount(this) != null) {
                parameters.put("userId", AppUtils.getAccount(this).getUserId());
                parameters.put("token", AppUtils.getAccount(this).getToken());
            }

            JSONObject json = new JSONObject();
            json.put("pageNo", 1);
            json.put("countPerPage", 50);
            parameters.put("pageInfo", json.toString());

            builder.setParams(parameters);
            builder.setContext(this);
            builder.setUrl("profile/private-message-users.php");
            builder.setParserClass(MyMsgParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);
            httpHelper.execute(
                    builder, new MyMsgLoadCallback(this),
                    refresh);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    class MyMsgLoadCallback extends ActivityCallback {

        public MyMsgLoadCallback(Context context) {
            super(context);
        }

        /**
         * Each successful reply replaces messages before any rows are rebuilt.
         */
        @Override
        public void onLoadSuccess(Object result) {

            if (result instanceof MyMsgParserBean) {
                MyMsgParserBean bean = (MyMsgParserBean) result;
                messages = bean.getContent();

                // A null or empty list hides the whole container instead of showing an empty area.
                if (messages != null && messages.size() > 0) {
                    contentLayout.removeAllViews();
                    renderMessages();
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from request code 0, the login started by the click listeners, triggers a
        // reload. Every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case 0:
                        requestMessages(true);
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }
}

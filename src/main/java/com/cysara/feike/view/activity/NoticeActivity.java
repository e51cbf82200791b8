/*
 * Shows one news item whose id comes from the "KEY_ID" extra: its title, HTML content, publish
 * time and an image. The loaded bean is kept in news, and onClickNews uses its resType and resId
 * to open the matching detail screen. No request is sent when the id is empty. The account is
 * optional for loading the item.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.ImageLoader;
import com.ui.helper.Logger;
import com.cysara.feike.common.ActivityCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.NewsParserBean;
import com.cysara.feike.view.activity.study.ClassesInPlanActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class NoticeActivity extends BaseActivity {

    ImageView imageView;
    /**
     * Null until the load reply arrives, so taps before that do nothing.
     */
    NewsParserBean news;

    private ImageLoader imageLoader;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_notice);

        imageView = (ImageView) findViewById(R.id.notice_image);
    }

    @Override
    protected void initData() {
        setTitle("最新资讯");
        setBackButton();
        imageLoader = new ImageLoader(this);
        requestNews(getIntent().getStringExtra("KEY_ID"));
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Both resId and resType must be non-empty, and an unrecognised resType does nothing. For
     * example, resType "MICRO-READ" with resId "42" opens ReadDetailActivity with KEY_ID "42".
     */
    public void onClickNews(View view) {
        if (news != null) {
            String resId = news.getResId(), resType = news.getResType();
            if (!AppUtils.isEmptyText(resId)
                    && !AppUtils.isEmptyText(resType)) {
                if (resType.equals("MICRO-CLASS")) {
                    startActivity(new Intent(this, ClassDetailActivity.class)
                            .putExtra("KEY_ID", resId));
                }
                // 跳转问答
                else if (resType
                        .equals("MICRO-ASK")) {
                    startActivity(new Intent(this,
                            AnswerDetailActivity.class).putExtra(
                            "KEY_ID", resId));
                }
                // 跳转演讲
                else if (resType
                        .equals("MICRO-SPEECH")) {
                    startActivity(new Intent(this,
                            SpeechDetailActivity.class).putExtra(
                            "KEY_ID", resId));
                }
                // 跳转美读
                else if (resType
                        .equals("MICRO-READ")) {
                    startActivity(new Intent(this, ReadDetailActivity.class)
                            .putExtra("KEY_ID", resId));
                }
                // 跳转挑战
                else if ("MICRO-CHALLENGE"
                        .equals(resType)) {
                    if (AppUtils.getAccount(NoticeActivity.this) == null) {
                        showToast("您尚未登录");
                        startActivityForResult(new Intent(this,
                                MyApplication.loginActivityClass), 0);
                    } else {
                        startActivity(new Intent(this,
                                ChallengeDetailActivity.class).putExtra(
                                "KEY_ID", resId));
                    }
                }
                // 跳转学习计划
                else if (resType
                        .equals("MICRO-CLASS-PLAN")) {
                    // The plan screen also receives the news title as its name.
                    Intent intent = new Intent(this,
                            ClassesInPlanActivity.class);
                    intent.putExtra("KEY_NAME", news.getTitle());
                    intent.putExtra("KEY_ID", resId);
                    startActivity(intent);
                }
            }
        }
    }

    class NoticeImageCallback extends ActivityCallback {

        public NoticeImageCallback(Context context) {
            super(context);
        }

        /**
         * Only a BitmapDrawable is shown. Any other Drawable type is ignored.
         */
        public void onLoadSuccess(Object result) {
            if (result instanceof Drawable) {
                Drawable d = (Drawable) result;
                if (d instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

    }

    private void requestNews(String messageId) {
        // With an empty id, no request is made and the page stays blank.
        if (!AppUtils.isEmptyText(messageId)) {
            try {
                RequestBuilder builder = new RequestBuilder();

                LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();

                // Without an account, the item is requested anonymously with only messageId.
                AccountParserBean account = AppUtils.getAccount(this);
                if (account != null) {
                    parameters.put("userId", account.getUserId());
                    parameters.put("token", account.getToken());
                }

                parameters.put("messageId", messageId);

                builder.setParams(parameters);
                builder.setContext(this);
                builder.setUrl("message/details.php");
                builder.setParserClass(NewsParserBean.class);
                builder.setCacheEnabled(false);
                builder.setRequestType(4);
                httpHelper.execute(
                        builder, new NoticeLoadCallback(this),
                        false);
            } catch (Exception e) {
                Logger.error(logTag, e);
            }
        }
    }

    /**
     * Passes a NewsParserBean reply to showNews and ignores other result types.
     */
    class NoticeLoadCallback extends ActivityCallback {

        public NoticeLoadCallback(Context context) {
            super(context);
        }

        @Override
        public void onLoadSuccess(Object result) {
            if (result instanceof NewsParserBean) {
                NewsParserBean bean = (NewsParserBean) result;
                showNews(bean);
            }
        }
    }

    /**
     * Stores the bean first so that onClickNews can act on it. The content is parsed as HTML, and
     * the image is loaded asynchronously after the text is filled in.
     */
    void showNews(NewsParserBean bean) {
        news = bean;
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView timeView = (TextView) findViewById(R.id.tv_time);
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        titleView.setText(bean.getTitle());
        contentView.setText(Html.fromHtml(bean.getContent()));
        timeView.setText("发布于" + bean.getTimeText());
        imageLoader.loadImage(bean.getImage(), "/CHJ/img/",
                new NoticeImageCallback(this));
    }
}

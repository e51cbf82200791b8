/*
 * Shows one news article: its title, a formatted date and a column of content blocks, each either
 * an image or HTML text. initData shows an article passed in the intent at once, if there is one,
 * and then always requests the article's details by id from the gateway API, with
 * NewsDetailCallback handling the reply. Tapping a content image opens it full size in
 * PictureShowActivity.
 */
package com.cysara.feike.view.activity.news;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.news.NewsBean;
import com.cysara.feike.domain.news.NewsBean.NewsContentItemBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.List;

public class NewsDetailActivity extends BaseActivity {
    private TextView titleView;
    private TextView dateView;
    private LinearLayout contentLayout;
    private String newsId;

    private ImageDisplayer imageLoader;
    private LayoutInflater inflater;

    @Override
    protected void initLayout() {
        setContentView(R.layout.news_detail);
        titleView = (TextView) findViewById(R.id.news_detail_title);
        dateView = (TextView) findViewById(R.id.news_detail_date);
        contentLayout = (LinearLayout) findViewById(R.id.news_detail_content_linear_layout);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.news_detail_title));
        setBackButton();

        // The launcher icon serves as both the placeholder and the error image for content images.
        imageLoader = ImageDisplayer.create(this, R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Intent intent = this.getIntent();
        newsId = intent.getStringExtra("KEY_ID");
        NewsBean newsBean = (NewsBean) intent.getSerializableExtra("KEY_OBJECT");
        // A passed NewsBean takes priority over the KEY_ID extra: its id replaces newsId and it is
        // shown before the server replies. With neither extra, newsId stays null and is still sent
        // as the id.
        if (newsBean != null) {
            newsId = newsBean.getId();
            showNews(newsBean);
        }

        try {
            RequestBuilder requestBuilder = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

            params.put("id", newsId);
            requestBuilder.setParams(params);
            requestBuilder.setContext(this);
            requestBuilder.setUrl("news/details.php");
            requestBuilder.setParserClass(NewsBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpHelper.setBaseUrl(AppUtils.getGateApiUrl(this));
            httpHelper.execute(requestBuilder, new NewsDetailCallback(this), false);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

    }

    /**
     * Fills the page from a NewsBean. Because contentLayout is cleared first, showing an article a
     * second time, for example once from the intent and again later, replaces the blocks instead
     * of appending a second copy.
     */
    void showNews(NewsBean news) {
        titleView.setText(news.getTitle());
        dateView.setText(AppUtils.formatDate(news.getTime()));

        contentLayout.removeAllViews();

        List<NewsContentItemBean> newsContentItems = news.getNewsContentItems();
        if (newsContentItems != null && newsContentItems.size() > 0) {
            for (NewsContentItemBean newsContentItem : newsContentItems) {
                if (newsContentItem.isImage()) {
                    // Inflating with contentLayout as parent but without attaching keeps the
                    // layout's LinearLayout parameters; the view is added explicitly further down.
                    ImageView imgView = (ImageView) inflater.inflate(R.layout.news_detail_content_item_image, contentLayout, false);
                    // The load request is stored as the tag before display is called, and onClick
                    // later reads the image URL back from this same tag.
                    imgView.setTag(imageLoader.newRequest(newsContentItem.getContent(), this));
                    imgView.setOnClickListener(this);
                    MyApplication.getImageLoader().getWorker().display(imgView);
                    contentLayout.addView(imgView);
                } else {
                    TextView txtView = (TextView) inflater.inflate(R.layout.news_detail_content_item_text, contentLayout, false);
                    txtView.setText(Html.fromHtml(newsContentItem.getContent()));
                    contentLayout.addView(txtView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an ImageLoadRequest, as showNews sets on content images;
        // its URL is passed under KEY_PIC_URL.
        ImageLoadRequest imageLoader = (ImageLoadRequest) v.getTag();
        startActivity(new Intent(this, PictureShowActivity.class).putExtra("KEY_PIC_URL", imageLoader.getUrl()));
    }
}

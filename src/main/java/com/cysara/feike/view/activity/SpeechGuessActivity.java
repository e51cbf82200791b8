/*
 * Builds a scrolling list of recommended talks from JSON passed in the launching intent.
 * initLayout finds the scroll view and its content container. initData parses the "KEY_MESSAGE"
 * extra with Gson into a SpeechDetailsParseBean, keeps its youMayLike list and, when that list has
 * entries, calls addGuessItems. addGuessItems inflates one row per entry, fills in its image,
 * title, watch count and up to three tags, appends the row to the container, and finally posts a
 * runnable to the shared handler.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LabelParserBean;
import com.cysara.feike.domain.SpeechDetailsParseBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

import java.util.List;

/**
 * 猜你喜欢页面
 */
public class SpeechGuessActivity extends BaseActivity {
    private final String TAG = SpeechGuessActivity.class.getSimpleName();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_related_classes);

        relatedClassesScrollView = (ScrollView) findViewById(R.id.related_classes_sv);
        relatedClassesContentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
    }

    @Override
    protected void initData() {

        setTitle("猜你喜欢");
        setBackButton();

        imageLoader = new ImageLoader(this);

        //从intent中获取KEY_MESSAGE字段值，其中保存的是猜你喜欢内容
        String youMayLikeRequest = getIntent().getStringExtra("KEY_MESSAGE");
        // A missing or textless extra leaves the page with only its title and back button, and no
        // rows are built.
        if (AppUtils.hasText(youMayLikeRequest)) {
            SpeechDetailsParseBean parserBean = new Gson().fromJson(youMayLikeRequest, SpeechDetailsParseBean.class);
            if (parserBean != null) {
                youMayLikeItems = parserBean.getYouMayLike();
                // A null list and an empty list both skip row building, so addGuessItems can rely
                // on at least one entry.
                if (youMayLikeItems != null && youMayLikeItems.size() > 0) {
                    addGuessItems();
                }
            }
        }
    }

    List<SpeechItemtParserBean> youMayLikeItems;
    private LinearLayout relatedClassesContentLayout;
    ScrollView relatedClassesScrollView;
    /**
     * Created as a field, so it posts to the looper of the thread that constructs the activity.
     */
    Handler handler = new Handler();
    private ImageLoader imageLoader;

    @Override
    public void onClick(final View v) {
    }

    /**
     * 进行猜你喜欢相关内容的view初始化，并添加到内容布局中
     */
    private void addGuessItems() {
        for (int i = 0; i < youMayLikeItems.size(); i++) {
            LinearLayout itemLayout = (LinearLayout) View.inflate(this, R.layout.speech_guess_item, null);

            //标签布局
            FrameLayout headFl = (FrameLayout) itemLayout.findViewById(R.id.speech_item_head_layout);

            //标签背景，默认图片
            ImageView headIv = (ImageView) itemLayout.findViewById(R.id.speech_item_head_bg);

            //标签图片
            ImageView headBgView = (ImageView) itemLayout.findViewById(R.id.speech_item_head_iv);

            //标签标题
            TextView nameTv = (TextView) itemLayout.findViewById(R.id.speech_item_text);

            //标签关注人数
            TextView watchedTv = (TextView) itemLayout.findViewById(R.id.speech_item_study_hot);

            //标签说出现的标签
            TextView tagTv1 = (TextView) itemLayout.findViewById(R.id.speech_item_tag_1);
            TextView tagTv2 = (TextView) itemLayout.findViewById(R.id.speech_item_tag_2);
            TextView tagTv3 = (TextView) itemLayout.findViewById(R.id.speech_item_tag_3);

            // The tag stores the row's index into youMayLikeItems, for example 0 for the first
            // entry.
            itemLayout.setTag(i);

            itemLayout.setOnClickListener(new GuessSpeechClickListener(this));

            // The background view is requested 8 larger than the image in each dimension: 212
            // against 204, and 143 against 135.
            AppUtils.setViewSizeScaled(this, headIv, 212, 143);
            AppUtils.setViewSizeScaled(this, headBgView, 204, 135);

            final SpeechItemtParserBean c = youMayLikeItems.get(i);

            //加载标签图片
            if (AppUtils.hasText(c.getPreviewImageSmall())) {
                imageLoader.loadImage(i, c.getPreviewImageSmall(),
                        "/CHJ/img/", new ImageViewLoadCallback(this, headBgView));
            }

            // 标签标题
            nameTv.setText(c.getTitle());

            // 设置标签关注人数
            watchedTv.setText("当前观看人数：" + c.getWatchedCount());

            // At most the first three labels are shown. Indexes 0, 1 and 2 map to tagTv1 to
            // tagTv3, and index 3 breaks out, so an entry with five labels shows three. Tag views
            // with no matching label are never made visible here.
            if (c.getLabel() != null && c.getLabel().size() > 0) {
                for (int j = 0; j < c.getLabel().size(); j++) {
                    TextView tagTv = null;
                    if (j < 3)
                        switch (j) {
                            case 0:
                                tagTv = tagTv1;
                                break;
                            case 1:
                                tagTv = tagTv2;
                                break;
                            case 2:
                                tagTv = tagTv3;
                                break;
                        }
                    else
                        break;

                    // 设置标签标签
                    tagTv.setText(((LabelParserBean) c.getLabel().get(j)).getName());

                    // 设置标签可见
                    tagTv.setVisibility(View.VISIBLE);
                }
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the container's width
            // and is as tall as its content.
            relatedClassesContentLayout.addView(itemLayout, new LinearLayout.LayoutParams(-1, -2));
        }
        // Posted once after the loop, so the runnable runs after the current message finishes and
        // after every row has been added.
        handler.post(new GuessScrollToTopRunnable(this));
    }
}

/*
 * Shows a you-may-like list built from a ReadDetailParserBean passed as JSON in the KEY_MESSAGE
 * extra. initData parses the extra and, when the list has items, addRelatedItems inflates one
 * read_item row per entry into contentLayout. Each row shows the title, a type icon, a rating, the
 * reader count, and the page count with file size. Each row's tag holds its list index, and its
 * cover image request carries the same index. A RelatedPostRunnable is posted once all rows are
 * added.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ui.helper.ImageLoader;
import com.google.gson.Gson;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadDetailParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

/**
 * 
 * 猜你喜欢界面
 * 
 */
public class YouMayLikeActivity extends BaseActivity {

    ScrollView scrollView;

    LinearLayout contentLayout;

    /**
     * Row i in contentLayout shows entry i of this list; the field stays null until initData
     * parses the extra.
     */
    List<ReadContentParserBean> youMayLikeList;

    private ImageLoader imageLoader;

    /**
     * Main-thread handler used to post work after the rows have been added.
     */
    Handler handler = new Handler();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_related_classes);

        scrollView = (ScrollView) findViewById(R.id.related_classes_sv);

        contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
    }

    @Override
    protected void initData() {
        setTitle("猜你喜欢");
        setBackButton();

        imageLoader = new ImageLoader(this);

        String message = getIntent().getStringExtra("KEY_MESSAGE");
        // A missing or empty extra, a null parse result, or an empty list all leave the screen
        // with no rows.
        if (AppUtils.hasText(message)) {
            // Malformed JSON makes fromJson throw, and nothing in this method catches it.
            ReadDetailParserBean readDetailParserBean = new Gson().fromJson(message, ReadDetailParserBean.class);
            if (readDetailParserBean != null) {
                youMayLikeList = readDetailParserBean.getYouMayLike();
                if (youMayLikeList != null && youMayLikeList.size() > 0) {
                    addRelatedItems();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 添加猜你喜欢列表
     * 
     */
    private void addRelatedItems() {
        for (int index = 0; index < youMayLikeList.size(); index++) {
            LinearLayout itemLayout = (LinearLayout) View.inflate(this, R.layout.read_item, null);
            // 头像
            FrameLayout itemHeadIv = (FrameLayout) itemLayout.findViewById(R.id.read_item_head_layout);
            ImageView itemHeadBg = (ImageView) itemLayout.findViewById(R.id.read_item_head_bg);
            ImageView itemHead = (ImageView) itemLayout.findViewById(R.id.read_item_head_iv);
            // 标题
            TextView headText = (TextView) itemLayout.findViewById(R.id.read_item_text);
            ImageView readType = (ImageView) itemLayout.findViewById(R.id.read_item_type);
            // 阅读人数
            TextView numText = (TextView) itemLayout.findViewById(R.id.read_item_num);
            // 文件属性
            TextView attrText = (TextView) itemLayout.findViewById(R.id.read_item_attr);

            // 设置点击监听
            itemLayout.setTag(index);
            itemLayout.setOnClickListener(new ItemClickListener(this));

            // 设置头像大小
            AppUtils.setViewSizeScaled(this, itemHeadBg, 119, 158);
            AppUtils.setViewSizeScaled(this, itemHead, 111, 150);

            ReadContentParserBean readContentParserBean = youMayLikeList.get(index);
            if (AppUtils.hasText(readContentParserBean.getImageUrl())) {
                // The index is passed as the position so the loader callback can find this row;
                // entries with no image URL are not requested.
                imageLoader.loadImage(index, readContentParserBean.getImageUrl(), "/CHJ/img/", new YouMayLikeImageLoader(this));
            }
            // The title's maximum width is the screen width minus 90dp and the scaled 119-unit
            // cover. For example, a 1080px screen at 3x density, where the cover scales to 180px,
            // gives 1080 - 270 - 180 = 630px.
            headText.setMaxWidth(AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 90.0F) - AppUtils.scaleForScreen(this, 119));
            headText.setText(readContentParserBean.getTitle());
            readType.setImageResource(AppUtils.getFileIconRes(readContentParserBean.getType()));
            AppUtils.showRatingBar(itemLayout, 2, readContentParserBean.getRate());
            numText.setText(readContentParserBean.getReadPersonCount() + "人已阅读");
            attrText.setText("共" + readContentParserBean.getPageCount() + "页　" + AppUtils.formatFileSize(readContentParserBean.getFileSize()));

            contentLayout.addView(itemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Posted after the loop, so it runs only once every row has been added and the current
        // main-thread work has finished.
        handler.post(new RelatedPostRunnable(this));
    }

}

/*
 * Builds and binds list rows for the reading-material entries in StudyActivity's read lists. Each
 * bind tags the row with StudyActivity.readTag and clears the head image. Only for a valid URL
 * does it load the head image through this adapter's own ImageLoader, with a HeadLoadCallback
 * targeting that image view. It then sets a type icon chosen from the item's type, a rating
 * through AppUtils.showRatingBar, the reader count, and the page count followed by the formatted
 * file size.
 */
package com.cysara.feike.view.activity.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.helper.ImageLoader;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.ReadContentParserBean;
import com.winnovo.feiclass.chj.R;

public class ReadItemAdapter implements ItemViewFactory<ReadContentParserBean> {
    private Context context;
    private ImageLoader imageLoader;

    public ReadItemAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);

    }

    @Override
    public View createView(LayoutInflater inflater, ReadContentParserBean item,
                           int position) {

        return inflater.inflate(R.layout.read_item, null);
    }

    @Override
    public void bindView(View view, ReadContentParserBean item, int position) {

        view.setTag(R.id.tag_first, Integer.valueOf(StudyActivity.readTag));
        ImageView imageView = (ImageView) view
                .findViewById(R.id.read_item_head_iv);
        TextView headView = (TextView) view.findViewById(R.id.read_item_text);
        ImageView imageColor = (ImageView) view
                .findViewById(R.id.read_item_type);
        TextView viewNum = (TextView) view.findViewById(R.id.read_item_num);
        TextView countView = (TextView) view.findViewById(R.id.read_item_attr);
        String url = item.getImageUrl();
        // Loading is skipped for invalid URLs, which leave the image view empty.
        imageView.setImageDrawable(null);
        if (AppUtils.isValidUrl(url)) {
            imageLoader.loadImage(url, "/CHJ/img/",
                    new HeadLoadCallback(this, imageView));
        }
        // The title's maximum width is the screen width less 90dp and a screen-scaled 119. For
        // example, on a 1080px screen where 90dp gives 270px and 119 scales to 357px, the title
        // gets 453px.
        int maxWidth = AppUtils.getScreenWidth(context)
                - AppUtils.dpToPx(context, 90.0F)
                - AppUtils.scaleForScreen(context, 119);
        headView.setMaxWidth(maxWidth);
        headView.setText(item.getTitle());
        imageColor.setImageResource(AppUtils.getFileIconRes(item
                .getType()));
        AppUtils.showRatingBar(view, 2, item.getRate());
        viewNum.setText(item.getReadPersonCount() + "人已阅读");
        countView.setText("共" + item.getPageCount() + "页\u3000"
                + AppUtils.formatFileSize(item.getFileSize()));
    }
}

/*
 * Fills a sign-in list row with the post text, a line of poster nickname and formatted date, an
 * optional address, and a horizontal strip of photo thumbnails. Every thumbnail is a 96dp square,
 * and the image options are sized to that same square in the constructor. Thumbnails are rebuilt
 * on each bind: the strip is emptied, then one ImageView per picture URL is added. Each is handed
 * to the shared image worker through its tag and gets a click listener that carries the picture's
 * URL.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.SignParserBean;
import com.winnovo.feiclass.chj.R;

public class SignItemView implements ItemViewFactory<SignParserBean.SignContentParserBean> {

    Context context;

    private ImageDisplayer displayOptions;

    private int imageSize;

    public SignItemView(Context context) {
        this.context = context;

        // The thumbnail edge in pixels; it is used both for the decoded image size and for each
        // ImageView's layout size so the two match.
        imageSize = AppUtils.dpToPx(context, 96.0F);
        displayOptions = ImageDisplayer.create(context, R.drawable.ic_launcher);
        displayOptions.setErrorImage(R.drawable.ic_launcher);
        displayOptions.setWidth(imageSize);
        displayOptions.setHeight(imageSize);
    }

    @Override
    public View createView(LayoutInflater inflater, SignParserBean.SignContentParserBean item,
                           int position) {
        return inflater.inflate(R.layout.sign_item, null);
    }

    @Override
    public void bindView(View view, SignParserBean.SignContentParserBean item, int position) {
        TextView textView = (TextView) view.findViewById(R.id.sign_item_text);

        HorizontalScrollView hsv = (HorizontalScrollView) view.findViewById(R.id.sign_item_photo_hsv);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.sign_item_photo_layout);
        TextView time = (TextView) view.findViewById(R.id.sign_item_time);
        TextView address = (TextView) view.findViewById(R.id.sign_item_address);

        textView.setText(item.getContent());
        String timeStr = "";
        // The nickname and a full-width space are added only when the post has a user; otherwise
        // the line starts directly with "发表于" and the date.
        timeStr += item.getUser() != null ? item.getUser().getNickName() + "　" : "";
        timeStr += "发表于" + "  " + AppUtils.formatDate(item.getTime());
        time.setText(timeStr);

        // The address shows only when a location exists and its address has text; otherwise it is
        // blanked and hidden so a recycled row cannot show an old address.
        if (item.getLocation() != null && AppUtils.hasText(item.getLocation().getAddress())) {
            address.setText(item.getLocation().getAddress());
            address.setVisibility(View.VISIBLE);
        } else {
            address.setText("");
            address.setVisibility(View.GONE);
        }

        // Old thumbnails are removed before adding new ones because the row may be reused, and
        // each bind creates fresh ImageViews.
        layout.removeAllViews();
        if (item.getPictures() != null && item.getPictures().length > 0) {
            hsv.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getPictures().length; i++) {
                ImageView imageView = new ImageView(context);

                final String thumbnailUrl = item.getPictures()[i];

                imageView.setOnClickListener(new SignPhotoClickListener(this, thumbnailUrl));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                // Only thumbnails after the first get an 8dp left margin, so the strip starts
                // flush and gaps appear only between pictures.
                if (i > 0) {
                    params.leftMargin = AppUtils.dpToPx(context, 8.0F);
                }
                layout.addView(imageView, params);

                // The display request goes into the tag first, and the worker then reads it from
                // the tag to load that URL into the view.
                imageView.setTag(displayOptions.newRequest(thumbnailUrl, context));
                MyApplication.getImageLoader().getWorker().display(imageView);
            }
        } else {
            hsv.setVisibility(View.GONE);
        }
    }
}

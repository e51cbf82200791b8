/*
 * Builds and fills rows of a sign-in feed: createView inflates the row, and bindView writes the
 * post text, author and relative time, then rebuilds a horizontal strip of photos. Each photo gets
 * an empty ImageView tagged with its URL and a click listener that opens it full screen, and its
 * bitmap loads asynchronously through one shared ImageLoader. SignPhotoLoadListener later finds
 * the right ImageView by the load key, which is the photo's index.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.SignParserBean.SignContentParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

public class SignItemView implements ItemViewFactory<SignContentParserBean> {
    /**
     * Package-private so PictureClickListener and SignPhotoLoadListener can start activities and
     * measure the screen with it.
     */
    Context context;
    private ImageLoader imageLoader;

    public SignItemView(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View createView(LayoutInflater inflater, SignContentParserBean data, int position) {
        View convertView = inflater.inflate(R.layout.sign_item,null);
        return convertView;
    }

    @Override
    public void bindView(View convertView, SignContentParserBean data, int position) {
        if (convertView == null || data == null) return;

        TextView contentView = (TextView) convertView.findViewById(R.id.sign_item_text);
        HorizontalScrollView photosView = (HorizontalScrollView) convertView.findViewById(R.id.sign_item_photo_hsv);
        LinearLayout photoList = (LinearLayout) convertView.findViewById(R.id.sign_item_photo_layout);
        TextView timeView = (TextView) convertView.findViewById(R.id.sign_item_time);

        contentView.setText(data.getContent());
        // Without a user the line starts at 发表于 ("posted at"); with one, the nickname and an
        // ideographic space come first, followed by the relative time.
        timeView.setText((data.getUser() != null ? data.getUser().getNickName() + "\u3000" : "") + "发表于  " + AppUtils.formatRelativeTime(data.getTime()));

        // Old photos are cleared first so a reused row does not keep the previous post's images.
        photoList.removeAllViews();
        if (data.getPictures() != null && data.getPictures().length > 0){
            photosView.setVisibility(View.VISIBLE);
            ImageView newImage = null;
            for (int i = 0; i < data.getPictures().length; i++){
                newImage = new ImageView(context);
                newImage.setTag(data.getPictures()[i]);
                newImage.setOnClickListener(new PictureClickListener(this));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only photos after the first get an 8dp left margin, giving gaps between photos
                // but none before the first.
                if (i > 0) params.leftMargin = AppUtils.dpToPx(context, 8.0F);
                photoList.addView(newImage, params);
                // The key is the photo's index as text, equal to its child position in photoList,
                // which SignPhotoLoadListener uses to place the bitmap.
                imageLoader.loadImage(String.valueOf(i), data.getPictures()[i], "/CHJ/img/", new SignPhotoLoadListener(this, convertView));
            }
        } else {
            photosView.setVisibility(View.GONE);
        }

    }
}

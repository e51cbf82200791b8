/*
 * Builds and fills the cells of a picture grid: createView inflates an empty cell, and bindView
 * gives its image a fixed height and queues the item's small picture on the app-wide image worker,
 * using a request stored in the view's tag.
 */
package com.cysara.feike.view.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.group.PictureBean;
import com.winnovo.feiclass.chj.R;

/**
 * 群组图片网格item的view工厂，负责构建item view和数据绑定
 */
class GroupPictureViewFactory implements ItemViewFactory<PictureBean> {

    private ImageDisplayer imageLoader;
    private Context context;
    private int defaultHeight;
    private int itemHeight;

    public GroupPictureViewFactory(Context context) {
        this.context = context;
        // getDimension returns pixels as a float, and the cast drops the fraction, so 120.6
        // becomes 120.
        itemHeight = (int) (context.getResources().getDimension(R.dimen.group_picture_grid_item_height));
        defaultHeight = itemHeight;
        this.imageLoader = ImageDisplayer.create(context, R.drawable.ic_launcher);
        this.imageLoader.setErrorImage(R.drawable.ic_launcher);
    }

    @Override
    public View createView(LayoutInflater inflater, PictureBean item, int position) {
        View view = inflater.inflate(R.layout.group_pictures_grid_item, null);
        return view;
    }

    @Override
    public void bindView(View view, PictureBean item, int position) {
        ImageView imgView = (ImageView) view.findViewById(R.id.group_pictures_grid_item_image);
        imgView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
        // The load request for the small picture URL goes into the tag before display is called,
        // and the placeholder and error image set in the constructor apply to it.
        imgView.setTag(imageLoader.newRequest(item.getPictureSmall(), context));
        MyApplication.getImageLoader().getWorker().display(imgView);
    }
}

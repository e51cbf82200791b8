/*
 * Builds and binds list rows for the note entries shown by StudyActivity's note tab. createView
 * only inflates the row layout, while bindView sets every field on each call, so a reused row
 * never keeps stale content. Each row is tagged with StudyActivity.noteTag under R.id.tag_first.
 * The title view carries the item's class id and a click listener built from this adapter. Only
 * the first picture URL, if there is one, is displayed through the application's shared image
 * worker.
 */
package com.cysara.feike.view.activity.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.helper.ImageLoader;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.domain.NoteParserBean.NoteContentParserBean;
import com.winnovo.feiclass.chj.R;

public class NoteItemAdapter
        implements
        ItemViewFactory<NoteContentParserBean> {

    Context context;
    /**
     * Created with the launcher icon, which is also set as the error image; each picture request
     * in bindView is made from these settings.
     */
    private ImageDisplayer imageOptions;

    public NoteItemAdapter(Context context, ImageLoader loader) {
        this.context = context;
        imageOptions = ImageDisplayer.create(context,
                R.drawable.ic_launcher);
        imageOptions.setErrorImage(R.drawable.ic_launcher);
    }

    @Override
    public View createView(LayoutInflater inflater,
                           NoteContentParserBean item, int position) {
        return inflater.inflate(R.layout.view_note_item, null);
    }

    @Override
    public void bindView(View view, NoteContentParserBean item,
                         int position) {
        view.setTag(R.id.tag_first, Integer.valueOf(StudyActivity.noteTag));
        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.note_item_image);
        // The image is hidden first so that a reused row whose note has no pictures drops an
        // earlier note's image; it is made visible again only after a load has been started below.
        imageView.setVisibility(View.GONE);
        contentView.setText(item.getNote());
        titleView.setText(item.getTitle());
        // 标记微演说编号
        titleView
                .setTag(item.getClassInfo().getClassId());
        titleView.setOnClickListener(new NoteTitleClickListener(
                this));
        timeView.setText(item.getTime());
        String[] images = item.getPictures();
        if (null != images && images.length != 0) {
            ImageLoadRequest options = imageOptions
                    .newRequest(images[0], context);
            imageView.setTag(options);
            MyApplication.getImageLoader().getWorker().display(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}

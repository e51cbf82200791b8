/*
 * Turns a NewsBean into a news list row: createView inflates the row layout, and bindView fills in
 * the cover, title, abstract and formatted date. The cover is requested through a request object
 * stored in the view's tag and passed on to the application-wide image worker. The constructor
 * configures its displayer with the launcher icon, which is also set as the error image.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.news.NewsBean;
import com.winnovo.feiclass.chj.R;

/**
 * 要闻类ITEM
 * 
 */
public class NewsItemRenderer implements ItemViewFactory<NewsBean> {
	
	private Context context;
	private ImageDisplayer imageLoader;
	

	public NewsItemRenderer(Context context) {
		this.context = context;
		imageLoader = ImageDisplayer.create(context, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
	}

	@Override
	public View createView(LayoutInflater inflater, NewsBean item, int position) {
		return inflater.inflate(R.layout.news_list_item, null);
	}

	@Override
	public void bindView(View view, NewsBean item, int position) {
		ImageView cover = (ImageView) view.findViewById(R.id.news_list_item_image);
    	TextView title = (TextView) view.findViewById(R.id.news_list_item_title);
    	TextView abstracts = (TextView) view.findViewById(R.id.news_list_item_abstract);
    	TextView time = (TextView) view.findViewById(R.id.news_list_item_date);

		// A missing or empty small-image URL clears the cover view.
		if (AppUtils.hasText(item.getImageSmallUrl())) {
			// The tag is set before display is called, because display receives only the view.
			cover.setTag(imageLoader.newRequest(item.getImageSmallUrl(), context));
			MyApplication.getImageLoader().getWorker()
	        .display(cover);
			
		} else {
			// Clearing both the tag and the drawable keeps a recycled row from holding the
			// previous item's cover and request.
			cover.setTag(null);
			cover.setImageDrawable(null);
		}
		title.setText(item.getTitle());
		abstracts.setText(item.getAbstracts());
		time.setText(AppUtils.formatDate(item.getTime()));
	}

	

	
}

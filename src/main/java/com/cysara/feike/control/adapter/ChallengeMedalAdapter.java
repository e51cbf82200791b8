/*
 * Lists the challenge medals, one row per element, with the medal image, its name and how many
 * times it was earned. Rows reuse convertView, and a non-empty cached file is used before the
 * ImageLoader, whose task id is the row position. A cached image is scaled to 49 dp and cut to a
 * circle before it is shown.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ChallengeMedalParserBean.ChallengeMedalContentParserBean;
import com.ui.helper.ImageLoader;
import com.ui.helper.ImageStorage;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.List;

/**
 * 话题挑战赛勋章列表适配器
 * 
 * 
 */
public class ChallengeMedalAdapter extends BaseAdapter {

	private Context context;
	private List<ChallengeMedalContentParserBean> list;
	private ImageLoader imageLoader;

	public ChallengeMedalAdapter(Context context, List<ChallengeMedalContentParserBean> list) {
		this.context = context;
		this.list = list;
		this.imageLoader=new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.challenge_medal_item, null);
		}
		ImageView iv_header = (ImageView) convertView.findViewById(R.id.challenge_medal_item_head_iv);
		TextView tv_title = (TextView) convertView.findViewById(R.id.challenge_medal_item_text);
		TextView tv_person_number = (TextView) convertView.findViewById(R.id.challenge_medal_item_num);

		ChallengeMedalContentParserBean item = list.get(position);
		// The image is cleared first so a recycled row keeps no old medal image while the new one
		// loads or when there is none.
		iv_header.setImageDrawable(null);

		// A null medal skips the image, and below it gives an empty name.
		if (item.getMedal() != null && AppUtils.hasText(item.getMedal().getImage())) {

			// 优先使用本地缓存的图片
			File file = ImageStorage.getCachedFile(item.getMedal().getImage(), context, "/CHJ/img/");
			if (file != null && file.exists() && file.length() > 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				iv_header.setImageBitmap(AppUtils.toCircleBitmap(AppUtils.scaleBitmap(bitmap, AppUtils.dpToPx(context, 49.0F))));
			} else {
				// On a cache miss the picture arrives later through the callback, which is given
				// only this adapter and not the view.
				imageLoader.loadImage(position, item.getMedal().getImage(), "/CHJ/img/", new ChallengeMedalImageCallback(this));
			}
		}

		tv_title.setText(item.getMedal() != null ? item.getMedal().getName() : "");
		tv_person_number.setText("共获得" + item.getMedalCount() + "次");

		return convertView;
	}

}

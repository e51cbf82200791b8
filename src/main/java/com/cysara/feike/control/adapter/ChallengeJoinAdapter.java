/*
 * Lists the topic challenges the user joined, one row per list element, with an image, the
 * challenge name and a joined-count line. Rows reuse convertView. The image is decoded from the
 * local cache file when that file exists and has content. Otherwise it is requested from the
 * ImageLoader, with the row position as task id and a callback that holds this adapter.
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
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;
import com.ui.helper.ImageLoader;
import com.ui.helper.ImageStorage;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.List;

/**
 * 话题挑战赛我参与的话题适配器
 * 
 * 
 */
public class ChallengeJoinAdapter extends BaseAdapter {

	private Context context;
	private List<ChallengeListContentParserBean> list;
	private ImageLoader imageLoader;

	public ChallengeJoinAdapter(Context context, List<ChallengeListContentParserBean> list) {
		this.context = context;
		this.list = list;
		this.imageLoader = new ImageLoader(context);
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
		// A recycled row is reused as it is; a new row is inflated only when convertView is null.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.challenge_join_item, null);
		}
		ImageView iv_header = (ImageView) convertView.findViewById(R.id.challenge_join_item_head_iv);
		TextView tv_title = (TextView) convertView.findViewById(R.id.challenge_join_item_text);
		TextView tv_person_number = (TextView) convertView.findViewById(R.id.challenge_join_item_num);

		ChallengeListContentParserBean item = list.get(position);
		// The image is cleared first so a recycled row does not show the previous challenge's
		// image while the new one loads, or at all when there is no URL.
		iv_header.setImageDrawable(null);

		if (AppUtils.hasText(item.getImageUrl())) {
			// 优先使用本地缓存的图片
			File file = ImageStorage.getCachedFile(item.getImageUrl(), context, "/CHJ/img/");
			if (file != null && file.exists() && file.length() > 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				iv_header.setImageBitmap(bitmap);
			} else {
				imageLoader.loadImage(position, item.getImageUrl(), "/CHJ/img/", new ChallengeJoinImageCallback(this));
			}
		}

		tv_title.setText(item.getName());
		tv_person_number.setText("已有" + item.getMembersCount() + "人参与");

		return convertView;
	}

}

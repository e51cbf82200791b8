/*
 * Fills a speech list row with a cover image, title, watch count and up to three labels. A tap on
 * the row opens the detail screen, and, when the play icon is shown, a tap on the cover starts
 * video playback. bindView calls bindItem with the renderer-wide play flag, but bindItem can also
 * be called directly with its own flag. The divider flag always comes from the renderer. Both
 * flags are read at bind time, so changing them affects only rows bound afterwards.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.helper.ImageLoader;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.LabelParserBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

/**
 * 讲座列表ITEM
 * 
 */
public class SpeechItemRenderer implements ItemViewFactory<SpeechItemtParserBean> {

	Context context;
	private ImageLoader imageLoader;
	private boolean showPlayButton = false;
	private boolean showDivider = true;

	public SpeechItemRenderer(Context context) {
		this.context = context;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public View createView(LayoutInflater inflater, SpeechItemtParserBean item, int position) {
		return inflater.inflate(R.layout.speech_item, null);
	}

	public void bindItem(View view, SpeechItemtParserBean item, boolean showPlayIcon){
		// A new click listener is set on every bind, so a recycled row opens the item it now
		// shows.
		view.setOnClickListener(new SpeechItemClickListener(this, item));

		ImageView head = (ImageView) view.findViewById(R.id.speech_item_head_iv);
		TextView title = (TextView) view.findViewById(R.id.speech_item_text);
		TextView studyHot = (TextView) view.findViewById(R.id.speech_item_study_hot);
		TextView[] tags = new TextView[] { (TextView) view.findViewById(R.id.speech_item_tag_1),
				(TextView) view.findViewById(R.id.speech_item_tag_2), (TextView) view.findViewById(R.id.speech_item_tag_3) };

		String previewImg = item.getPreviewImageSmall();
		// An empty preview URL leaves the head image empty.
		head.setImageDrawable(null);
		if (AppUtils.hasText(previewImg)) {
			// The bitmap arrives later through SpeechCoverCallback. Because the view was cleared
			// above, a recycled row does not show the old cover in the meantime.
			imageLoader.loadImage(previewImg, "/CHJ/img/", new SpeechCoverCallback(this, head));
		}
		title.setText(item.getTitle());
		studyHot.setText("当前观看人数：" + item.getWatchedCount());

		if (showPlayIcon) {
			// Taps on the cover area start playback of this item instead of opening the detail
			// screen.
			view.findViewById(R.id.speech_item_head_layout).setOnClickListener(new SpeechPlayClickListener(this, item));
			view.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.iv_play).setVisibility(View.GONE);
		}

		if (showDivider) {
			view.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.iv_line).setVisibility(View.GONE);
		}

		List<LabelParserBean> tagList = item.getLabel();
		// At most three labels are shown. Extra labels are dropped and unused slots are hidden. A
		// null list hides all three slots.
		if (tagList != null) {
			for (int i = 0; i < 3; i++) {
				if (i < tagList.size()) {
					LabelParserBean tag = tagList.get(i);
					tags[i].setText(tag.getName());
					tags[i].setVisibility(View.VISIBLE);
				} else {
					tags[i].setVisibility(View.GONE);
				}
			}
		} else {
			for (TextView tag : tags) {
				tag.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void bindView(View view, SpeechItemtParserBean item, int position) {
		bindItem(view, item, showPlayButton);
	}

	/**
	 * Takes effect on the next bindView call; rows already bound keep their icon state.
	 */
	public void setShowPlayButton(boolean showPlayButton) {
		this.showPlayButton = showPlayButton;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

}

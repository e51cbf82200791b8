/*
 * Shows a scrolling list of classes related to a class whose details arrive as JSON in the
 * "KEY_MESSAGE" intent extra. initData parses that JSON with Gson and, when the related list is
 * not empty, addRelatedClassItems inflates one row per class into contentLayout. Each row shows
 * its image, attribute icons, a title cut to fit, rating, learning heat and up to three labels.
 * Clicks on rows, video heads and labels go to separate listener objects built with this activity.
 * When all rows are added, a scroll task is posted to handler.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.LabelParserBean;
import com.ui.helper.ImageLoader;
import com.winnovo.feiclass.chj.R;

import java.util.List;

public class RelatedClassesActivity extends BaseActivity {
	// 控件
	ScrollView scrollView;
	/**
	 * Rows are appended here in list order; nothing removes them.
	 */
	LinearLayout contentLayout;

	// 数据
	List<ClassDetailParserBean.ClassInfoParserBean> relatedClasses;

	// 上下文信息
	private ImageLoader imageLoader;
	Handler handler = new Handler();

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_related_classes);
		scrollView = (ScrollView) findViewById(R.id.related_classes_sv);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setTitle("飞来好课");
		setBackButton();

		imageLoader = new ImageLoader(this);

		String mesage = getIntent().getStringExtra("KEY_MESSAGE");
		if (AppUtils.hasText(mesage)) {
			ClassDetailParserBean parseBean = new Gson().fromJson(mesage, ClassDetailParserBean.class);
			if (parseBean != null) {
				relatedClasses = parseBean.getRelatedClasses();
				// A null or empty related list adds nothing, leaving the content layout empty.
				if (relatedClasses != null && relatedClasses.size() > 0) {
					addRelatedClassItems();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	// 追加相关课程项
	private void addRelatedClassItems() {
		for (int i = 0; i < relatedClasses.size(); i++) {
			// Inflated without a parent, so the row gets its layout parameters only when it is
			// added at the end of the loop.
			View item = (LinearLayout) LinearLayout.inflate(this, R.layout.class_item, null);

			FrameLayout headLayout = (FrameLayout) item.findViewById(R.id.class_item_head_layout); // 课程视频
			ImageView headBackgroundView = (ImageView) item.findViewById(R.id.class_item_head_bg);
			ImageView headImageView = (ImageView) item.findViewById(R.id.class_item_head_iv);
			ImageView headPlayIcon = (ImageView) item.findViewById(R.id.class_item_head_play);
			ImageView headGrayLayout = (ImageView) item.findViewById(R.id.class_item_head_gray);
			TextView titleView = (TextView) item.findViewById(R.id.class_item_text);
			ImageView attributeFreeImageView = (ImageView) item.findViewById(R.id.class_item_mian_green);
			ImageView attributeFaceToFaceImageView = (ImageView) item.findViewById(R.id.class_item_mian_red);
			ImageView attributeInternalImageView = (ImageView) item.findViewById(R.id.class_item_nei);
			ImageView attributeAuthImageView = (ImageView) item.findViewById(R.id.class_item_ren);
			ImageView moneyIcon = (ImageView) item.findViewById(R.id.class_item_money);
			TextView hotDegreeTextView = (TextView) item.findViewById(R.id.class_item_study_hot);
			TextView tagText1 = (TextView) item.findViewById(R.id.class_item_tag_1);
			TextView tagText2 = (TextView) item.findViewById(R.id.class_item_tag_2);
			TextView tagText3 = (TextView) item.findViewById(R.id.class_item_tag_3);

			// 设置详情点击处理
			item.setTag(i);
			// The row's index into relatedClasses is stored as its tag; the listener itself is
			// built with only the activity.
			item.setOnClickListener(new RelatedClassesDetailClickListener(this));

			// 判断有无视频
			if (AppUtils.hasText(relatedClasses.get(i).getEncryptedDownloadUrl())) {
				// 加上视频播放按钮
				headLayout.setTag(i);
				headLayout.setOnClickListener(new RelatedClassesVideoClickListener(this));
			} else {// 隐藏视频播放按钮
				headPlayIcon.setVisibility(View.GONE);
				headGrayLayout.setVisibility(View.GONE);
			}

			// 处理尺寸
			AppUtils.setViewSizeScaled(this, headBackgroundView, 212, 143);
			AppUtils.setViewSizeScaled(this, headGrayLayout, 212, 143);
			// The image is 8 design units smaller than its 212x143 frame in each direction,
			// leaving a 4-unit border on every side.
			AppUtils.setViewSizeScaled(this, headImageView, 204, 135);

			ClassDetailParserBean.ClassInfoParserBean bean = relatedClasses.get(i);

			// 加载课程图片
			if (AppUtils.hasText(bean.getImageUrl())) {
				// The row index is passed as the load key, so the callback can match the image to
				// its row.
				imageLoader.loadImage(i, bean.getImageUrl(), "/CHJ/img/",
						new RelatedClassesHeadImageCallback(this));
			}

			// 加入属性图片
			int picCount = 1; //最后一个课程收费图标
			if (bean.isFree()) {
				attributeFreeImageView.setVisibility(View.VISIBLE);
				moneyIcon.setVisibility(View.GONE);
			} else {
				attributeFreeImageView.setVisibility(View.GONE);
				moneyIcon.setVisibility(View.VISIBLE);
			}
			if (bean.isFaceToFace()) {
				attributeFaceToFaceImageView.setVisibility(View.VISIBLE);
				picCount++;
			} else {
				attributeFaceToFaceImageView.setVisibility(View.GONE);
			}
			if (bean.isInnerClass()) {
				attributeInternalImageView.setVisibility(View.VISIBLE);
				picCount++;
			} else {
				attributeInternalImageView.setVisibility(View.GONE);
			}
			if (bean.isCertified()) {
				attributeAuthImageView.setVisibility(View.VISIBLE);
				picCount++;
			} else {
				attributeAuthImageView.setVisibility(View.GONE);
			}

			// 加入课程标题
			String text = bean.getTitle();
			if (picCount > 0) {
				int screenWidth = AppUtils.getScreenWidth(this);
				int sideWidth = (AppUtils.dpToPx(this, 52.0F) + AppUtils.scaleForScreen(this, 212));
				// The title space is the screen width less 52dp, a 212-unit scaled side area and
				// 18dp per visible icon; at density 3 on a 1080px screen, with the scaled side
				// taken as 318px and two icons, that is 1080 - 156 - 318 - 108 = 498px.
				int desireWidth = screenWidth - sideWidth - picCount * AppUtils.dpToPx(this, 18.0F);
				if (AppUtils.measureTextWidth(titleView, text) > desireWidth) {
					// Finds the shortest prefix of at least 5 characters that overflows once "..."
					// is added, then keeps one character less: if "abcdef..." is the first to
					// overflow, the title becomes "abcde...".
					for (int j = 5; j < text.length(); j++) {
						if (AppUtils.measureTextWidth(titleView, text.substring(0, j) + "...") > desireWidth) {
							text = text.substring(0, j - 1) + "...";
							break;
						}
					}
				}
			}
			titleView.setText(text);

			// 加入评级图片
			AppUtils.showRatingBar(item, 2, bean.getRate());

			// 加入学习热度
			hotDegreeTextView.setText("学习热度: " + bean.getHotIndex());

			// 加入标签
			if (bean.getLabel() != null && bean.getLabel().size() > 0) {
				for (int j = 0; j < bean.getLabel().size(); j++) {
					// Labels beyond the third are ignored; label slots with no label keep the
					// visibility they have in the row layout.
					if (j < 3) {
						TextView tag = null;
						switch (j) {
						case 0:
							tag = tagText1;
							break;
						case 1:
							tag = tagText2;
							break;
						case 2:
							tag = tagText3;
							break;
						}
						tag.setText(((LabelParserBean) bean.getLabel().get(j)).getName());
						// 标签点击
						tag.setOnClickListener(new RelatedClassesSearchClickListener(this));

						// 显示
						tag.setVisibility(View.VISIBLE);
					}
				}
			}

			// 追加到布局中
			contentLayout.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// The task is posted, so it runs only after initData returns and every row has been added.
		handler.post(new RelatedClassesScrollToTopTask(this));
	}
}

/*
 * Drives a four-tab filter bar with a drop-down panel of options fetched from the server. The
 * constructor binds the tab and panel views, computes a height cap and requests the options for
 * the given type. A tab click sets selectedTab, and refreshOptions fills either one column or,
 * when the first entry has a submenu, a left list plus a right list; the selected left index is
 * kept in the left container's tag. Padding images even out the two columns' heights, and
 * buildParams turns the tab, the left tag and a right-hand position into one request parameter.
 */
package com.cysara.feike.control.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.callback.ClassMapCallback;
import com.cysara.feike.domain.ClassOptionsParserBean;
import com.cysara.feike.domain.ClassOptionsParserBean.ClassOptionsContentParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.ReadActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;
import java.util.List;

public class ClassOptionsPopup implements View.OnClickListener {
	final String TAG = ClassOptionsPopup.class.getSimpleName();

	/**
	 * Index of the open tab, 0 to 3, or -1 when the panel is closed; it also indexes
	 * subtitleLayout's children, so the tab items must sit there in that order.
	 */
	int selectedTab = -1;
	/**
	 * Pixel heights of the filled columns; leftHeight stays 0 in one-column mode, which tells
	 * fillRightMenu to drop all padding.
	 */
	private int leftHeight = 0;
	private int rightHeight = 0;

	/**
	 * Pixel cap on column height, used when sizing the padding images.
	 */
	private int maxPopHeight;

	private LinearLayout subtitleLayout;
	FrameLayout subtitleItem1;
	FrameLayout subtitleItem2;
	FrameLayout subtitleItem3;
	FrameLayout subtitleItem4;
	private FrameLayout popLayout;
	LinearLayout popLeftContent;
	private LinearLayout popRightContent;
	private ImageView popLeftIv, popRightIv;

	BaseActivity activity;
	ClassOptionsParserBean options;
	ClassMapCallback callback;
	private int type;
	/**
	 * Reused by every buildParams call, so the map it returns is overwritten by the next call.
	 */
	private LinkedHashMap<String, Object> paramsCache;

	public ClassOptionsPopup(BaseActivity activity, ClassMapCallback cb, int type) {
		this.activity = activity;
		callback = cb;
		this.type = type;
		
		paramsCache = new LinkedHashMap<String, Object>();

		initViews();
		// initSize also starts the options request, so the views must be bound before it runs.
		initSize();
	}

	protected void initViews() {
		subtitleLayout = (LinearLayout) activity.findViewById(R.id.custom_subtitle_layout);
		subtitleItem1 = (FrameLayout) activity.findViewById(R.id.custom_subtitle_item1);
		subtitleItem2 = (FrameLayout) activity.findViewById(R.id.custom_subtitle_item2);
		subtitleItem3 = (FrameLayout) activity.findViewById(R.id.custom_subtitle_item3);
		subtitleItem4 = (FrameLayout) activity.findViewById(R.id.custom_subtitle_item4);

		popLayout = (FrameLayout) activity.findViewById(R.id.custom_pop_layout);
		popLeftContent = (LinearLayout) activity.findViewById(R.id.custom_pop_left_content);
		popRightContent = (LinearLayout) activity.findViewById(R.id.custom_pop_right_content);
		popLeftIv = (ImageView) activity.findViewById(R.id.custom_pop_left_iv);
		popRightIv = (ImageView) activity.findViewById(R.id.custom_pop_right_iv);

		subtitleItem1.setOnClickListener(this);
		subtitleItem2.setOnClickListener(this);
		subtitleItem3.setOnClickListener(this);
		subtitleItem4.setOnClickListener(this);
		popLayout.setOnClickListener(this);
		
		// Compares simple class names, so any activity class named ReadActivity gets relabelled
		// first two tabs.
		if(activity.getClass().getSimpleName().equals(ReadActivity.class.getSimpleName())) {
			((TextView) subtitleItem1.getChildAt(0)).setText("按知识");
			((TextView) subtitleItem2.getChildAt(0)).setText("按应用");
		}
	}

	protected void initSize() {
		maxPopHeight = AppUtils.getScreenHeight(activity) - AppUtils.getStatusBarHeight(activity) - AppUtils.dpToPx(activity, 95.0F);
		loadOptions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click on the panel container itself closes the panel.
		case R.id.custom_pop_layout:
			hidePopup();
			break;

		case R.id.custom_subtitle_item1:
			// Re-clicking the open tab does nothing; another tab shows its own arrow (child 1),
			// hides the previous tab's arrow and refreshes the panel.
			if (selectedTab != 0) {
				subtitleItem1.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) subtitleItem1.getChildAt(1)).setImageResource(R.drawable.triangle_white);
				if(selectedTab>=0)
					((FrameLayout) subtitleLayout.getChildAt(selectedTab)).getChildAt(1).setVisibility(View.INVISIBLE);
				selectedTab = 0;
				refreshOptions();
			}
			break;
		case R.id.custom_subtitle_item2:
			if (selectedTab != 1) {
				subtitleItem2.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) subtitleItem2.getChildAt(1)).setImageResource(R.drawable.triangle_white);
				if(selectedTab>=0)
					((FrameLayout) subtitleLayout.getChildAt(selectedTab)).getChildAt(1).setVisibility(View.INVISIBLE);
				selectedTab = 1;
				refreshOptions();
			}
			break;
		case R.id.custom_subtitle_item3:
			if (selectedTab != 2) {
				subtitleItem3.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) subtitleItem3.getChildAt(1)).setImageResource(R.drawable.triangle_white);
				if(selectedTab>=0)
					((FrameLayout) subtitleLayout.getChildAt(selectedTab)).getChildAt(1).setVisibility(View.INVISIBLE);
				selectedTab = 2;
				refreshOptions();
			}
			break;
		case R.id.custom_subtitle_item4:
			if (selectedTab != 3) {
				subtitleItem4.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) subtitleItem4.getChildAt(1)).setImageResource(R.drawable.triangle_white);
				if(selectedTab>=0)
					((FrameLayout) subtitleLayout.getChildAt(selectedTab)).getChildAt(1).setVisibility(View.INVISIBLE);
				selectedTab = 3;
				refreshOptions();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新选项
	 */
	private void refreshOptions() {
		// Both heights are reset so that a one-column refresh after a two-column one leaves
		// leftHeight at 0.
		leftHeight = 0;
		rightHeight = 0;
		// While options is null, a tab click only moves the arrow and the panel stays as it was.
		if (options != null) {
			List<ClassOptionsContentParserBean> data = null;
			switch (selectedTab) {
			case 0:// 按类型
				data = options.getByClass();
				break;
			case 1:// 按能力
				data = options.getByAbility();
				break;
			case 2:// 按排序
				data = options.getSort();
				break;
			case 3:// 按筛选
				data = options.getFilter();
				break;
			}

			popLeftContent.removeAllViews();
			// Only the first entry's submenu decides the layout, and it is also the right column's
			// first content, which matches the left item selected by default.
			List<ClassOptionsContentParserBean> subList = data.get(0).getSubMenu();
			if (subList != null && subList.size() > 0) {// 有二级菜单，显示左右两边
				popLeftContent.setVisibility(View.VISIBLE);
				// The left column must be filled first, because fillRightMenu reads the leftHeight
				// that it sets.
				fillLeftMenu(data);
				fillRightMenu(subList);
			} else {// 没有二级菜单，仅显示右边
				popLeftContent.setVisibility(View.GONE);
				fillRightMenu(data);
			}
			popLayout.setVisibility(View.VISIBLE);
		}
	}

	private void fillLeftMenu(List<ClassOptionsContentParserBean> data) {
		for (int i = 0; i < data.size(); i++) {
			TextView tv = (TextView) View.inflate(activity, R.layout.custom_pop_item_left, null);
			tv.setText(data.get(i).getName());
			if (i == 0) {
				tv.setSelected(true);
				// The container's tag holds the selected left index, which buildParams and
				// LeftItemClickListener read.
				popLeftContent.setTag(i);
			}
			tv.setTag(i);
			tv.setOnClickListener(new LeftItemClickListener(this));
			popLeftContent.addView(tv, new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 120.0F), AppUtils.dpToPx(
					activity, 45.0F)));
		}
		// Each row is 45dp, so for example 3 entries give 135dp converted to pixels.
		leftHeight = AppUtils.dpToPx(activity, (float) (45 * data.size()));
	}

	final void fillRightMenu(List<ClassOptionsContentParserBean> data) {
		popRightContent.removeAllViews();
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				View right = View.inflate(activity, R.layout.custom_pop_item_right, null);
				TextView tv = (TextView) right.findViewById(R.id.custom_pop_item_right_text);
				ClassOptionsContentParserBean opt = data.get(i);
				right.setTag(i);
				right.setOnClickListener(new RightItemClickListener(this));
				tv.setText(opt.getName());
				popRightContent.addView(right, new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(activity, 45.0F)));
			}
		}
		rightHeight = data == null ? 0 : AppUtils.dpToPx(activity, (float) (45 * data.size()));
		ViewGroup.LayoutParams params1 = popLeftIv.getLayoutParams();
		ViewGroup.LayoutParams params2 = popRightIv.getLayoutParams();
		// The shorter column's padding image is stretched so that both columns reach the taller
		// one's height, capped at maxPopHeight. Example: left 3 rows (135dp) and right 5 rows
		// (225dp) under the cap give the left image about 90dp in pixels and the right image 0.
		if (leftHeight > 0) {// 有二级菜单
			if (leftHeight < rightHeight) {
				if (rightHeight < maxPopHeight) {
					params1.height = rightHeight - leftHeight;
				} else {
					params1.height = maxPopHeight - leftHeight;
				}
				params2.height = 0;
			} else {
				if (leftHeight < maxPopHeight) {
					params2.height = leftHeight - rightHeight;
				} else {
					params2.height = maxPopHeight - rightHeight;
				}
				params1.height = 0;
			}
			popLeftIv.setLayoutParams(params1);
			popRightIv.setLayoutParams(params2);
		} else {// 没有二级菜单
			params1.height = 0;
			params2.height = 0;
			popLeftIv.setLayoutParams(params1);
			popRightIv.setLayoutParams(params2);
		}
	}

	final void hidePopup() {
		popLayout.setVisibility(View.GONE);
		// Resetting to -1 lets the next click on any tab, including the last one, reopen the
		// panel.
		if(selectedTab>=0)
			((FrameLayout) subtitleLayout.getChildAt(selectedTab)).getChildAt(1).setVisibility(View.INVISIBLE);
		selectedTab = -1;
	}

	/**
	 * 加载筛选选项
	 */
	private void loadOptions() {
		try {
			RequestBuilder req = new RequestBuilder();
			req.setContext(activity);
			
			// Only types 0, 1 and 4 set a URL; any other value leaves the builder's URL unset.
			switch (type) {
			case 0://看班筛选
				req.setUrl("micro-class/filterOptions.php");
				break;
			case 1://问班筛选
				req.setUrl("micro-ask/filterOptions.php");
				break;
			case 4://阅班筛选
				req.setUrl("micro-read/filterOptions.php");
				break;
			}
			req.setParserClass(ClassOptionsParserBean.class);
			req.setCacheEnabled(false);
			req.setRequestType(4);
			// The parsed ClassOptionsParserBean is handed to OptionsResponseCallback, which is
			// given this popup.
			activity.httpHelper.execute(req, new OptionsResponseCallback(this), false);

		} catch (Exception e) {
			// A failure while building the request is only logged, and options keeps its earlier
			// value.
			Logger.error(TAG, e);
		}
	}

	final void setVisibleIfNotEmpty(View v, List<?> data) {
		v.setVisibility((data == null || data.size() == 0) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Returns a single key named after the open tab (byClass, byAbility, sort or filter) that
	 * holds the chosen option's id. pos is a right-column index: with a left column it indexes the
	 * submenu of the left entry stored in popLeftContent's tag, otherwise the tab's top-level
	 * list. Example: tab 1, left tag 2 and pos 3 give byAbility =
	 * getByAbility().get(2).getSubMenu().get(3).getId(). A negative pos ignores the tab and yields
	 * the first sort option's id.
	 */
	LinkedHashMap<String, Object> buildParams(int pos) {
		paramsCache.clear();
		if (pos >= 0) {
			int leftPos = -1;
			// The mode is taken from the column's visibility rather than from the data, so this
			// relies on refreshOptions having laid out the current tab.
			if(popLeftContent.getVisibility() == View.VISIBLE) {// 有二级列表
				leftPos = (Integer) popLeftContent.getTag();
				switch (selectedTab) {
				case 0:// 按类型
					paramsCache.put("byClass", options.getByClass().get(leftPos).getSubMenu().get(pos).getId());
					break;
				case 1:// 按能力
					paramsCache.put("byAbility", options.getByAbility().get(leftPos).getSubMenu().get(pos).getId());
					break;
				case 2:// 按排序
					paramsCache.put("sort", options.getSort().get(leftPos).getSubMenu().get(pos).getId());
					break;
				case 3:// 按筛选
					paramsCache.put("filter", options.getFilter().get(leftPos).getSubMenu().get(pos).getId());
					break;
				}
				
			} else {// 没有二级列表
				switch (selectedTab) {
				case 0:// 按类型
					paramsCache.put("byClass", options.getByClass().get(pos).getId());
					break;
				case 1:// 按能力
					paramsCache.put("byAbility", options.getByAbility().get(pos).getId());
					break;
				case 2:// 按排序
					paramsCache.put("sort", options.getSort().get(pos).getId());
					break;
				case 3:// 按筛选
					paramsCache.put("filter", options.getFilter().get(pos).getId());
					break;
				}
			}
		} else {
			paramsCache.put("sort", options.getSort().get(0).getId());
		}
		return paramsCache;
	}

	// 处理返回键
	public boolean handleBackPressed() {
		// Returns false when this press closed the open panel, and true when the panel was already
		// hidden.
		int visibility = popLayout.getVisibility();
		if (visibility == View.VISIBLE) {
			hidePopup();
			return false;
		}
		return true;
	}
}

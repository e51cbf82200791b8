/*
 * Handles taps on the filter panel's left-column entries. It moves the selection to the tapped
 * entry, stores that entry's index in the left container's tag for buildParams, and refills the
 * right column with the entry's submenu.
 */
package com.cysara.feike.control.filter;

import android.view.View;
import android.widget.ImageView;

import com.cysara.feike.domain.ClassOptionsParserBean.ClassOptionsContentParserBean;
import com.winnovo.feiclass.chj.R;

import java.util.List;

class LeftItemClickListener implements View.OnClickListener {
	final ClassOptionsPopup outer ;

	LeftItemClickListener(ClassOptionsPopup o) {
		this.outer = o ;
	}
	@Override
	public void onClick(View view) {
		// Tapping the entry that is already selected does nothing.
		if (!view.isSelected()) {
			int pos = (Integer) view.getTag();
			view.setSelected(true);
			// The old selection is found through the index still stored in the tag, so the tag may
			// only change after this line.
			outer.popLeftContent.getChildAt((Integer) outer.popLeftContent.getTag()).setSelected(false);
			outer.popLeftContent.setTag(pos);

			List<ClassOptionsContentParserBean> data = null;
			switch (outer.selectedTab) {
			case 0:// 按类型
				data = outer.options.getByClass();
				break;
			case 1:// 按能力
				data = outer.options.getByAbility();
				break;
			case 2:// 按排序
				data = outer.options.getSort();
				break;
			case 3:// 按筛选
				data = outer.options.getFilter();
				break;
			}
			// leftHeight is unchanged, so fillRightMenu re-pads the columns against the new
			// submenu's length.
			outer.fillRightMenu(data.get(pos).getSubMenu());
			
			// On the first tab the arrow turns gray when a later entry is chosen and white again
			// for the first entry.
			if(outer.selectedTab == 0) {// 标题栏箭头颜色
				if(pos == 0) {
					((ImageView) outer.subtitleItem1.getChildAt(1)).setImageResource(R.drawable.triangle_white);
				} else {
					((ImageView) outer.subtitleItem1.getChildAt(1)).setImageResource(R.drawable.triangle_gray);
				}
			}
		}
	}
}

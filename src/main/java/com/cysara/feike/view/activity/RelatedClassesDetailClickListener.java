/*
 * Opens ClassDetailActivity for the related class whose list index is held in the clicked view's
 * tag.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击列表
 * 
 */
class RelatedClassesDetailClickListener implements View.OnClickListener {
	final RelatedClassesActivity activity;

	RelatedClassesDetailClickListener(RelatedClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer index into activity.relatedClasses.
		int index = (Integer) v.getTag();
		// KEY_FLAG packs four booleans as 1 or 0, joined by "|", in the order free, face-to-face,
		// inner class, certified. For example, a free, certified class that is neither
		// face-to-face nor inner gives "1|0|0|1".
		activity.startActivity(
				new Intent(activity, ClassDetailActivity.class)
				.putExtra("KEY_ID", activity.relatedClasses
						.get(index).getId())
				.putExtra(
						"KEY_FLAG",
						new StringBuilder()
						        .append(activity.relatedClasses.get(index).isFree() ? 1
										: 0)
						        .append("|")
						        .append(activity.relatedClasses.get(
										index).isFaceToFace() ? 1 : 0)
						        .append("|")
						        .append(activity.relatedClasses.get(
										index).isInnerClass() ? 1 : 0)
						        .append("|")
						        .append(activity.relatedClasses.get(
										index).isCertified() ? 1 : 0)
						        .toString()));
	}
}

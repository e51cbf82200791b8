/*
 * Opens another AnswerActivity that lists one hot category, passing that category's name as
 * KEY_CATEGORY.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * 微问答 - 热门分类点击：打开该分类的问答列表。tag 为 categories 的下标
 */
class AnswerCategoryClickListener implements View.OnClickListener {

	final AnswerActivity activity;

	AnswerCategoryClickListener(AnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer index into activity.categories. A null tag fails on unboxing.
		int index = (Integer) v.getTag();
		activity.startActivity(new Intent(activity, AnswerActivity.class)
				.putExtra("KEY_CATEGORY", activity.categories.get(index).getName()));
	}
}

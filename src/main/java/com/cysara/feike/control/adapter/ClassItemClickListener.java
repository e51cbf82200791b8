/*
 * Click handler for a class row that starts ClassDetailActivity with the item's id under KEY_ID,
 * using the ClassItemView's context.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.view.activity.ClassDetailActivity;

/**
 * Click on a class row: opens the class details.
 */
class ClassItemClickListener implements View.OnClickListener {

	final ClassItemView adapter;

	private final ClassDetailParserBean.ClassInfoParserBean item;

	ClassItemClickListener(ClassItemView adapter, ClassDetailParserBean.ClassInfoParserBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The item is fixed at construction, so a reused row needs a new listener for the item it
		// now shows.
		adapter.context.startActivity(new Intent(adapter.context, ClassDetailActivity.class).putExtra(
				"KEY_ID", item.getId()));
	}
}

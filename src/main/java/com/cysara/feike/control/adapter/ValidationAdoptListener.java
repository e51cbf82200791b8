/*
 * Click handler for a join request row that passes the request fixed at construction to the
 * adapter's adoptListener.
 */
package com.cysara.feike.control.adapter;

import android.view.View;

import com.cysara.feike.domain.group.GroupValidation;

/**
 * Accept button of a join request row: hands the request to the adapter's adopt listener.
 */
class ValidationAdoptListener implements View.OnClickListener {

	final GroupValidationAdapter adapter;

	private final GroupValidation item;

	ValidationAdoptListener(GroupValidationAdapter adapter, GroupValidation item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// adoptListener is read at click time, so it must be set on the adapter before the button
		// can be pressed.
		adapter.adoptListener.onAdopt(item);
	}
}

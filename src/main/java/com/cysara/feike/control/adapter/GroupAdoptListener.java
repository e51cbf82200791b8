/*
 * Single-method callback; ValidationAdoptListener calls it with its row's GroupValidation.
 */
package com.cysara.feike.control.adapter;

import com.cysara.feike.domain.group.GroupValidation;

/**
 * Told when the accept button of a group join request is pressed.
 */
public interface GroupAdoptListener {

	void onAdopt(GroupValidation item);
}

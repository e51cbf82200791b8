/*
 * Single-method callback receiving request parameters as a LinkedHashMap, which keeps their
 * insertion order.
 */
package com.cysara.feike.control.callback;

import java.util.LinkedHashMap;

/**
 * Told by the options popup which request parameters the chosen options make.
 */
public interface ClassMapCallback {

	void onClassMapLoaded(LinkedHashMap<String, Object> params);
}

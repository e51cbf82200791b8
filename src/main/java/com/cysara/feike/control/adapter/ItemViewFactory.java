/*
 * Generic row factory: createView builds a row view for an item and position, and bindView fills a
 * view with an item's data.
 */
package com.cysara.feike.control.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Creates and binds the rows of a BaseListAdapter. createView is called only when no row can be
 * reused; bindView is called for every row shown.
 */
public interface ItemViewFactory<T> {

	View createView(LayoutInflater inflater, T item, int position);

	void bindView(View view, T item, int position);
}

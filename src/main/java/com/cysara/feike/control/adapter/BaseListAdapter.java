/*
 * Holds a list of items and builds every row through an ItemViewFactory: getView asks the factory
 * for a new view, then has it bind the item. The mutators change the shared list in place and call
 * notifyDataSetChanged according to notifyOnChange or their own flag, so a run of changes can be
 * batched by turning notifyOnChange off and calling refresh once. refreshData connects this to
 * paging.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the list it is given (callers keep that list and page into it); the rows
 * are made and filled by the ItemViewFactory given to it.
 */
public class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;

	protected ItemViewFactory<T> itemViewFactory;

	private LayoutInflater inflater;

	/**
	 * Never null: setItems swaps in a new empty list for null.
	 */
	private List<T> items = new ArrayList<T>();

	/**
	 * Read by setItems(List), addItems, addItem and removeItem; clear, setEditable and
	 * refreshData's first page notify regardless.
	 */
	private boolean notifyOnChange = true;

	/**
	 * Read in getView; setEditable notifies so rows are rebuilt with the new focus rule.
	 */
	private boolean editable = false;

	public BaseListAdapter(Context context, ItemViewFactory<T> itemViewFactory) {
		this.context = context;
		this.itemViewFactory = itemViewFactory;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the list itself, so what is added here lands in it; null leaves the adapter empty.
	 */
	public void setItems(List<T> list, boolean notify) {
		items = list != null ? list : new ArrayList<T>();
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void setItems(List<T> list) {
		setItems(list, notifyOnChange);
	}

	/**
	 * Appends the list; null appends nothing.
	 */
	public void addItems(List<T> list) {
		if (list != null) {
			items.addAll(list);
		}
		// The notify also happens for a null list, redrawing unchanged data.
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	public void addItem(T item) {
		items.add(item);
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	public void removeItems(List<T> list, boolean notify) {
		if (list != null) {
			// removeAll drops every stored element equal to one in the argument, so repeated
			// entries all go.
			items.removeAll(list);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void removeItem(T item) {
		// Only the first equal element is removed.
		items.remove(item);
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Page 1 (or lower) replaces the items, a later page appends to them.
	 */
	public void refreshData(List<T> list, int page) {
		// Page 0 and negative pages also replace and always notify; page 3 appends and follows
		// notifyOnChange.
		if (page <= 1) {
			setItems(list, true);
		} else {
			addItems(list);
		}
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void reset() {
		clear();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		// The live list is returned, so outside changes show only after refresh or another notify.
		return items;
	}

	public void setNotifyOnChange(boolean notifyOnChange) {
		this.notifyOnChange = notifyOnChange;
	}

	/**
	 * Editable rows let their child views (text fields, buttons) take the focus.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		// Every row is made by the factory: a factory may pick its layout by item (chat rows mine
		// or others'), so a recycled row of another layout cannot be bound.
		View view = itemViewFactory.createView(inflater, item, position);
		// FOCUS_AFTER_DESCENDANTS lets a field in the row take focus before the row; since each
		// row is made new, non-editable rows keep the factory's own setting without resetting it.
		if (editable && view instanceof ViewGroup) {
			((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		// Binding runs after the focus setting, on the view just created.
		itemViewFactory.bindView(view, item, position);
		return view;
	}
}

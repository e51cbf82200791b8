/*
 * Receives the parsed filter options for ClassOptionsPopup and stores them on the popup. It shows
 * only the tabs whose option list has entries, then asks the screen to load its first list with
 * the parameters buildParams gives.
 */
package com.cysara.feike.control.filter;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.domain.ClassOptionsParserBean;
import com.ui.helper.Logger;

import java.util.LinkedHashMap;

/**
 * The filter options: kept by the popup, a tab whose list is empty is hidden, and the list is
 * loaded first with the default sort.
 */
class OptionsResponseCallback implements ResponseCallback<ClassOptionsParserBean> {

	final ClassOptionsPopup popup;

	OptionsResponseCallback(ClassOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onResponse(ClassOptionsParserBean bean, String rawJson, boolean fromCache) {
		// A null bean leaves the popup's earlier options and tab visibility unchanged and starts
		// no load.
		if (bean == null) {
			Logger.debug(popup.TAG, "no filter options");
			return;
		}
		popup.options = bean;
		popup.setVisibleIfNotEmpty(popup.subtitleItem1, bean.getByClass());
		popup.setVisibleIfNotEmpty(popup.subtitleItem2, bean.getByAbility());
		popup.setVisibleIfNotEmpty(popup.subtitleItem3, bean.getSort());
		// buildParams is then called with -1 and no tapped entry; RightItemClickListener passes
		// the tapped entry's position instead.
		popup.setVisibleIfNotEmpty(popup.subtitleItem4, bean.getFilter());
		// buildParams reuses one map, so the screen gets its own copy.
		popup.callback.onClassMapLoaded(new LinkedHashMap<String, Object>(popup.buildParams(-1)));
	}
}

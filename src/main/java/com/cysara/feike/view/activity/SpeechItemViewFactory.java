/*
 * Lets list code built on ItemViewFactory<DownloadTask> show download tasks with the speech item
 * renderer. Creation is passed through, and for binding each task's data is unwrapped.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cysara.feike.control.adapter.ItemViewFactory;
import com.cysara.feike.control.adapter.SpeechItemRenderer;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.SpeechListParserBean;

/**
 * Adapts SpeechItemRenderer to DownloadTask rows. Each task's bean must be a
 * SpeechListParserBean.SpeechItemtParserBean, or the cast in bindItem throws.
 */
class SpeechItemViewFactory implements ItemViewFactory<DownloadTask> {
	private SpeechItemRenderer binder;
	
	public SpeechItemViewFactory(Context context) {
		binder = new SpeechItemRenderer(context);
	}

	@Override
	public View createView(LayoutInflater inflater, DownloadTask item, int position) {
		// No item is given to the renderer at creation, so the row layout cannot depend on the
		// task.
		return binder.createView(inflater, null, position);
	}

	@Override
	public void bindView(View convertView, DownloadTask data, int position) {
		// The renderer receives position 0 for every row, not the row's own position.
		binder.bindView(convertView, (SpeechListParserBean.SpeechItemtParserBean) data.getData(), 0);
	}
}

/*
 * Handles the request state for a BaseFragment. The progress dialog always closes, and a non-empty
 * failure message shows as a toast only while the fragment still has an activity.
 */
package com.cysara.feike.view.activity;

import android.widget.Toast;

import com.base.lib.net.callback.LoadStateCallback;

/**
 * BaseFragment的请求状态回调：请求结束时关闭等待框，失败时提示
 */
class BaseFragmentResponseCallback implements LoadStateCallback {

	final BaseFragment fragment;

	BaseFragmentResponseCallback(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadFinished() {
		fragment.dismissProgressDialog();
	}

	@Override
	public void onLoadFailed(String msg) {
		fragment.dismissProgressDialog();
		// getActivity() is null once the fragment is detached, and Toast needs a Context, so the
		// message is then dropped.
		if (msg != null && msg.length() > 0 && fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Cancel button of the no-network dialog. It dismisses the CustomDialog given at construction, not
 * the DialogInterface passed to onClick.
 */
package com.cysara.feike.view.activity;

import android.content.DialogInterface;

import com.cysara.feike.view.custom.CustomDialog;

/**
 * 网络未连接对话框 - 取消
 */
class FragmentCancelClickListener implements DialogInterface.OnClickListener {

	final BaseFragmentNetCallback parent;
	private final CustomDialog dialog;

	FragmentCancelClickListener(BaseFragmentNetCallback parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
	}
}

/*
 * "Set network" button of the no-network dialog. It closes the dialog and opens the system
 * wireless settings.
 */
package com.cysara.feike.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.cysara.feike.view.custom.CustomDialog;

/**
 * 网络未连接对话框 - 设置网络
 */
class FragmentNetSettingClickListener implements DialogInterface.OnClickListener {

	final BaseFragmentNetCallback parent;
	private final CustomDialog dialog;

	FragmentNetSettingClickListener(BaseFragmentNetCallback parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK is needed because the dialog's context may not be an Activity,
		// and Android requires this flag to start an activity from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.getContext().startActivity(intent);
	}
}

/*
 * Handles the ApiClient's no-network event for fragments by showing a dialog that offers cancel or
 * network settings. Each of the two buttons gets a listener holding this callback and the dialog.
 */
package com.cysara.feike.view.activity;

import android.content.Context;

import com.base.lib.net.callback.NetCallback;
import com.cysara.feike.view.custom.CustomDialog;
import com.winnovo.feiclass.chj.R;

class BaseFragmentNetCallback implements NetCallback {

    private final Context context;

    private final BaseFragment fragment;

    BaseFragmentNetCallback(BaseFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onNetUnavailable() {
        // 网络未连接，是否设置网络？
        final CustomDialog upDialog = new CustomDialog(context);
        // The texts are read from the fragment's resources, while the dialog itself is built on
        // the stored context, the host activity passed in by BaseFragment.
        upDialog.showCommonDialog(fragment.getResources().getString(R.string.net_not_connect),
        		fragment.getResources().getString(R.string.btn_str_cancel),
        		fragment.getResources().getString(R.string.btn_str_net_setting),
                new FragmentCancelClickListener(this, upDialog), new FragmentNetSettingClickListener(this, upDialog));
    }
}

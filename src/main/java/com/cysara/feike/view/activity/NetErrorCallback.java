/*
 * Shows the no-network dialog for activities when the ApiClient finds no connection. The cancel
 * button gets a null listener here; only the settings button is handled, by a
 * NetSettingClickListener holding this callback and the dialog.
 */
package com.cysara.feike.view.activity;

import com.base.lib.net.callback.NetCallback;
import com.cysara.feike.view.custom.CustomDialog;
import com.winnovo.feiclass.chj.R;

class NetErrorCallback implements NetCallback {

    private final BaseActivity activity;

    NetErrorCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetUnavailable() {
        // 网络未连接，是否设置网络？
        final CustomDialog upDialog = new CustomDialog(activity);
        upDialog.showCommonDialog(activity.getResources().getString(R.string.net_not_connect),
                activity.getResources().getString(R.string.btn_str_cancel),
                activity.getResources().getString(R.string.btn_str_net_setting),
                null, new NetSettingClickListener(this, upDialog));

    }

}

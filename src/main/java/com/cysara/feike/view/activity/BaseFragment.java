/*
 * Fragment counterpart of BaseActivity. In onCreate it builds an ApiClient for the host activity
 * from the configured API URL, with callbacks bound to this fragment. showProgressDialog and
 * dismissProgressDialog share the progressDialog field. The first show creates the dialog and
 * later shows reuse it. Dismissing clears the field, so the next show builds a new dialog.
 */
package com.cysara.feike.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.lib.http.ApiClient;
import com.ui.helper.Logger;
import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getName();

    protected ApiClient httpHelper;

    protected Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity context = getActivity();
        String apiUrl = AppUtils.getApiUrl(context);
        // The host activity serves as both the client's context and the context for the no-network
        // dialog callback.
        httpHelper = new ApiClient(context, apiUrl, new BaseFragmentResponseCallback(this), new BaseFragmentNetCallback(this, context));
    }

    /**
     * 显示等待对话框
     * 
     * @param msg
     * 
     */
    protected void showProgressDialog(String msg) {
        try {
            if (!this.isDetached() && progressDialog == null) {
                progressDialog = new Dialog(getActivity(), R.style.dialog_common);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.common_dialog_progress);
            }
            TextView tv = (TextView) progressDialog.findViewById(R.id.common_dialog_progress_msg);
            // A null or empty msg hides the text view, so the dialog shows no message.
            if (msg != null && msg.length() > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(msg);
            }
            else {
                tv.setVisibility(View.GONE);
            }
            if (this != null && progressDialog != null)
            {
                progressDialog.show();
            }
        } catch (Exception e) {
        	Logger.error(TAG, e);
        }
    }

    /**
     * 消失进度条
     * 
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a fresh dialog instead of
            // reusing the dismissed one.
            progressDialog = null;
        }
    }

}

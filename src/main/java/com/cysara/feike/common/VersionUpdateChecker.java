/*
 * Checks the server for a newer app version and shows a non-cancelable confirm dialog.
 * checkVersion sends the request with a VersionCheckCallback that is given this checker, which
 * leads back to showUpdateDialog. The two button listeners read context through the
 * package-private field. The single dialog field guards both steps: while an update dialog is
 * showing, no new check is sent and no second dialog appears.
 */
package com.cysara.feike.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.cysara.feike.domain.VersionParseBean;
import com.winnovo.feiclass.chj.R;

public class VersionUpdateChecker {
    UpToDateCallback listener;
    Context context;
    private ApiClient httpClient;
    private Dialog dialog;

    final static String TAG = VersionUpdateChecker.class.getName();

    public VersionUpdateChecker(Context context, ApiClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
    }

    public void setListener(UpToDateCallback listener) {
        this.listener = listener;
    }

    public void checkVersion() {
        if (dialog == null || !dialog.isShowing()) {
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setContext(context);
            requestBuilder.setUrl("version-update-check.php");
            requestBuilder.setParserClass(VersionParseBean.class);
            requestBuilder.setCacheEnabled(false);
            requestBuilder.setRequestType(4);
            httpClient.execute(requestBuilder,
                    new VersionCheckCallback(this), true);
        }
    }

    /**
     * Fills the inflated layout with the version name, the file size formatted by
     * AppUtils.formatFileSize, and the release notes passed through Html.fromHtml so that markup
     * shows as styled text.
     */
    void showUpdateDialog(VersionParseBean versionParseBean) {
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("软件版本更新");
            View view = LayoutInflater.from(context).inflate(R.layout.version_update_confirm, null);
            TextView versionName = (TextView) view
                    .findViewById(R.id.version_update_new_version_name);
            TextView fileSize = (TextView) view.findViewById(R.id.version_update_file_size);
            TextView whatIsNew = (TextView) view.findViewById(R.id.version_update_what_is_new_value);
            versionName.setText("发现新版本：" + versionParseBean.getVersionName());
            fileSize.setText(AppUtils.formatFileSize(versionParseBean.getFileSize()));
            whatIsNew.setText(Html.fromHtml(versionParseBean.getWhatIsNew()));
            builder.setView(view);
            builder.setNegativeButton("退出", new CancelUpdateListener(this)).setPositiveButton(
                    "下载", new DownloadClickListener(this, versionParseBean));
            // Back and outside taps cannot dismiss the dialog, so the user must choose exit, which
            // finishes MainActivity, or download.
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();
        }
    }

}

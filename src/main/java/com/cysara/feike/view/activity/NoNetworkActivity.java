/*
 * Shows a "no network" screen titled with the caller's "KEY_NAME" extra. Its result is set to
 * RESULT_OK as soon as it opens. The refresh button closes the screen only when NetworkUtils
 * reports a connection; otherwise the tap does nothing.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.Button;

import com.base.lib.util.NetworkUtils;
import com.winnovo.feiclass.chj.R;

public class NoNetworkActivity extends BaseActivity {

    private Button refreshButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_no_network);

        refreshButton = (Button) findViewById(R.id.no_network_refresh);

        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Set at the start, so any way of finishing, not only the refresh button, reports
        // RESULT_OK.
        setResult(RESULT_OK);

        setBackButton();

        setTitle(getIntent().getStringExtra("KEY_NAME"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_network_refresh: {
                // With no network available, the tap is ignored and the screen stays open.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    reloadData();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void reloadData() {
        // Closing hands RESULT_OK back, so the caller loads its screen again.
        finish();
    }
}

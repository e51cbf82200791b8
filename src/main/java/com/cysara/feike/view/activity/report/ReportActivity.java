/*
 * Shows the sign-in statistics report page, loaded over HTTP from the host_custom string resource.
 */
package com.cysara.feike.view.activity.report;

import com.cysara.feike.view.activity.BaseWebViewActivity;
import com.winnovo.feiclass.chj.R;

public class ReportActivity extends BaseWebViewActivity {

	@Override
	protected void initData() {
		super.initData();

		setTitle("签到统计报表");
		loadPage("http://" + getResources().getString(R.string.host_custom) + "/template/saas/report_sign.php ");
	}

}

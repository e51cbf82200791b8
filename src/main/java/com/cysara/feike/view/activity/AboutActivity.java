/*
 * Shows the about screen, whose rows open a web page in the browser or put a number into the phone
 * dialer. BaseActivity drives setup through initLayout and initData, and this activity is the
 * click listener for the rows.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cysara.feike.common.AppUtils;
import com.winnovo.feiclass.chj.R;

public class AboutActivity extends BaseActivity{
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_about);
		setBackButton();
		setTitle("关于示例学院");
		findViewById(R.id.more_about_weibo_layout).setOnClickListener(this);
		findViewById(R.id.more_about_wechat_layout).setOnClickListener(this);
		findViewById(R.id.more_about_phone_layout).setOnClickListener(this);
	
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// Picks the action by the clicked row's id. ACTION_DIAL only fills the dialer, so the user
		// still has to place the call. Any other id does nothing.
		switch (v.getId()) {
		case R.id.more_about_weibo_layout:
			AppUtils.openBrowser(AboutActivity.this, "http://weibo.com/u/1000000000");
			break;
		case R.id.more_about_phone_layout:
			Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:021-00000000"));
			startActivity(intent);			
			break;
		default:
			break;
		}
	}

}

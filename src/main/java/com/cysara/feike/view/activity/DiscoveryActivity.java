/*
 * Discovery page that builds one clickable row per entry in items. Each entry holds a title, a
 * subtitle and an image address separated by "|". Every row is tagged with the OralListActivity
 * class name. A click opens that screen when an account is stored, or opens the login screen with
 * request code 0 otherwise, and an OK login result then opens it. Once the rows are added, a
 * ScrollToTopRunnable is posted to the handler.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.view.activity.discover.kingoforal.OralListActivity;
import com.winnovo.feiclass.chj.R;
import com.ui.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryActivity extends BaseActivity{

	ScrollView scrollView;
	
	LinearLayout contentLayout;
	
	private ImageLoader imageLoader;
	
	/**
	 * Each entry holds exactly three "|"-separated fields in the order title, subtitle, image
	 * address.
	 */
	private List<String> items;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_discovery);
		scrollView = (ScrollView)findViewById(R.id.discovery_sv);
		contentLayout = (LinearLayout)findViewById(R.id.discovery_content_layout);
	}

	@Override
	protected void initData() {
		setTitle("发现");
		imageLoader = new ImageLoader(this);
		items = new ArrayList<String>();
		items.add("口语王|职场英语，随学随用|http://img1.27.cn/images/201109/22/1316669379_70389500.jpg");
		addDiscoveryItems();
	}
	
	@Override
	public void onClick(View v) {
		Object object = v.getTag();
		// Only views tagged with the OralListActivity class name react to clicks.
		if(object != null && object.equals(OralListActivity.class.getName())){
			if (AppUtils.getAccount(this) != null) {
				startActivity(new Intent(this, OralListActivity.class));
			}else{
				startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 0);
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on
	 * that thread.
	 */
	Handler handler = new Handler();
	
	private void addDiscoveryItems(){
		
		for (int i = 0; i < items.size(); i++) {
			LinearLayout layout = (LinearLayout)View.inflate(this, R.layout.discovery_item, null);
			ImageView headBg = (ImageView)layout.findViewById(R.id.discovery_item_head_bg);
			ImageView headImage = (ImageView)layout.findViewById(R.id.discovery_item_head_iv);
			TextView titleText = (TextView)layout.findViewById(R.id.discovery_item_title);
			TextView contentText = (TextView)layout.findViewById(R.id.discovery_item_text);
			// The pattern is escaped because split takes a regex, and a bare "|" would match the
			// empty string. "a|b|c" gives three parts, and an entry with fewer than three would
			// throw at contents[2].
			String[] contents = items.get(i).split("\\|");
			// The row index is the load key, and images go under "/CHJ/img/".
			imageLoader.loadImage(i, contents[2], "/CHJ/img/", new DiscoveryHeadImageCallback(this));
			titleText.setText(contents[0]);
			contentText.setText(contents[1]);
			contentLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setTag(OralListActivity.class.getName());
			layout.setOnClickListener(this);
		}
		
		// Posted instead of run here, so it runs after initData returns and the new rows are in
		// place.
		handler.post(new ScrollToTopRunnable(this));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 0 is the login started from onClick. A successful login continues to
			// the page the user asked for.
			case 0:
				startActivity(new Intent(this, OralListActivity.class));
				break;

			default:
				break;
			}
		}
	}
	
}

/*
 * Shows the signed-in user's check-ins in a plain ListView. initData sets the title and back
 * button and requests the first page, and showCheckIns binds the parsed content to a lazily
 * created adapter. Only page 1 with 12 rows is ever requested, since no paging is wired up.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ListView;

import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.SignItemView;
import com.cysara.feike.domain.SignParserBean;
import com.cysara.feike.domain.SignParserBean.SignContentParserBean;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 我的签到
 */
public class MyCheckInsActivity extends BaseActivity {

	private ListView listView;
	private BaseListAdapter<SignContentParserBean> adapter;
	
	@Override
	protected void initLayout() {	
		setContentView(R.layout.activity_my_list);
		listView = (ListView) findViewById(R.id.lv_content);
	}
	
	@Override
	protected void initData() {
		setTitle("签到");
		setBackButton();
		requestCheckIns();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	private void requestCheckIns() {
		try {
			RequestBuilder request = new RequestBuilder();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
			paramsMap.put("token", AppUtils.getAccount(this).getToken());
			// pageInfo goes out as one JSON string parameter, here {"pageNo":1,"countPerPage":12};
			// JSONObject.put can throw JSONException, which the outer catch logs.
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", 1);
			pageInfo.put("countPerPage", 12);
			paramsMap.put("pageInfo", pageInfo.toString());
			request.setParams(paramsMap);
			request.setContext(this);
			request.setUrl("micro-all/all-my-checkins.php");
			request.setParserClass(SignParserBean.class);
			request.setCacheEnabled(false);
			request.setRequestType(4);
			httpHelper.execute(request, new MyCheckInsCallback(this), false);
		} catch (Exception e) {
			Logger.error(this.logTag, e);
		}
	}
	
	void showCheckIns(SignParserBean bean){
		// The adapter is created and attached on the first call only; later calls just replace its
		// items.
		if (null == adapter) {
			adapter = new BaseListAdapter<SignContentParserBean>(this,
					new SignItemView(this));
			listView.setAdapter(adapter);
		}
		adapter.setItems(bean.getContent());
	}
	
}

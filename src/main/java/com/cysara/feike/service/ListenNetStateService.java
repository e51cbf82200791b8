/*
 * A started service that watches connectivity changes and posts learning-action records to the
 * server. onCreate registers a NetStateReceiver for CONNECTIVITY_ACTION and onDestroy unregisters
 * it, so the receiver is active only while the service exists. recordLearnAction turns a JSON
 * string into request parameters and sends them through an ApiClient that is created on first use
 * and then reused.
 */
package com.cysara.feike.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.base.lib.net.RequestBuilder;
import com.base.lib.http.ApiClient;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.ui.helper.Logger;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ListenNetStateService extends Service
{

	/**
	 * 系统提供的管理网络连接的类，用于多种网络连接状态的管理
	 * */
	ConnectivityManager connectivityManager;

	/** 网络状态信息描述类 */
	NetworkInfo networkInfo;

	final String TAG = ListenNetStateService.class.getSimpleName();

	/**
	 * The receiver is built with this service, so it can call back into it.
	 */
	private BroadcastReceiver receiver = new NetStateReceiver(this);

	private ApiClient apiClient;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}


	@Override
	public void onCreate()
	{
		super.onCreate();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, intentFilter);
		Log.i("MyApplication", "ListenNetStateService onCreate");
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(receiver);
		Log.i("MyApplication", "ListenNetStateService onDestroy");
	}


	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		Log.i("MyApplication", "ListenNetStateService onStart");
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * userId, token, resId and resType are required. A missing key makes JSONObject.get throw
	 * JSONException, and the request is then only logged and dropped.
	 */
	final void recordLearnAction(String json)
	{
		try
		{
			RequestBuilder rb = new RequestBuilder();
			JSONObject object = new JSONObject(json);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("userId", object.get("userId"));
			params.put("token", object.get("token"));
			params.put("resId", object.get("resId"));
			params.put("resType", object.get("resType"));
			// planId is optional and is sent only when AppUtils.isValidPlanId accepts it.
			if (object.has("planId") && AppUtils.isValidPlanId(object.getString("planId"))) {
				params.put("planId", object.getString("planId"));
			}
			rb.setParams(params);
			rb.setContext(this);
			rb.setUrl("micro-all/record-learn-action.php");
			rb.setParserClass(BaseParserBean.class);
			// Caching is off, so each record goes to the server.
			rb.setCacheEnabled(false);
			rb.setRequestType(4);
			// The client is created once, with success and error callbacks bound to this service,
			// and reused for later calls.
			if (apiClient == null)
				apiClient = new ApiClient(this, AppUtils.getApiUrl(this), new SuccessCallback(this), new ErrorCallback(this));
			apiClient.execute(rb, new ResponseCallback(this), true);
		}
		catch (Exception e)
		{
			// Any failure, whether in parsing, building or executing, is only logged.
			Logger.error(TAG, e);
		}
	}

}

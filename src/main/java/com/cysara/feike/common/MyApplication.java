/*
 * Process-wide setup and shared services. onCreate initialises the speech SDK before
 * super.onCreate, then the PDF library, the location client, a cached image loader and the push
 * SDK. When a saved account exists it binds the push alias to the user id and fetches the latest
 * config. Last, it sets up the upload helper for the stored host and starts the network-state
 * service. instance and imageLoader are static and are filled only in onCreate, so getInstance and
 * getImageLoader return null before then. reportAccessStatistics is a separate static call that
 * posts usage data for the logged-in user.
 */
package com.cysara.feike.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.corising.spockfileuploadresult.upload.UploadHelper;
import com.epapyrus.plugpdf.core.PlugPDF;
import com.iflytek.cloud.SpeechUtility;
import com.imagekit.core.loader.ImageLoader;
import com.imagekit.core.loader.ImageLoaderOptions;
import com.imagekit.core.loader.ImageLoaderOptionsBuilder;
import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.ui.helper.Logger;
import com.cysara.feike.control.JpushReceiver;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.service.ListenNetStateService;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.LoginActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

public class MyApplication extends Application {
    private final static String TAG = MyApplication.class.getName();
    public final static Class<? extends BaseActivity> loginActivityClass = LoginActivity.class;
    private static MyApplication instance = null;
    public boolean sdkReady = false;

    private static ImageLoader imageLoader;
    private LocationClient locationClient;
    @Override
    public void onCreate() {
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.ifly_app_id));

        super.onCreate();

        // PlugPDF failures are only logged, so the rest of onCreate still runs.
        try {
            PlugPDF.init(getApplicationContext(), "YOUR_PLUGPDF_LICENSE_KEY");
            PlugPDF.setUpdateCheckEnabled(false);
        } catch (Exception e) {
            Log.e("PlugPDF", "error ", e);
        }
       initLocation();
        
        //图片加载器
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptionsBuilder()
                .setCacheEnabled(true)
                .build(this);

        imageLoader = new ImageLoader(this, imageLoaderOptions);
        // instance is set before the push setup below, so anything called from there already sees
        // a non-null getInstance.
        instance = this;
        // 初始化极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Alias binding and the config fetch are skipped when no account is stored.
        if(AppUtils.getAccount(this)!=null)
        {
            JPushInterface.setAlias(this, AppUtils.getAccount(this).getUserId(), new JPushAliasCallback(this));
            JpushReceiver.fetchLatestConfig(this);
        }
        
       UploadHelper.init(this, AppUtils.getHost(this));
       startService(new Intent(this, ListenNetStateService.class));
    }

    public LocationClient getLocationClient()
    {
    	return locationClient;
    }
    public static MyApplication getInstance() {
        return instance;
    }

    public static final ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Rebuilds the location client with high-accuracy mode, bd09ll coordinates, a 5000 ms request
     * interval and address lookup. An existing client is stopped first, so a repeated call never
     * leaves the old client running. Only options are set here; start is not called.
     */
    public void initLocation() {
    	
    	if(locationClient!=null)
    	{
    		locationClient.stop();
    	}
        LocationClientOption option = new LocationClientOption();
        locationClient = new LocationClient(getApplicationContext());
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span=5000;
        option.setScanSpan(span);//设置发起定位请求的间隔（毫秒）
        option.setIsNeedAddress(true);  
       
            locationClient.setLocOption(option);
    }


    /**
     * Sends userId, OS name, OS release and app versionName to access-statistics.php, and only
     * when an account is stored; the result goes to AccessStatisticsCallback. Any exception is
     * caught and logged, so callers never see a failure.
     */
    public static void reportAccessStatistics(Context context,
            ApiClient httpClient) {
        try {
            if (AppUtils.getAccount(context) != null) {
                String appVersion = null;
                try {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    appVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
                RequestBuilder requestBuilder = new RequestBuilder();
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("userId", AppUtils.getUserId(context));
                map.put("osName", "Android");
                map.put("osVersion", Build.VERSION.RELEASE);
                map.put("appVersion", appVersion);
                requestBuilder.setParams(map);
                requestBuilder.setContext(context);
                requestBuilder.setUrl("access-statistics.php");
                requestBuilder.setParserClass(BaseParserBean.class);
                requestBuilder.setCacheEnabled(false);
                requestBuilder.setRequestType(4);
                httpClient.execute(requestBuilder, new AccessStatisticsCallback(),
                        true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }
}

/*
 * Shows one picture full-screen in a zoomable view and reports learning activity for a resource
 * while the screen is visible. The "KEY_PIC_URL" extra is either handed to the image loader or
 * opened as a local file, and the progress dialog is dismissed when the picture is ready. A tap on
 * the picture leaves the screen. Each onStart sends a learning record at once and queues a
 * RECORD_MSG message on the handler for 60 seconds later. onPause removes that pending message.
 * The ApiClient used for these uploads is created on the first upload and reused afterwards.
 */
package com.cysara.feike.view.activity;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.image.loader.core.ImageLoadCallback;
import com.image.loader.core.task.ImageLoadTask;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.view.custom.TouchImageView;
import com.winnovo.feiclass.chj.R;
import com.base.lib.net.RequestBuilder;
import com.base.lib.http.ApiClient;
import com.ui.helper.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 动漫播放
 */
public class ComicPlayActivity extends BaseActivity implements ImageLoadCallback {

    /**
     * Zoomable view, up to 4x. It is also the only view whose clicks reach onClick.
     */
    private TouchImageView pictureView;
    private String picUrl;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_picture_show);
        pictureView = (TouchImageView) findViewById(R.id.picture_show_iv);
        // 设置最大放大倍数
        pictureView.setMaxZoom(4f);
        // 事件
        pictureView.setOnClickListener(this);
        pictureView.setDrawingCacheEnabled(true);
    }

    @Override
    protected void initData() {

        // The launcher icon serves as both the placeholder and the error image for remote loads.
        ImageDisplayer displayer = ImageDisplayer.create(ComicPlayActivity.this, R.drawable.ic_launcher);
        displayer.setErrorImage(R.drawable.ic_launcher);

        // The result is set before any loading starts, so the caller gets RESULT_OK however the
        // screen ends.
        setResult(RESULT_OK);

        picUrl = getIntent().getStringExtra("KEY_PIC_URL");
        pictureView.setInitStatusCenter(false);
        Log.i(ComicPlayActivity.class.getName(), "picUrl = " + picUrl);
        // Only a null value or one starting with "http:" or "https:" goes through the image loader.
        // Any other value is read as a local file path.
        if (picUrl == null || picUrl.startsWith("http:") || picUrl.startsWith("https:")) {
            ImageLoadRequest mAndroidRequest = displayer.newRequest(picUrl, this);
            // The load request is attached to the view as its tag before the task is pointed at
            // that view.
            pictureView.setTag(mAndroidRequest);
            ImageLoadTask task = MyApplication.getImageLoader().createTask();
            // The task holds this activity only weakly, so a pending load does not keep a finished
            // activity reachable.
            task.setCallback(new WeakReference<ImageLoadCallback>(this));
            task.into(pictureView);
        }else{
            File file = new File(picUrl);
            // A local file is set directly, so onImageLoaded is called by hand to dismiss the
            // progress dialog, as the loader callback does for remote images.
            pictureView.setImageURI(Uri.fromFile(file));
            onImageLoaded(pictureView);
        }

        // The flag is written only while it is still 0, so it flips to 1 once and later visits
        // skip the write.
        if (AppUtils.getIntPref(ComicPlayActivity.this, "SP_MAIN_NOTIFY_GESTURE", 0) == 0) {
            AppUtils.saveIntPref(ComicPlayActivity.this, "SP_MAIN_NOTIFY_GESTURE", 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_show_iv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onImageLoaded(ImageView imageView) {
        dismissProgressDialog();
    }

    /**
     * Message code that marks the pending upload, so it can be removed without touching other
     * messages.
     */
    final private int RECORD_MSG = 12;

    Handler handler = new ComicPlayHandler(this);

    /**
     * Created on the first upload and reused for every later one.
     */
    private ApiClient recordRequest;

    /**
     * JSON text of the parameters from the most recent upload, rebuilt on every call.
     */
    String recordBody;

    /**
     * Builds the learning-record request and sends it. Whether building succeeds or throws, it
     * then re-arms the 60-second timer.
     */
    final void uploadLearnRecord() {
        try {
            RequestBuilder request = new RequestBuilder();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("userId", AppUtils.getUserId(ComicPlayActivity.this));
            params.put("token", AppUtils.getToken(ComicPlayActivity.this));
            params.put("resId", getIntent().getStringExtra("KEY_ID"));
            params.put("resType", "MICRO-CLASS");
            // "planId" is sent only when the "KEY_PLAN_ID" extra holds text; otherwise the key is
            // absent.
            if (AppUtils.hasText(getIntent().getStringExtra("KEY_PLAN_ID"))) {
                params.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
            }
            request.setParams(params);
            recordBody = new JSONObject(params).toString();
            request.setContext(ComicPlayActivity.this);
            request.setUrl("micro-all/record-learn-action.php");
            request.setParserClass(BaseParserBean.class);
            request.setCacheEnabled(false);
            request.setRequestType(4);
            if (recordRequest == null) {
                recordRequest = new ApiClient(this, AppUtils.getApiUrl(this), new ComicPlayLoadCallback(this),
                        new OfflineWatchRecorder(this));
            }
            recordRequest.execute(request, new WatchRecordResultCallback(this), true);
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
        // Runs even after an exception, so a failed build does not stop the timer.
        scheduleRecord();
    }

    /**
     * Removing before sending keeps at most one RECORD_MSG pending, however often this is called.
     */
    private void scheduleRecord() {
        handler.removeMessages(RECORD_MSG);
        handler.sendEmptyMessageDelayed(RECORD_MSG, 60 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "--> onPause");
        // Pausing drops the queued message. For example, a screen started at 0 s and paused at 30
        // s never gets the message due at 60 s.
        handler.removeMessages(RECORD_MSG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears any leftover message, then uploads at once. uploadLearnRecord queues the next
        // one.
        handler.removeMessages(RECORD_MSG);
        uploadLearnRecord();
    }

}

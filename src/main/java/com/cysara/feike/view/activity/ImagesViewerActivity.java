/*
 * Shows a list of images one at a time, with previous/next buttons, an "n of total" counter and
 * touch gestures on the image, and fills a slide-out panel with "you may like" recommendations,
 * eight at a time. initData reads the image paths and start index from the launching intent and
 * uses the views found in initLayout. showImage and the button handler share imagePaths and
 * currentIndex, while the change button and refreshGuessItems share contentList and pageOffset. A
 * handler gets message 1 five seconds after the title is shown and message 2 sixty seconds after
 * the idle timer is restarted. The download callbacks react only when their resource id matches
 * pendingContent's id.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.image.loader.core.display.ImageDisplayer;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.ImageFileFilter;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.download.DownloadTask;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.view.custom.LeftSliderLayout;
import com.cysara.feike.view.custom.LoaderImageView;
import com.cysara.feike.view.custom.SlideScrollListener;
import com.ui.helper.Logger;
import com.base.lib.net.RequestBuilder;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class ImagesViewerActivity extends DownloadableActivity implements
        View.OnTouchListener, SlideScrollListener {

    static final String TAG = ImagesViewerActivity.class.getName();
    private Handler handler;
    /**
     * Copied from the image view's starting matrix in initLayout and passed to every showImage
     * call, so each image is drawn with that same starting transform.
     */
    private Matrix imageMatrix = new Matrix();
    private TextView counterText;
    LoaderImageView imageView;
    ArrayList<String> imagePaths;
    /**
     * Can hold an out-of-range value: showImage stores the requested index before clamping it, so
     * showImage(-1) leaves -1 here but displays image 0 with the previous button disabled.
     */
    int currentIndex;
    private int screenWidth;
    int screenHeight;
    private GestureDetector gestureDetector;
    private View prevButton;
    private View nextButton;
    View titleLayout;
    private RelativeLayout slideMenu;
    LinearLayout guessLayout;
    LeftSliderLayout slideLayout;
    /**
     * Start of the visible page of recommendations; it moves in steps of pageSize and wraps around
     * contentList.
     */
    int pageOffset = 0;
    private final int pageSize = 8;
    List<ReadContentParserBean> contentList;
    /**
     * Download callbacks act only when the reported resource id equals this item's id; while it is
     * null they do nothing.
     */
    private ReadContentParserBean pendingContent;
    private ImageDisplayer imageLoader;
    private LinearLayout contentLayout;
    private LinearLayout changeButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.images_viewer);
        counterText = (TextView) findViewById(R.id.images_viewer_counter);
        imageView = (LoaderImageView) findViewById(R.id.images_viewer_image);
        // Touches on the image go to onTouch, which passes them to the gesture detector created in
        // initData.
        imageView.setOnTouchListener(this);
        imageView.setFullWidth(true);
        imageMatrix.set(imageView.getImageMatrix());
        prevButton = findViewById(R.id.images_viewer_pre);
        nextButton = findViewById(R.id.images_viewer_next);
        slideLayout = (LeftSliderLayout) findViewById(R.id.eye_slide_layout);
        slideMenu = (RelativeLayout) findViewById(R.id.eye_slide_menu);
        guessLayout = (LinearLayout) findViewById(R.id.eye_slide_view_btn_guess);
        contentLayout = (LinearLayout) findViewById(R.id.eye_slide_view_content);
        changeButton = (LinearLayout) findViewById(R.id.eye_slide_view_btn_change);
        titleLayout = findViewById(R.id.images_viewer_title_layout);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("KEY_TITLE"));
        setBackButton();
        imageLoader = ImageDisplayer.create(this,
                R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);
        gestureDetector = new GestureDetector(new ImageGestureListener(this));

        final Intent intent = getIntent();
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // With a "pathes" list the start index comes from "index" (default 0) and is clamped only
        // from above, so 3 paths with index 5 start at 2. Without the list, the single image is
        // the path of the intent's data URI.
        imagePaths = intent.getStringArrayListExtra("pathes");
        if (imagePaths != null) {
            currentIndex = intent.getIntExtra("index", 0);
            if (currentIndex >= imagePaths.size()) {
                currentIndex = imagePaths.size() - 1;
            }
        } else {
            imagePaths = new ArrayList<String>();
            imagePaths.add(intent.getData().getPath());
            currentIndex = 0;
        }
        // The handler is only created further down. That is fine here because showImage does not
        // use it, but recordLearnAction needs it for restartIdleTimer, so it must be created
        // before that call.
        loadImage(currentIndex);
        
        guessLayout.setOnTouchListener(new ImagesViewerTouchListener(this));
        loadRecommendations();
        handler = new ImagesViewerHandler(this);
        recordLearnAction(getIntent().getStringExtra("KEY_ID"));
        
    }

    /**
     * Lets the first onResume skip the idle timer; recordLearnAction starts that timer in its
     * finally block while initData runs.
     */
    private boolean firstResume = true;

    /**
     * Removing message 2 before posting it again keeps at most one pending, so each call pushes
     * the 60-second timeout back.
     */
    private void restartIdleTimer() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 60000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            restartIdleTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending idle message while the activity is paused; onResume posts it again.
        handler.removeMessages(2);
    }

    void loadImage(int index) {
        showImage(index, imageMatrix);
    }

    /**
     * The counter and the displayed image use the clamped index, but the button states use the raw
     * currentIndex, so any index at or past either end disables the matching button.
     */
    void showImage(int index, Matrix drawMatrix) {
        currentIndex = index;
        if (index < 0)
            index = 0;
        else if (index >= imagePaths.size())
            index = imagePaths.size() - 1;

        counterText.setText(String.format(
                getString(R.string.images_viewer_counter), index + 1,
                imagePaths.size()));
        // 不能保证前一页和后一页，一定有内容
        prevButton.setEnabled(currentIndex > 0);
        nextButton.setEnabled(currentIndex < imagePaths.size() - 1);

        final String uri = imagePaths.get(index);
        // The matrix is set before the new URI so the image is drawn with the starting transform.
        imageView.setImageMatrix(drawMatrix);
        imageView.setImageURI(Uri.parse(uri));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Each call removes any pending message 1 and posts it again, so the title stays visible for
     * 5000 ms after the last call.
     */
    final void showTitle() {
        titleLayout.setVisibility(View.VISIBLE);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
    }

    final void hideTitle() {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Ignored unless there are more than pageSize items. The offset wraps: with 12 items it
        // goes 0, then 8, then 16 - 12 = 4.
        case R.id.eye_slide_view_btn_change: {
            if (contentList == null || contentList.size() <= pageSize) {
                return;
            }
            pageOffset += pageSize;
            if (pageOffset >= contentList.size()) {
                pageOffset = pageOffset - contentList.size();
            }
            refreshGuessItems();
            break;
        }
        case R.id.images_viewer_pre:
            loadImage(currentIndex - 1);
            break;
        case R.id.images_viewer_next:
            loadImage(currentIndex + 1);
            break;
        }
    }

    /**
     * Asks for page 1, 12 per page, of recommendations for the current item. userId is "0" when no
     * account is stored, and pageInfo is sent as a JSON string. The response goes to
     * ReadDataCallback; a failure while building the request is only logged.
     */
    private void loadRecommendations() {
        try {
            RequestBuilder rb = new RequestBuilder();
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();
            properties.put("microReadId", getIntent().getStringExtra("KEY_ID"));
            properties.put("userId", AppUtils.getAccount(this) != null ? AppUtils.getAccount(this).getUserId() : "0");
            JSONObject jo = new JSONObject();
            jo.put("pageNo", 1);
            jo.put("countPerPage", 12);
            properties.put("pageInfo", jo.toString());
            
            rb.setParams(properties);
            rb.setContext(this);
            rb.setUrl("micro-read/youMayLike.php");
            rb.setParserClass(ReadParserBean.class);
            rb.setCacheEnabled(false);
            rb.setRequestType(4);
            httpHelper.execute(rb, new ReadDataCallback(this), false);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return;
        }
    }

    /**
     * Fills the first pageSize children of contentLayout. It needs a non-null contentList and at
     * least pageSize child views. Each slot shows contentList[(pageOffset + i) wrapped], so with
     * 12 items and offset 8, slot 5 shows item 13 - 12 = 1.
     */
    final void refreshGuessItems() {
        for (int i = 0; i < pageSize; i++) {
            View itemLayout = contentLayout.getChildAt(i);
            FrameLayout headLayout = (FrameLayout) itemLayout
                    .findViewById(R.id.eye_slide_item_head_layout);
            ImageView headBg = (ImageView) itemLayout
                    .findViewById(R.id.eye_slide_item_head_bg);
            ImageView icon = (ImageView) itemLayout
                    .findViewById(R.id.eye_slide_item_head);
            TextView titleText = (TextView) itemLayout
                    .findViewById(R.id.eye_slide_item_title);
            ImageView typeIcon = (ImageView) itemLayout
                    .findViewById(R.id.eye_slide_item_type);
            TextView countText = (TextView) itemLayout
                    .findViewById(R.id.eye_slide_item_num);
            TextView attrText = (TextView) itemLayout
                    .findViewById(R.id.eye_slide_item_attr);

            // fewer items than one page: hide the unused slots
            if (contentList.size() < pageSize) {
                if (i >= contentList.size()) {
                    itemLayout.setVisibility(View.GONE);
                    continue;
                }
                itemLayout.setVisibility(View.VISIBLE);
            } else {
                itemLayout.setVisibility(View.VISIBLE);
            }

            int index = pageOffset + i;
            if (index >= contentList.size()) {
                index = index - contentList.size();
            }
            ReadContentParserBean data = contentList.get(index);
            // The tag holds the item's position in contentList, and the click listener gets the
            // item itself.
            itemLayout.setTag(index);
            itemLayout.setOnClickListener(new RecommendedReadClickListener(this, data));

            AppUtils.setViewSizeScaled(this, headBg, 119, 158);
            AppUtils.setViewSizeScaled(this, icon, 111, 150);

            // Clearing the bitmap first stops a reused slot from showing the previous cover. Items
            // with no image URL keep an empty icon.
            icon.setImageBitmap(null);
            if (AppUtils.hasText(data.getImageUrl())) {
                icon.setTag(imageLoader.newRequest(data.getImageUrl(), this));
                MyApplication.getImageLoader().getWorker().display(icon);
            }
            titleText.setText(data.getTitle());
            typeIcon.setImageResource(AppUtils.getFileIconRes(data.getType()));
            
            AppUtils.showRatingBar(itemLayout, 2, data.getRate());
            
            countText.setText(data.getReadPersonCount() + "人已阅读");
            // Gives the page count, an ideographic space, then the formatted file size.
            String attrData = "共" + data.getPageCount() + "页\u3000" + AppUtils.formatFileSize(data.getFileSize());
            attrText.setText(attrData);
        }
    }

    @Override
    public void setGuessBackground() {
    }

    @Override
    public void setShadowVisible(boolean isAdded) {
    }

    @Override
    public boolean onGestureTouch(MotionEvent event) {
        return false;
    }

    /**
     * When the zip is fully downloaded it is unpacked, once, into a directory whose name is its
     * path up to the last ".zip". The image files found there open in a new viewer. Otherwise a
     * toast is shown if the downloader already knows the id, or else a MICRO-READ download task is
     * queued.
     */
    private void downloadAndShow(ReadContentParserBean data) {
        if (AppUtils.isDownloadComplete(this, data.getEncryptedDownloadUrl(), data.getFileSize())) {
            String fileName = AppUtils.buildDownloadNames(data.getEncryptedDownloadUrl())[0];
            String filePath = AppUtils.getDownloadDir(this) + fileName;
            File file = new File(filePath);
            int index = filePath.lastIndexOf(".zip");
            File tmpDir = new File(filePath.substring(0, index));
            if (!tmpDir.exists()) {
                AppUtils.unzip(file, tmpDir);
            }
            // listFiles returns null when tmpDir is not a readable directory, and that case shows
            // the "file not found" toast.
            File[] fs = tmpDir.listFiles(new ImageFileFilter());
            if (fs != null) {
                openViewer(fs);
            } else {
                Toast.makeText(this, "图片文件不存在", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (downloader.isDownloaded(data.getId())) {
                Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
            } else {
                DownloadTask task = new DownloadTask();
                task.setId(data.getId());
                task.setTitle(data.getTitle());
                task.setType("MICRO-READ");
                task.setUrl(data.getEncryptedDownloadUrl());
                task.setFileSize(data.getFileSize());
                downloader.download(task);
            }
        }
    }

    /**
     * The file URIs are sorted with ImageFileComparator so pages open in that order. A new
     * instance starts at index 0 with the same KEY_ID, and finish removes this one from the back
     * stack.
     */
    private void openViewer(File[] images) {
        Intent intent = new Intent(this, ImagesViewerActivity.class);
        ArrayList<String> pathes = new ArrayList<String>(images.length);
        for (File f : images) {
            pathes.add(Uri.fromFile(f).toString());
        }
        Logger.debug(TAG, "befor sorted, images = " + pathes);
        Collections.sort(pathes, new ImageFileComparator(this));
        Logger.debug(TAG, "after sorted, images = " + pathes);
        intent.putExtra("pathes", pathes);
        intent.putExtra("index", 0);
        intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onDownloadComplete(String resId, File file) {
        // Only the download matching pendingContent dismisses the progress dialog and retries
        // downloadAndShow, which now finds the file complete.
        if (pendingContent == null) {
            return;
        }

        if (resId.equals(pendingContent.getId())) {
            dismissProgressDialog();
            downloadAndShow(pendingContent);
        }
    }

    @Override
    public void onDownloadProgress(String resId, double progress) {
    }

    @Override
    public void onDownloadTimeout(String resId) {
        if (pendingContent != null && resId.equals(pendingContent.getId())) {
            dismissProgressDialog();
            showToast("下载超时");
        }
    }

    @Override
    public void onDownloadError(String resId) {
        if (pendingContent != null && resId.equals(pendingContent.getId())) {
            dismissProgressDialog();
            showToast("下载失败");
        }
    }

    @Override
    public void onWifiUnavailable(String resId) {
        if (pendingContent != null && resId.equals(pendingContent.getId())) {
            Logger.debug(TAG, "onWifiNotConnected: " + resId);
        }
    }
    
    @Override
    public void onDownloadStarted(String resId) {
        if (pendingContent != null && resId.equals(pendingContent.getId())) {
            showProgressDialog("下载中，请稍候...");
        }
    }

    @Override
    public void goBack() {
        // Sliding is switched on only around closeSlide and switched off again afterwards, so the
        // panel cannot be dragged by the user. Back closes an open panel before it leaves the
        // screen.
        if (slideLayout.isOpened()) {
            slideLayout.setSlidingEnabled(true);
            slideLayout.closeSlide();
            slideLayout.setSlidingEnabled(false);
        } else {
            super.goBack();
        }
    }

	/**
	 * Skipped when no account is stored; planId is sent only when the intent carries a non-empty
	 * one. The finally block restarts the idle timer on every path, including the early return and
	 * a caught exception.
	 */
	final void recordLearnAction(String resId) {
		try {
			if (AppUtils.getAccount(this) == null) {
				return;
			}
			RequestBuilder rb = new RequestBuilder();
			LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();
			properties.put("userId", AppUtils.getAccount(this).getUserId());
			properties.put("token", AppUtils.getAccount(this).getToken());
			properties.put("resId", resId);
			properties.put("resType", "MICRO-READ");
			if(AppUtils.hasText(getIntent().getStringExtra("KEY_PLAN_ID"))){
				properties.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
			}
			rb.setParams(properties);
			rb.setContext(this);
			rb.setUrl("micro-all/record-learn-action.php");
			rb.setParserClass(BaseParserBean.class);
			rb.setCacheEnabled(false);
			rb.setRequestType(4);
			httpHelper.execute(rb, new ReadActionCallback(this), true);
		} catch (Exception e) {
			Logger.error(TAG, e);
			return;
		}finally{
			restartIdleTimer();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Hands the launching intent back with RESULT_OK to whoever started this screen for a
		// result.
		setResult(RESULT_OK, getIntent());
		super.onBackPressed();
	}

	@Override
	public void onDownloadResumed(String classId) {
	}

	@Override
	public void onFileDeleted(String classId) {
	}
}

/*
 * Shows one picture full screen with zoom, from the "KEY_PIC_URL" intent extra. An http or https
 * address is loaded through the app's image loader, and any other value is read as a local file
 * path. Tapping the picture closes the page. The save button writes the view's drawing cache into
 * the device's media store through ScreenCapture.insertImage. onImageLoaded is the shared
 * completion point for both load paths.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.image.loader.core.ImageLoadCallback;
import com.imageload.core.base.error.ImageLoadException;
import com.image.loader.core.task.ImageLoadTask;
import com.image.loader.core.display.ImageDisplayer;
import com.image.loader.core.display.ImageLoadRequest;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.filter.ScreenCapture;
import com.cysara.feike.view.custom.TouchImageView;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

/**
 * 图片大图显示的页面
 */
public class PictureShowActivity extends BaseActivity implements ImageLoadCallback {
	/** 显示图片的ImageView */
	private TouchImageView ivPicture;
	/** 保存照片按钮 */
	private ImageButton btnSave;
	/**
	 * Kept after initData, because saveImage takes the saved picture's name from it.
	 */
	private String picUrl;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_picture_show);
		ivPicture = (TouchImageView) findViewById(R.id.picture_show_iv);
		// Zoom is capped at four times. The drawing cache is enabled here because saveImage reads
		// getDrawingCache, and the result would be null without it.
		ivPicture.setMaxZoom(4f);
		ivPicture.setOnClickListener(this);
		ivPicture.setDrawingCacheEnabled(true);

		btnSave = (ImageButton) findViewById(R.id.picture_show_btn_save);
		btnSave.setOnClickListener(this);
		btnSave.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// The launcher icon serves as the placeholder and error image for remote loads.
		ImageDisplayer displayer = ImageDisplayer.create(this, R.drawable.ic_launcher);
		displayer.setErrorImage(R.drawable.ic_launcher);
		picUrl = getIntent().getStringExtra("KEY_PIC_URL");
		ivPicture.setInitStatusCenter(getIntent().getBooleanExtra("KEY_INIT_CENTER", true));
		Log.i(PictureShowActivity.class.getName(), "picUrl = " + picUrl);
		// Any value not starting with "http:" or "https:" is loaded as a local file path. A null URL goes to
		// the image loader.
		if (picUrl != null && !picUrl.startsWith("http:") && !picUrl.startsWith("https:")) {
			// local file
			ivPicture.setImageURI(Uri.fromFile(new File(picUrl)));
			// A local file is set synchronously with no loader callback, so the completion step is
			// run directly here.
			onImageLoaded(ivPicture);
		} else {
			// The request is stored as the view's tag. The task holds this activity only through a
			// WeakReference, so a pending load does not keep a closed page in memory.
			ImageLoadRequest request = displayer.newRequest(picUrl, this);
			ivPicture.setTag(request);
			ImageLoadTask target = MyApplication.getImageLoader().createTask();
			target.setCallback(new WeakReference<ImageLoadCallback>(this));
			target.into(ivPicture);
		}
		// The gesture preference is moved from 0 to 1 on the first visit. Later visits leave it as
		// it is.
		int notify = AppUtils.getIntPref(this, "SP_MAIN_NOTIFY_GESTURE", 0);
		if (0 == notify) {
			AppUtils.saveIntPref(this, "SP_MAIN_NOTIFY_GESTURE", 1);
		}
	}

	/**
	 * A tap on the picture acts like the back key. A failed save is only logged and shows no
	 * message to the user.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture_show_iv:
			onBackPressed();
			break;
		case R.id.picture_show_btn_save:
			try {
				// 根据视图生成Bitmap
				saveImage();
			} catch (FileNotFoundException e) {
				Log.e(logTag, e.getMessage(), e);
			} catch (ImageLoadException ee) {
				Log.e(logTag, ee.getMessage(), ee);
			}
			break;
		}

	}

	/**
	 * 把图片保存到手机相册
	 * 
	 * @throws ImageLoadException
	 * @throws FileNotFoundException
	 */
	private void saveImage() throws FileNotFoundException, ImageLoadException {
		// The file name is the last path segment of picUrl: "dir/photo.jpg" gives "photo.jpg",
		// which is passed as both title and description. The success toast is shown only if
		// insertImage returns without throwing.
		String imgName = new File(picUrl).getName();
		Bitmap bitmap = ivPicture.getDrawingCache();
		ScreenCapture.insertImage(getContentResolver(), bitmap, imgName, imgName);
		Toast.makeText(PictureShowActivity.this, "已成功保存图片到相册", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Runs when the loader finishes, or directly for a local file. It dismisses the progress
	 * dialog and makes sure the save button is visible.
	 */
	@Override
	public void onImageLoaded(ImageView view) {
		dismissProgressDialog();
		btnSave.setVisibility(View.VISIBLE);
	}

}

/*
 * Shows a full-screen pager over the large-picture URLs from the PictureSupportBean list in the
 * "pictures" extra, opening at the "position" extra (default 0). The save button passes the
 * pager's current drawing, with a name taken from the current URL, to ScreenCapture.insertImage.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cysara.feike.control.filter.ScreenCapture;
import com.cysara.feike.domain.group.PictureSupportBean;
import com.winnovo.feiclass.chj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class GalleryUrlActivity extends Activity implements View.OnClickListener,
		ru.truba.touchgallery.GalleryWidget.b {

	public final String TAG = GalleryUrlActivity.class.getSimpleName();

	private GalleryViewPager viewPager;
	private List<String> pictureUrls;
	private ImageButton saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		int startPosition = getIntent().getIntExtra("position", 0);
		
		// A missing "pictures" extra gives null, and the loop below then throws.
		List<PictureSupportBean> pictures = (ArrayList<PictureSupportBean>) getIntent()
				.getSerializableExtra("pictures");

		pictureUrls = new ArrayList<String>();
		for (PictureSupportBean picture : pictures) {
			pictureUrls.add(picture.getPictureBig());
		}
		
		ru.truba.touchgallery.GalleryWidget.d adapter = new ru.truba.touchgallery.GalleryWidget.d(
				this, pictureUrls);

		adapter.a(this);

		viewPager = (GalleryViewPager) findViewById(R.id.gallery_view_pager);

		// Keeps three pages on each side of the current one alive, so nearby pictures need not be
		// rebuilt when swiped back to.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startPosition);

		// Touches on the pager go through GalleryTouchListener together with this detector.
		GestureDetector detector = new GestureDetector(this,
				new GalleryGestureListener(this));
		viewPager.setOnTouchListener(new GalleryTouchListener(this, detector));

		saveButton = (ImageButton) findViewById(R.id.gallery_btn_save);
		saveButton.setOnClickListener(this);
		saveButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_btn_save:
			saveImage();
			break;

		}
	}

	/**
	 * Saves the current page as shown into the gallery, named after the last segment of its URL.
	 */
	private void saveImage() {
		// File.getName keeps the text after the last slash, so "a/b/p1.jpg" gives "p1.jpg"; that
		// name is passed as both name arguments.
		String imgName = new File(pictureUrls.get(viewPager.getCurrentItem())).getName();
		// getDrawingCache returns the rendered pager only with the cache enabled, so the saved
		// image is the on-screen rendering rather than the downloaded file.
		viewPager.setDrawingCacheEnabled(true);
		ScreenCapture.insertImage(getContentResolver(), viewPager.getDrawingCache(), imgName, imgName);
		Toast.makeText(this, "已成功保存图片到相册", Toast.LENGTH_SHORT).show();
	}

}

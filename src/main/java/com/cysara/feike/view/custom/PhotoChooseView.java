/*
 * Shows a horizontal strip of thumbnails that ends in an add tile. Tapping the tile goes through a
 * headless PickerFragment, which starts the system image picker and routes its result back to this
 * view. addPhoto copies the picked content into the app's cache folder, records the copy's path
 * and inserts a thumbnail before the tile. The fragment keeps both a direct reference to the view
 * and the view's id, so after the activity is recreated the result can still find the view by id.
 */
package com.cysara.feike.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ui.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Row of chosen photos with an add tile at its end. The add tile opens the gallery; the chosen
 * photo is copied into the app's cache folder and shown as a thumbnail. getFilePaths gives the
 * copied files, in the order chosen.
 */
public class PhotoChooseView extends HorizontalScrollView implements View.OnClickListener {

	private static final String TAG = PhotoChooseView.class.getName();

	private static final String PICKER_TAG = "PhotoChooseView.picker";

	/**
	 * Request code that ties the picker's result to this view's picks.
	 */
	static final int REQUEST_PICK = 0x7a11;

	private final LinearLayout row;

	/**
	 * Always the last child of row; thumbnails are inserted before it.
	 */
	private final TextView addTile;

	/**
	 * Absolute paths of the copies, in the order they were added; only copies that finished are
	 * recorded.
	 */
	private final List<String> filePaths = new ArrayList<String>();

	public PhotoChooseView(Context context) {
		this(context, null);
	}

	public PhotoChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addTile = new TextView(context);
		addTile.setText("+");
		addTile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		addTile.setGravity(Gravity.CENTER);
		addTile.setBackgroundColor(0xffe0e0e0);
		addTile.setOnClickListener(this);
		row.addView(addTile, tileParams());
	}

	public List<String> getFilePaths() {
		return new ArrayList<String>(filePaths);
	}

	@Override
	public void onClick(View v) {
		// The picker needs a support FragmentManager, so in any other context the tap does
		// nothing.
		if (!(getContext() instanceof FragmentActivity)) {
			return;
		}
		FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
		PickerFragment picker = (PickerFragment) manager.findFragmentByTag(PICKER_TAG);
		if (picker == null) {
			picker = new PickerFragment();
			// commitNow attaches the fragment right away, which startActivityForResult in pick
			// needs.
			manager.beginTransaction().add(picker, PICKER_TAG).commitNow();
		}
		// Set on every tap, so the result goes to the view tapped last even when the fragment is
		// reused.
		picker.view = this;
		picker.viewId = getId();
		picker.pick();
	}

	/**
	 * Copies the chosen photo into the cache folder and shows it.
	 */
	void addPhoto(Uri uri) {
		// Each pick gets a new file, named by the current time in milliseconds.
		File file = new File(getContext().getCacheDir(), "choose_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContext().getContentResolver().openInputStream(uri);
			// openInputStream can return null; then nothing is copied, recorded or shown.
			if (in == null) {
				return;
			}
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			// A failed read or write is logged and a short toast is shown; the path is not
			// recorded and no thumbnail is added.
			Logger.error(TAG, e);
			Toast.makeText(getContext(), "无法读取图片", Toast.LENGTH_SHORT).show();
			return;
		}
		filePaths.add(file.getAbsolutePath());

		ImageView thumbnail = new ImageView(getContext());
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, a sixteenth of the pixels, which is enough
		// for a tile.
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		thumbnail.setImageBitmap(bitmap);
		// Thumbnails stay before the add tile.
		row.addView(thumbnail, row.getChildCount() - 1, tileParams());
	}

	private LinearLayout.LayoutParams tileParams() {
		// 64 dp in pixels; at a density of 3 this is 192 px, with a 24 px margin on each side.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
		int margin = size / 8;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(margin, margin, margin, margin);
		return params;
	}

	/**
	 * Headless fragment that starts the gallery and gets its result, so the screen needs no code
	 * for it.
	 */
	public static class PickerFragment extends Fragment {

		PhotoChooseView view;

		int viewId = View.NO_ID;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Kept across configuration changes, so a result that arrives after a rotation still
			// reaches this fragment.
			setRetainInstance(true);
			if (savedInstanceState != null) {
				// Only the view's id is saved, not the view; onActivityResult uses the id to look
				// the view up again.
				viewId = savedInstanceState.getInt("viewId", View.NO_ID);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("viewId", viewId);
		}

		@Override
		public void onDetach() {
			// Drops the view so a detached fragment keeps no reference to the views of the
			// activity it left.
			view = null;
			super.onDetach();
		}

		void pick() {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			try {
				startActivityForResult(intent, REQUEST_PICK);
			} catch (android.content.ActivityNotFoundException e) {
				// If no app can handle the intent, the failure is only logged.
				Logger.error(TAG, e);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			PhotoChooseView target = view;
			// Falls back to finding the view by id when the direct reference was dropped on
			// detach.
			if (target == null && viewId != View.NO_ID && getActivity() != null) {
				View found = getActivity().findViewById(viewId);
				if (found instanceof PhotoChooseView) {
					target = (PhotoChooseView) found;
				}
			}
			if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null
					&& data.getData() != null && target != null) {
				target.addPhoto(data.getData());
			}
		}
	}
}

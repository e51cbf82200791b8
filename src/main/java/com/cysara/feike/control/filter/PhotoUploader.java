/*
 * Starts a gallery chooser or a camera activity for an Activity and turns the result into a JPEG
 * in the app's cache folder. pickPhoto records the target file and the crop choice in fields. The
 * screen then has to forward onActivityResult to handleResult, which reads those fields, decodes
 * either the returned uri or the bitmap in the "data" extra, cuts it square if asked, writes it,
 * and passes the path to the callback. Only the latest pick is remembered, so a second pickPhoto
 * before the result arrives changes where the first result is saved.
 */
package com.cysara.feike.control.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ui.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a photo from the gallery or take one with the camera, for the screen it was
 * made for. The screen hands its activity results to handleResult; the photo is stored as a JPEG
 * in the app's cache folder and its path goes to the callback.
 */
public class PhotoUploader {

	private static final String TAG = PhotoUploader.class.getName();

	/** source of pickPhoto: the gallery, with the camera offered beside it. */
	public static final int SOURCE_GALLERY = 0;

	/** source of pickPhoto: the camera. */
	public static final int SOURCE_CAMERA = 1;

	/**
	 * handleResult recognises its own results by these request codes, so they must differ from any
	 * other request code the screen uses.
	 */
	static final int REQUEST_GALLERY = 0x7a01;

	static final int REQUEST_CAMERA = 0x7a02;

	/** Side of the square a cropped photo is scaled to. */
	private static final int CROP_SIZE = 300;

	/**
	 * Told with the path of the picked photo.
	 */
	public interface Callback {
		void onPhotoPicked(String path);
	}

	private final Activity activity;

	private final Callback callback;

	/**
	 * Set by pickPhoto and null until then, which makes handleResult ignore every result that
	 * comes before the first pick.
	 */
	private File photoFile;

	private boolean crop;

	public PhotoUploader(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Picks a photo cut to a centred square (as for a head image).
	 * 
	 * @param id
	 *            names the photo's file, so picks with different ids do not overwrite each other
	 * @param source
	 *            SOURCE_GALLERY or SOURCE_CAMERA
	 */
	public void pickPhoto(int id, int source) {
		pickPhoto(id, source, true);
	}

	/**
	 * @param crop
	 *            true cuts the photo to a centred square, false keeps it whole
	 */
	public void pickPhoto(int id, int source, boolean crop) {
		this.crop = crop;
		// The id names the file, e.g. id 7 gives photo_7.jpg in the cache folder; a later pick
		// with id 7 overwrites it.
		this.photoFile = new File(activity.getCacheDir(), "photo_" + id + ".jpg");
		try {
			if (source == SOURCE_CAMERA) {
				// ACTION_IMAGE_CAPTURE without an output uri returns only a small bitmap in the
				// "data" extra, which handleResult reads.
				activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				Intent chooser = Intent.createChooser(intent, null);
				// EXTRA_INITIAL_INTENTS adds the camera to the chooser. A photo taken that way
				// comes back under REQUEST_GALLERY, which is why handleResult also reads the extra
				// for that code.
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE) });
				activity.startActivityForResult(chooser, REQUEST_GALLERY);
			}
		} catch (android.content.ActivityNotFoundException e) {
			// Thrown when no app can handle the intent; the user sees a toast and no result will
			// arrive.
			Logger.error(TAG, e);
			Toast.makeText(activity, "没有可用的图片来源", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes every activity result of the screen; only its own, successful ones are used.
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, results without an Intent and results that arrive before any
		// pickPhoto all end here silently.
		if (resultCode != Activity.RESULT_OK || data == null || photoFile == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// A gallery uri is tried first. For either code with extras the bitmap extra is used,
			// and anything else, including the screen's other requests, falls through to return.
			if (requestCode == REQUEST_GALLERY && data.getData() != null) {
				bitmap = decode(data.getData());
			} else if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) && data.getExtras() != null) {
				// A missing "data" extra gives null, which leads to the toast below.
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				return;
			}
			if (bitmap == null) {
				Toast.makeText(activity, "无法读取图片", Toast.LENGTH_SHORT).show();
				return;
			}
			if (crop) {
				bitmap = cropSquare(bitmap);
			}
			OutputStream out = new FileOutputStream(photoFile);
			try {
				// Quality 85 on the 0–100 scale; the stream is closed even if compress throws, and
				// the callback runs only after the write.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
			callback.onPhotoPicked(photoFile.getAbsolutePath());
		} catch (IOException e) {
			Logger.error(TAG, e);
			Toast.makeText(activity, "无法读取图片", Toast.LENGTH_SHORT).show();
		}
	}

	private Bitmap decode(Uri uri) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		// A provider that returns no stream is treated like an image that cannot be decoded.
		if (in == null) {
			return null;
		}
		try {
			// decodeStream returns null for data it cannot decode, which handleResult reports with
			// a toast.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	private static Bitmap cropSquare(Bitmap bitmap) {
		// For an 800×600 image, side is 600, x is 100 and y is 0, so the middle 600×600 is kept
		// and then scaled to 300×300; a side of 300 or less is returned unscaled.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int x = (bitmap.getWidth() - side) / 2;
		int y = (bitmap.getHeight() - side) / 2;
		Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
		return side > CROP_SIZE ? Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true) : square;
	}
}

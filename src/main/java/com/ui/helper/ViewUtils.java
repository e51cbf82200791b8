/*
 * Static helpers for Android UI code. They read screen metrics once (portrait width and height,
 * status bar height and density), keep them in static fields, and reuse them for every later call.
 * The sizing helpers turn dp values, and sizes designed for a 720-pixel-wide screen, into device
 * pixels through getDensity and getScreenWidth, then write them into a view's layout params. Other
 * helpers read and write keys in one SharedPreferences file, show a dropdown list popup, open an
 * SMS composer, and crop, scale or mask bitmaps into circles or rounded squares using Canvas with
 * SRC_IN.
 */
package com.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ViewUtils {
	/**
	 * Tag passed to Logger.error by every catch block in this class.
	 */
	protected static final String logTag = ViewUtils.class.getName();

	/**
	 * Cached metrics, where 0 means not read yet; a failed read leaves 0, so the next call tries
	 * again.
	 */
	private static int portraitScreenWidth = 0;
	private static int portraitScreenHeight = 0;
	private static int statusBarHeight = 0;
	private static float density = 0;

	/*
	 * Get the screen width in portrait mode regardless of current orientation
	 */
	public static int getScreenWidth(Context context) {
		if (portraitScreenWidth <= 0) {
			try {
				Resources resources = context.getResources();
				DisplayMetrics metrics = resources.getDisplayMetrics();

				// Get current orientation
				Configuration config = resources.getConfiguration();
				// Landscape swaps the axes, so the portrait width is the current height; for
				// example, 1920x1080 in landscape caches 1080.
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					portraitScreenWidth = metrics.heightPixels;
				} else {
					portraitScreenWidth = metrics.widthPixels;
				}
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}
		return portraitScreenWidth;
	}

	/*
	 * Get the screen height in portrait mode regardless of current orientation
	 */
	public static int getScreenHeight(Context context) {
		if (portraitScreenHeight <= 0) {
			try {
				Resources resources = context.getResources();
				DisplayMetrics metrics = resources.getDisplayMetrics();

				// Get current orientation
				Configuration config = resources.getConfiguration();
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// In landscape the current width is the portrait height.
					portraitScreenHeight = metrics.widthPixels;
				} else {
					portraitScreenHeight = metrics.heightPixels;
				}
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}
		return portraitScreenHeight;
	}

	/*
	 * Get the status bar height in px
	 */
	public static int getStatusBarHeight(Context context) {
		if (statusBarHeight <= 0) {
			try {
				// Reads the platform's internal status_bar_height resource id by reflection, then
				// resolves that id to pixels through this context's resources. If any step throws,
				// the cache stays 0 and 0 is returned.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}
		return statusBarHeight;
	}

	/*
	 * Get screen density used in scaling dp to px
	 */
	public static float getDensity(Context context) {
		if (density <= 0) {
			try {
				DisplayMetrics metrics = new DisplayMetrics();
				density = context.getResources().getDisplayMetrics().density;
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}
		return density;
	}

	/*
	 * Convert dpi to screen based px
	 */
	public static int dpToPx(Context context, float dp) {
		float density = getDensity(context);
		// Truncates toward zero, so 3dp at density 1.5 gives 4.5, which becomes 4.
		return (int) (dp * density);
	}

	/*
	 * Multiply a value by the screen density and divide it by the given factor
	 */
	public static int pxToDp(Context context, int px, float density) {
		float screenDensity = getDensity(context);
		// Returns px times the screen density, divided by the given density. For example, 30 at
		// screen density 3.0 with a density argument of 1.5 gives 60.
		return (int) (px * screenDensity / density);
	}

	/*
	 * Set WxH of a view in dpi
	 */
	public static void setViewSizeDp(Context context, View view, int width, int height) {
		// The view must already have layout params, from being inflated or added to a parent,
		// because they are changed in place rather than created here.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = dpToPx(context, width);
		layoutParams.height = dpToPx(context, height);
		view.setLayoutParams(layoutParams);
	}

	/*
	 * Set WxH of a view in pixels
	 */
	public static void setViewSizePx(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

	/*
	 * Set view size which is scaled for screen width, assuming view size (w, h) is picked based on width of 720 pixel
	 */
	public static void setViewSizeScaled(Context context, View view, int widthFor720, int heightFor720) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = scaleForScreen(context, widthFor720);
		layoutParams.height = scaleForScreen(context, heightFor720);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Scales a size picked for a 720-pixel-wide portrait screen to this device's portrait width,
	 * using integer arithmetic. For example, 100 on a 1080-wide screen gives 100*1080/720 = 150.
	 * Zero and negative values, such as MATCH_PARENT and WRAP_CONTENT, are returned unchanged so
	 * layout constants still work.
	 */
	public static int scaleForScreen(Context context, int size) {
		if (size > 0) {
			int screenWidth = getScreenWidth(context);
			return (int) (size * screenWidth / 720);
		} else {
			return size;
		}
	}

	public static void saveStringPref(Context context, String key, String value) {
		// Every preference helper uses the same private file, so keys share one namespace. commit
		// writes to storage before it returns.
		SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static void saveIntPref(Context context, String key, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key, value).commit();
	}

	public static void saveBooleanPref(Context context, String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static String getStringPref(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE);
		// A missing key reads as an empty string, not null.
		return sharedPreferences.getString(key, "");
	}

	public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public static int getIntPref(Context context, String key, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defaultValue);
	}

	public static void removePref(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_MAIN", Context.MODE_PRIVATE);
		sharedPreferences.edit().remove(key).commit();
	}

	public static float measureTextWidth(TextView textView, String text) {
		// Measures with the TextView's own Paint, so its current text size and typeface are
		// applied.
		Paint p = textView.getPaint();
		float size = p.measureText(text);
		return size;
	}

	public static PopupWindow showListPopup(final Context context, View parentView, int paddingX, int paddingY, BaseAdapter adapter,
			AdapterView.OnItemClickListener onItemClickListener) {
		PopupWindow popupWindow = null;
		try {
			LinearLayout listLayout = new LinearLayout(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			listLayout.setLayoutParams(params);
			ListView listView = new ListView(context);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDivider(null);
			listView.setVerticalFadingEdgeEnabled(false);
			listView.setVerticalScrollBarEnabled(false);
			LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			listLayout.addView(listView, listParams);
			int parentWidth = parentView.getWidth();
			// The popup is as wide as the anchor minus paddingX on each side; for example, a
			// 720-wide anchor with paddingX 20 gives 680. The anchor must be laid out, because
			// getWidth is 0 before layout.
			popupWindow = new PopupWindow(listLayout, parentWidth - paddingX * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// Setting a background drawable is what lets the platform's PopupWindow close on
			// outside touches when outside-touchable is set.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			if (listView != null) {
				listView.setCacheColorHint(Color.TRANSPARENT);
				listView.setAdapter(adapter);
				listView.setFocusable(true);
				listView.setOnItemClickListener(onItemClickListener);
			}
			// The horizontal offset equals paddingX, which centres the narrower popup under the
			// anchor.
			popupWindow.showAsDropDown(parentView, paddingX, paddingY);
		} catch (Exception e) {
			Logger.error(logTag, e);
			// Any failure while building or showing the popup returns null, so callers must check
			// the result before dismissing it.
			popupWindow = null;
		}
		return popupWindow;
	}

	public static boolean isEmptyText(String text) {
		return !hasText(text);
	}

	public static boolean hasText(String text) {
		// Null, empty and whitespace-only strings all count as having no text; for example, "  "
		// returns false.
		return text != null && !TextUtils.isEmpty(text) && !"".equals(text.trim());
	}

	public static void sendSms(Context context, String toPhoneNumber, String message) {
		// SENDTO with an smsto: URI opens a messaging app. A blank number leaves the recipient
		// empty for the user to fill in, and sms_body prefills the message.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
		if (hasText(toPhoneNumber)) {
			smsIntent.setData(Uri.parse("smsto:" + toPhoneNumber));
		} else {
			smsIntent.setData(Uri.parse("smsto:"));
		}
		if (hasText(message)) {
			smsIntent.putExtra("sms_body", message);
		}
		// If no app handles the intent, startActivity throws, and the exception reaches the
		// caller.
		context.startActivity(smsIntent);
	}

	public static Bitmap scaleBitmapShortSide(Bitmap bitmap, int dimention) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int width, height;
		// Scales so that the shorter side equals dimention and keeps the aspect ratio. For
		// example, 400x300 with dimention 150 gives 150 high and 400*150/300 = 200 wide. A square
		// bitmap takes the else branch.
		if (w > h) {
			if (h == dimention) {
				// The same bitmap is returned when it already has the target size, so callers may
				// get back their input object.
				return bitmap;
			}
			height = dimention;
			width = w * height / h;
		} else {
			if (w == dimention) {
				return bitmap;
			}
			width = dimention;
			height = h * width / w;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap cropAndScaleBitmap(Bitmap bitmap, int width, int height) {
		Bitmap croppedBitmap = bitmap;
		try {
			int width_original = bitmap.getWidth();
			int height_original = bitmap.getHeight();
			int new_width = width_original;
			int new_height = height_original;
			// Compares aspect ratios to decide which axis to trim. For example, a 400x300 source
			// with a 100x100 target has ratio 1.33 > 1, so new_width = 300*100/100 = 300.
			if (((float) width_original / height_original) > ((float) width / height)) {
				// Crop horizontally
				new_width = height_original * width / height;
			} else {
				// Crop vertically
				new_height = width_original * height / width;
			}
			if (width_original != new_width || height_original != new_height) {
				// Centres the crop. For the 400x300 example, x = 50 and y = 0, which gives a
				// 300x300 region that is then scaled to 100x100.
				int x = (width_original - new_width) / 2;
				int y = (height_original - new_height) / 2;
				croppedBitmap = Bitmap.createBitmap(bitmap, x, y, new_width, new_height);
			}
			if (width != croppedBitmap.getWidth() || height != croppedBitmap.getHeight()) {
				croppedBitmap = ViewUtils.scaleBitmap(croppedBitmap, width, height);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		} finally {
			// Because the return is in finally, an exception is only logged, and the method
			// returns whichever bitmap croppedBitmap held at that moment: the input, the crop, or
			// the scaled result.
			return croppedBitmap;
		}
	}

	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		Bitmap circleBitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// The output is a square whose side is the shorter input side, for example 300 for a
		// 400x300 bitmap.
		int circleWidth = w > h ? h : w;
		int circleRadius = circleWidth / 2;
		int circleLeft = w > h ? (w - h) / 2 : 0;
		int circleTop = 0;

		// Source is the centered (landscape) or top (portrait) square of the bitmap
		Rect srcRectF = new Rect(circleLeft, circleTop, w - circleLeft, circleWidth);
		Rect dstRectF = new Rect(0, 0, circleWidth, circleWidth);
		RectF oval = new RectF(dstRectF);

		circleBitmap = Bitmap.createBitmap(circleWidth, circleWidth, Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBitmap);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		// A rounded rect whose corner radius is half the side draws a full circle. This opaque
		// shape is the mask; only its alpha matters for the next step.
		canvas.drawRoundRect(oval, circleRadius, circleRadius, paint);

		// SRC_IN keeps the bitmap's pixels only where the mask is opaque, and everything outside
		// the circle stays transparent from the clear drawn earlier.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRectF, dstRectF, paint);

		return circleBitmap;
	}

	public static Bitmap roundCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap circleBitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Produces the same square crop as toCircleBitmap, but the corner radius comes from the
		// caller. A radius of half the side or more gives a circle.
		int circleWidth = w > h ? h : w;
		int circleLeft = w > h ? (w - h) / 2 : 0;
		int circleTop = 0;

		// Source is the centered (landscape) or top (portrait) square of the bitmap
		Rect srcRectF = new Rect(circleLeft, circleTop, w - circleLeft, circleWidth);
		Rect dstRectF = new Rect(0, 0, circleWidth, circleWidth);
		RectF oval = new RectF(dstRectF);

		circleBitmap = Bitmap.createBitmap(circleWidth, circleWidth, Config.ARGB_8888);
		Canvas canvas = new Canvas(circleBitmap);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(oval, radius, radius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRectF, dstRectF, paint);

		return circleBitmap;
	}

	public static Bitmap roundCornerAndRecycle(Bitmap bitmap, int roundPx) {

		// Unlike the square variants, this keeps the full width and height and draws the whole
		// bitmap into the same-sized output.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();

		int circleLeft = 0;
		int circleTop = 0;
		Rect srcRectF = new Rect(circleLeft, circleTop, (int) (width - circleLeft), (int) (height - circleTop));
		Rect dstRectF = new Rect(0, 0, (int) (width), (int) (height));
		RectF oval = new RectF(dstRectF);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		canvas.drawRoundRect(oval, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRectF, dstRectF, paint);
		// The input is recycled after drawing, so callers must not use the bitmap they passed in
		// once this returns.
		bitmap.recycle();

		return output;
	}

	public static void setTextDrawables(Context context, TextView view, int drawableLeftRes, int drawableTopRes, int drawableRightRes, int drawableBottomRes, int drawablePadding) {
		Drawable drawableLeft = loadBoundedDrawable(context, drawableLeftRes);
		Drawable drawableTop = loadBoundedDrawable(context, drawableTopRes);
		Drawable drawableRight = loadBoundedDrawable(context, drawableRightRes);
		Drawable drawableBottom = loadBoundedDrawable(context, drawableBottomRes);
		// setCompoundDrawables uses each drawable's bounds as they are set, which is why every
		// drawable is bounded first. Null leaves that side empty. The padding is given in dp and
		// converted here.
		view.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
		view.setCompoundDrawablePadding(ViewUtils.dpToPx(context, drawablePadding));
	}

	public static Drawable loadBoundedDrawable(Context context, int resId) {
		Drawable d = null;
		// A resource id of 0 or less yields null, meaning no drawable on that side.
		if (resId > 0) {
			d = context.getResources().getDrawable(resId);
			// Bounds are set to the drawable's minimum size, which starts at the origin.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		}
		return d;
	}
}

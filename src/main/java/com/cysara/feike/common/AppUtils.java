package com.cysara.feike.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysara.feike.db.DownloadDao;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ExamDataBean;
import com.cysara.feike.domain.VideoConferenceApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ui.helper.Logger;
import com.ui.helper.ViewUtils;
import com.winnovo.feiclass.chj.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * App-wide static helpers. Screen sizes, preferences and bitmap helpers come from ViewUtils.
 * Times given to the format methods are in seconds since the epoch, as the server sends them.
 */
public class AppUtils extends ViewUtils {

	private static final String TAG = AppUtils.class.getName();

	private static final String SP_ACCOUNT = "SP_MAIN_ACCOUNT";
	private static final String SP_HOST = "SP_MAIN_HOST";
	private static final String SP_DEPARTMENT_ID = "SP_MAIN_DEPARTMENT_ID";

	/** Key of the reversible file scramble: every byte is XORed with it, so applying it twice restores the file. */
	private static final int FILE_KEY = 0x5A;

	private static final String MULTIPART_BOUNDARY = "----FeikeFormBoundary7MA4YWxkTrZu0gW";

	private static ExamDataBean examData;

	/*
	 * Account
	 */
	public static AccountParserBean getAccount(Context context) {
		String json = getStringPref(context, SP_ACCOUNT);
		// An empty value means nobody is logged in.
		if (!hasText(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, AccountParserBean.class);
		} catch (Exception e) {
			Logger.error(TAG, e);
			return null;
		}
	}

	public static void saveAccount(Context context, AccountParserBean account) {
		saveStringPref(context, SP_ACCOUNT, new Gson().toJson(account));
	}

	public static void clearAccount(Context context) {
		removePref(context, SP_ACCOUNT);
		removePref(context, SP_DEPARTMENT_ID);
	}

	public static String getUserId(Context context) {
		AccountParserBean account = getAccount(context);
		return account == null ? null : account.getUserId();
	}

	public static String getToken(Context context) {
		AccountParserBean account = getAccount(context);
		return account == null ? null : account.getToken();
	}

	public static void saveIntroduction(Context context, String introduction) {
		updateAccountField(context, "introduction", introduction);
	}

	public static void saveSex(Context context, int sex) {
		updateAccountField(context, "sex", sex);
	}

	/*
	 * Changes one property of the stored account JSON; nothing is stored when nobody is logged in.
	 */
	private static void updateAccountField(Context context, String name, Object value) {
		String json = getStringPref(context, SP_ACCOUNT);
		if (!hasText(json)) {
			return;
		}
		JsonObject object = new JsonParser().parse(json).getAsJsonObject();
		if (value instanceof Number) {
			object.addProperty(name, (Number) value);
		} else {
			object.addProperty(name, (String) value);
		}
		saveStringPref(context, SP_ACCOUNT, object.toString());
	}

	public static String getDepartmentId(Context context) {
		return getStringPref(context, SP_DEPARTMENT_ID);
	}

	public static void saveDepartmentId(Context context, String departmentId) {
		saveStringPref(context, SP_DEPARTMENT_ID, departmentId);
	}

	/*
	 * Server
	 */
	public static String getHost(Context context) {
		String host = getStringPref(context, SP_HOST);
		return hasText(host) ? host : context.getString(R.string.host_custom);
	}

	public static void saveHost(Context context, String host) {
		saveStringPref(context, SP_HOST, host);
	}

	/*
	 * Base url of the API of the chosen organisation, ending with "/"
	 */
	public static String getApiUrl(Context context) {
		return "http://" + getHost(context) + "/";
	}

	/*
	 * Base url of the gateway, used before an organisation is chosen
	 */
	public static String getGateApiUrl(Context context) {
		return "http://" + context.getString(R.string.host_custom) + "/";
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/*
	 * Exam state kept in memory between the exam screens
	 */
	public static ExamDataBean getExamData() {
		return examData;
	}

	public static void setExamData(ExamDataBean data) {
		examData = data;
	}

	/*
	 * Views
	 */
	public static void initWindow(Activity activity, int x, int y) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		params.x = x;
		params.y = y;
		activity.getWindow().setAttributes(params);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/*
	 * Scroll to the bottom of the content
	 */
	public static void scrollToView(ScrollView scrollView, View content, boolean smooth) {
		scrollView.post(new ScrollRunnable(scrollView, content, -1, 0, smooth));
	}

	/*
	 * Keep the content that was at scrollY in view after content was added above it: oldHeight is
	 * the content height before the addition
	 */
	public static void scrollToView(ScrollView scrollView, View content, int scrollY, int oldHeight, boolean smooth) {
		scrollView.post(new ScrollRunnable(scrollView, content, scrollY, oldHeight, smooth));
	}

	static class ScrollRunnable implements Runnable {
		final ScrollView scrollView;
		final View content;
		final int scrollY;
		final int oldHeight;
		final boolean smooth;

		ScrollRunnable(ScrollView scrollView, View content, int scrollY, int oldHeight, boolean smooth) {
			this.scrollView = scrollView;
			this.content = content;
			this.scrollY = scrollY;
			this.oldHeight = oldHeight;
			this.smooth = smooth;
		}

		@Override
		public void run() {
			int y;
			if (scrollY < 0) {
				y = content.getMeasuredHeight() - scrollView.getHeight();
			} else {
				y = content.getMeasuredHeight() - oldHeight + scrollY;
			}
			if (smooth) {
				scrollView.smoothScrollTo(0, y);
			} else {
				scrollView.scrollTo(0, y);
			}
		}
	}

	/*
	 * Level badge: the tv_level text inside the container
	 */
	public static void setLevelText(View container, int level) {
		setLevelText(container, String.valueOf(level));
	}

	public static void setLevelText(View container, String level) {
		((TextView) container.findViewById(R.id.tv_level)).setText(level);
	}

	public static void setLevelText(Activity activity, String level) {
		setLevelText(activity.getWindow().getDecorView(), level);
	}

	/*
	 * Star rating: rate is in half stars (0 to 10) and is shown on the rating_bar inside the
	 * container. style is the star style the caller asks for; the rating bar of the layout
	 * carries the look, so it is not read here.
	 */
	public static void showRatingBar(View container, int style, float rate) {
		RatingBar ratingBar = (RatingBar) container.findViewById(R.id.rating_bar);
		ratingBar.setRating(rate / 2);
	}

	public static void showRatingBar(Activity activity, int style, float rate) {
		showRatingBar(activity.getWindow().getDecorView(), style, rate);
	}

	/*
	 * Rate chosen by the user on the screen's rating bar, in half stars
	 */
	public static int getRatingBarValue(Activity activity) {
		RatingBar ratingBar = (RatingBar) activity.findViewById(R.id.rating_bar);
		return (int) (ratingBar.getRating() * 2);
	}

	/*
	 * Shows a rate already given: the bar takes the rate and the given visibility
	 */
	public static void handleRate(Activity activity, int visibility, float rate) {
		RatingBar ratingBar = (RatingBar) activity.findViewById(R.id.rating_bar);
		ratingBar.setRating(rate / 2);
		ratingBar.setVisibility(visibility);
	}

	public static boolean isTextEllipsized(TextView textView) {
		Layout layout = textView.getLayout();
		if (layout == null || layout.getLineCount() == 0) {
			return false;
		}
		return layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
	}

	/*
	 * Whether the text needs more room than the lines of the text view at the given width give
	 * (one line when the view has no line limit)
	 */
	public static boolean isTextExceedingLines(TextView textView, String text, int width) {
		int lines = textView.getMaxLines();
		if (lines <= 0 || lines == Integer.MAX_VALUE) {
			lines = 1;
		}
		return measureTextWidth(textView, text) > (float) width * lines;
	}

	/*
	 * Text checks
	 */
	public static boolean isValidPlanId(String planId) {
		return hasText(planId) && !"0".equals(planId) && !"null".equals(planId);
	}

	public static boolean isValidUrl(String url) {
		return hasText(url) && url.startsWith("http");
	}

	/*
	 * Bitmaps
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return scaleBitmap(bitmap, width, height);
	}

	public static Bitmap cropSquare(Bitmap bitmap, int size) {
		return cropAndScaleBitmap(bitmap, size, size);
	}

	public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	/*
	 * Resources
	 */
	public static int getRankDigitResId(char digit) {
		switch (digit) {
			case '1':
				return R.drawable.rank_num_1;
			case '2':
				return R.drawable.rank_num_2;
			case '3':
				return R.drawable.rank_num_3;
			case '4':
				return R.drawable.rank_num_4;
			case '5':
				return R.drawable.rank_num_5;
			case '6':
				return R.drawable.rank_num_6;
			case '7':
				return R.drawable.rank_num_7;
			case '8':
				return R.drawable.rank_num_8;
			case '9':
				return R.drawable.rank_num_9;
			default:
				return R.drawable.rank_num_0;
		}
	}

	/*
	 * Icon of a read's file type (PDF, TXT, or pictures for anything else)
	 */
	public static int getFileIconRes(String type) {
		return getFileIconRes(type, false);
	}

	public static int getFileIconRes(String type, boolean large) {
		if ("PDF".equalsIgnoreCase(type)) {
			return large ? R.drawable.read_type_pdf_large : R.drawable.read_type_pdf;
		} else if ("TXT".equalsIgnoreCase(type)) {
			return large ? R.drawable.read_type_txt_large : R.drawable.read_type_txt;
		} else {
			return large ? R.drawable.read_type_pic_large : R.drawable.read_type_pic;
		}
	}

	public static Typeface getErasBoldTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/ErasBold.ttf");
	}

	public static Typeface getHzgbTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Hzgb.ttf");
	}

	public static Typeface getMfLangQianTypeface(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/MfLangQian.ttf");
	}

	/*
	 * Formatting
	 */
	public static String formatDate(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000L));
	}

	public static String formatDateMinute(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000L));
	}

	public static String formatTime(long seconds) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000L));
	}

	public static String formatRelativeTime(long seconds) {
		long diff = System.currentTimeMillis() / 1000L - seconds;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 86400 * 30) {
			return diff / 86400 + "天前";
		} else {
			return formatDate(seconds);
		}
	}

	/*
	 * Remaining time, for example "2天3小时", "3小时12分" or "12分5秒"
	 */
	public static String formatDurationText(long seconds) {
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		if (days > 0) {
			return days + "天" + hours + "小时";
		} else if (hours > 0) {
			return hours + "小时" + minutes + "分";
		} else {
			return minutes + "分" + seconds % 60 + "秒";
		}
	}

	public static String formatMinutesSeconds(long seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static String formatNumber(double number) {
		return new DecimalFormat("0.##").format(number);
	}

	public static String formatThousands(double number) {
		return new DecimalFormat("#,##0.##").format(number);
	}

	public static String formatFileSize(long bytes) {
		DecimalFormat format = new DecimalFormat("0.0");
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return format.format(bytes / 1024.0) + "K";
		} else if (bytes < 1024 * 1024 * 1024) {
			return format.format(bytes / (1024.0 * 1024)) + "M";
		} else {
			return format.format(bytes / (1024.0 * 1024 * 1024)) + "G";
		}
	}

	/*
	 * Downloads: every download is kept in one folder under the name buildDownloadNames gives
	 */
	public static String getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		return dir.getAbsolutePath() + "/";
	}

	/*
	 * [0] the file name (last path segment of the url), [1] the name of the file while it is
	 * being written
	 */
	public static String[] buildDownloadNames(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String fileName = path.substring(path.lastIndexOf('/') + 1);
		return new String[] { fileName, fileName + ".tmp" };
	}

	private static File getDownloadFile(Context context, String url) {
		return new File(getDownloadDir(context) + buildDownloadNames(url)[0]);
	}

	public static boolean isDownloadExists(Context context, String url) {
		return getDownloadFile(context, url).exists();
	}

	public static boolean isDownloadComplete(Context context, String url, long size) {
		File file = getDownloadFile(context, url);
		return file.exists() && file.length() == size;
	}

	/*
	 * Downloaded part in whole percent
	 */
	public static int getDownloadProgress(Context context, String url, long size) {
		File file = getDownloadFile(context, url);
		if (!file.exists() || size <= 0) {
			return 0;
		}
		return (int) (file.length() * 100 / size);
	}

	public static boolean isInDownloadList(Context context, String url) {
		return new DownloadDao(context).containsUrl(url);
	}

	/*
	 * Files are kept scrambled at rest. encryptFile and decryptFile apply the same byte XOR, so
	 * each undoes the other.
	 */
	public static void encryptFile(File file) throws IOException {
		xorFile(file);
	}

	public static void decryptFile(File file) throws IOException {
		xorFile(file);
	}

	private static void xorFile(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			byte[] buffer = new byte[8192];
			long position = 0;
			int read;
			while ((read = raf.read(buffer)) > 0) {
				for (int i = 0; i < read; i++) {
					buffer[i] = (byte) (buffer[i] ^ FILE_KEY);
				}
				raf.seek(position);
				raf.write(buffer, 0, read);
				position += read;
			}
		} finally {
			raf.close();
		}
	}

	public static void unzip(File zipFile, File destDir) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
			String destPath = destDir.getCanonicalPath() + File.separator;
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				// Entries that would land outside destDir are skipped.
				if (!target.getCanonicalPath().startsWith(destPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			}
		} catch (IOException e) {
			Logger.error(TAG, e);
			// A half-filled folder would be taken as complete: remove it, so callers find no files
			// and the next open extracts again.
			deleteTree(destDir);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(TAG, e);
				}
			}
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	/*
	 * Uploads: the files go in the multipart field fieldName, other values are in the url's query.
	 * The reply is parsed with Gson.
	 */
	public static <T> T postMultipart(String url, List<String> paths, String fieldName, Class<T> parserClass) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + MULTIPART_BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			byte[] buffer = new byte[8192];
			for (String path : paths) {
				File file = new File(path);
				out.write(("--" + MULTIPART_BOUNDARY + "\r\n").getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"\r\n")
						.getBytes("UTF-8"));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
				InputStream fileIn = new FileInputStream(file);
				try {
					int read;
					while ((read = fileIn.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					fileIn.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + MULTIPART_BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try {
				int read;
				while ((read = in.read(buffer)) > 0) {
					reply.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			String json = reply.toString("UTF-8");
			Logger.debug(TAG, "upload reply: " + json);
			return new Gson().fromJson(json, parserClass);
		} finally {
			connection.disconnect();
		}
	}

	public static BaseParserBean uploadImages(String url, List<String> paths, String fieldName) throws IOException {
		return postMultipart(url, paths, fieldName, BaseParserBean.class);
	}

	public static BaseParserBean uploadImages(String url, String path, String fieldName) throws IOException {
		return uploadImages(url, Arrays.asList(path), fieldName);
	}

	/*
	 * Intents
	 */
	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/*
	 * Starts the installed app, or opens its download page when it is not installed
	 */
	public static void launchVideoConferenceApp(Context context, VideoConferenceApp.AndroidAppInfo info) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(info.getPackageName());
		if (intent != null) {
			context.startActivity(intent);
		} else {
			openBrowser(context, info.getDownloadUrl());
		}
	}
}

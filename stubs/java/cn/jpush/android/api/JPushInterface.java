/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api). The push service cannot be reached here:
 * nothing is registered, no push arrives, and alias/tag requests answer later, on the main thread, with
 * the SDK's timeout code. The action and extra names are the SDK's, so JpushReceiver can be driven by
 * sending it intents.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** The SDK's code for a request that timed out (no connection to the push server). */
	static final int ERROR_TIMEOUT = 6002;

	private static boolean pushStopped;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty here, so nothing starts; JPush's init starts its push service and registration.
	 */
	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		answerOffline(alias, null, callback);
	}

	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		answerOffline(null, tags, callback);
	}

	private static void answerOffline(final String alias, final Set<String> tags, final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(ERROR_TIMEOUT, alias, tags);
			}
		});
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}

	/**
	 * Here stopPush and resumePush only flip the flag that isPushStopped returns; in JPush they
	 * stop and restart the push service itself.
	 */
	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
	}
}

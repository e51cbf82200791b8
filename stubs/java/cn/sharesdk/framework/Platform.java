/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework). The social platforms cannot be reached
 * here: authorize() and share() answer later, on the main thread, with onError. Only a caller's own
 * call to completeNextAction(...) makes the next authorize() or share() complete instead, with the
 * given user data.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_TEXT = 1;

	static final int ACTION_AUTHORIZING = 1;
	static final int ACTION_SHARE = 9;

	private static String[] nextCompletion;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.name = name;
	}

	/**
	 * Makes the next authorize() or share(), on any platform, complete with this user data, as the
	 * platform would after the user agreed. Not called by the app.
	 */
	public static synchronized void completeNextAction(String userId, String token, String userName,
			String userIcon, String userGender) {
		nextCompletion = new String[] { userId, token, userName, userIcon, userGender };
	}

	private static synchronized String[] takeNextCompletion() {
		String[] completion = nextCompletion;
		nextCompletion = null;
		return completion;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** True once this platform holds an authorized user. */
	public boolean isValid() {
		return db.getToken() != null;
	}

	/**
	 * The flag is ignored here; in ShareSDK, passing true turns off authorization through the
	 * platform's own client app.
	 */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		answer(ACTION_AUTHORIZING);
	}

	/**
	 * The params are never read here; ShareSDK sends their title, text and url to the platform.
	 */
	public void share(ShareParams params) {
		answer(ACTION_SHARE);
	}

	private void answer(final int action) {
		final PlatformActionListener target = listener;
		final String[] completion = takeNextCompletion();
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (completion != null) {
					db.fill(completion[0], completion[1], completion[2], completion[3], completion[4]);
					target.onComplete(Platform.this, action, new HashMap<String, Object>());
				} else {
					target.onError(Platform.this, action, new java.io.IOException(name + " cannot be reached"));
				}
			}
		});
	}

	/** The values of one share, by ShareSDK's key names (title, text, url, ...). */
	public static class ShareParams {

		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = new HashMap<String, Object>(params);
		}
	}
}

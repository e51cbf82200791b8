/*
 * Routes JPush broadcasts by their action. Custom messages and received notifications both go to
 * handlePush, which reads the JSON in EXTRA_EXTRA, switches on its push type, and then does one of
 * four things: forwards a chat message as an ordered broadcast, posts a notice notification,
 * fetches a plan push detail from the server, or logs the user out after a login from another
 * device. An opened notification is reported back to JPush and shown as a toast; the remaining
 * actions are only logged. showNotification builds the notifications posted here, keyed by a
 * string's hash so a repeat of the same key replaces the earlier one. PlanDetailCallback and
 * ChattingBroadcastResult are handed this instance together with the context.
 */
package com.cysara.feike.control;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ui.helper.Logger;
import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.GroupApi;
import com.cysara.feike.domain.MainMessagePush;
import com.cysara.feike.domain.PushLoginParserBean;
import com.cysara.feike.domain.PushMessage;
import com.cysara.feike.domain.PushMessageAll;
import com.cysara.feike.domain.StudyProParserBean;
import com.cysara.feike.domain.group.ChattingPush;
import com.cysara.feike.view.activity.MainActivity;
import com.cysara.feike.view.activity.NoticeActivity;
import com.cysara.feike.view.activity.WelcomeActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.winnovo.feiclass.chj.R;

import java.util.LinkedHashMap;

/**
 * Receives JPush broadcasts and handles the push messages carried in
 * {@link JPushInterface#EXTRA_EXTRA}.
 */
public class JpushReceiver extends BroadcastReceiver {
	final static String logTag = JpushReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(logTag, "[JpushReceiver] onReceive - " + intent.getAction()
				+ ", bundle: " + bundleToString(bundle));

		// The constant is the receiver of equals, so an intent with a null action falls through to
		// the final else and is only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(logTag, "[JpushReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(logTag, "[JpushReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		    // Custom messages take the same path as notifications below, so a given push type is
		    // handled alike whichever way JPush delivered it.
		    handlePush(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(logTag, "[JpushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(logTag, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
			handlePush(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(logTag, "[JpushReceiver] 用户点击打开了通知");
            // Reports the opened message id back to JPush; nothing here navigates on a tap.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            Toast.makeText(context, "点击jPush通知", Toast.LENGTH_SHORT).show();
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(logTag, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Reads the flag from the intent, not the bundle, and treats a missing extra as
			// disconnected.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE,
					false);
			Log.e(logTag, "[JpushReceiver]" + intent.getAction() + " connected state change to "
					+ connected);
		} else {
			Log.d(logTag, "[JpushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// print all the content of bundle
	private static String bundleToString(Bundle bundle) {
		// Each key becomes its own line prefixed by a newline, so the logged text starts with a
		// line break.
		StringBuilder sb = new StringBuilder();

		for (String key : bundle.keySet()) {
			// The notification id is stored as an int and the connection flag as a boolean, so
			// they need typed getters; every other key is read as a String, and a non-String value
			// there prints as null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}

		return sb.toString();
	}

	/**
	 * Parses the extras JSON once only to read the push type and id; each branch then re-reads the
	 * bundle or raw JSON into its own bean. Types other than 1, 2, 4 and 6 are ignored.
	 */
	private void handlePush(Context context, Bundle bundle) {
	    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The object is built as PushMessageAll but only the PushMessage view is used here.
        PushMessage pushMessage = new GsonBuilder().create()
                .fromJson(extras, PushMessageAll.class);
        
        Logger.debug(logTag, "extras = " + extras);
        Logger.debug(logTag, "pushMessage.getPushType() = " + pushMessage.getPushType());
        
        if (pushMessage.getPushType() == 1) {
            handleChatPush(context, bundle);
        } else if (pushMessage.getPushType() == 2) {
            // Notice pushes are shown only while SP_IS_REMIND is above 0; it defaults to 1, so
            // they appear until the preference is set to 0 or below.
            boolean isRemind = AppUtils.getIntPref(context,
                    "SP_IS_REMIND", 1) > 0;
            if (isRemind) {
                handleNoticePush(context, bundle);
            }
        } else if (pushMessage.getPushType() == 4) {
            fetchPushDetail(context, pushMessage.getPushId());
        } else if (pushMessage.getPushType() == 6) {
            // Passes the raw JSON string because the login fields live only in
            // PushLoginParserBean.
            handleLoginConflict(context, extras);
        }
	    
	}
	
	/**
	 * Ends the local session when the pushed login came from another device in the same company
	 * scope.
	 */
	private void handleLoginConflict(Context context, String extras) {
	    try {
            PushLoginParserBean loginParserBean = new Gson()
                    .fromJson(extras, PushLoginParserBean.class);
            
            // Nothing happens when no account is stored or when the pushed device id matches this
            // device.
            if (AppUtils.getAccount(context) != null
                    && !loginParserBean.getLastLoginDeviceId().equals(AppUtils.getDeviceId(context))) {
                
                // log out when the other login belongs to the same company
                boolean isLogout = AppUtils.hasText(AppUtils.getDepartmentId(context)) ? loginParserBean
                        .getCompanyId().equals(AppUtils.getDepartmentId(context)) : AppUtils
                        .isEmptyText(loginParserBean.getCompanyId());

                // With a stored department id, logout needs the pushed company id to equal it;
                // with none, it needs the pushed company id to be empty. Example: stored "A",
                // pushed "B" keeps the session; stored "A", pushed "A" logs out.
                if (isLogout) {
                    Toast.makeText(context, loginParserBean.getMessage(), Toast.LENGTH_LONG).show();
                    // The account is cleared before WelcomeActivity starts, so the welcome screen
                    // already sees a logged-out state.
                    AppUtils.clearAccount(context);
                    Intent intent = new Intent(context,
                            WelcomeActivity.class);
                    // NEW_TASK is required because a receiver context is not an Activity;
                    // CLEAR_TOP removes any activities above an existing welcome screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.sendBroadcast(new Intent(
                            "com.winnovo.feiclass.chj.view.activity.main.cancellogin"));
                    // MainActivity is reached through its static instance, which may be null when
                    // it is not running.
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance()
                                .destroyCachedActivities();
                        MainActivity.getInstance().finish();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and stops here, so it never escapes onReceive.
            Logger.error(logTag, e);
        }
	}
	
	/**
	 * Posts userId, token and pushId to push/plan-push-details.php, but only when an account is
	 * stored. The reply is parsed into StudyProParserBean and delivered to PlanDetailCallback with
	 * this receiver and context.
	 */
	private void fetchPushDetail(final Context context, String pushDetailId) {
	    
	    try {
	        if (AppUtils.getAccount(context) != null) {
                RequestBuilder builder = new RequestBuilder();
                builder.setContext(context);
                builder.setUrl("push/plan-push-details.php");
                LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("userId", AppUtils.getUserId(context));
                params.put("token", AppUtils.getToken(context));
                params.put("pushId", pushDetailId);
                builder.setParams(params);
                builder.setParserClass(StudyProParserBean.class);
                // Caching is off, so every push triggers a fresh request.
                builder.setCacheEnabled(false);
                builder.setRequestType(4);
                
                // Both listeners are null, so the result is seen only through the callback passed
                // to execute.
                ApiClient requester = new ApiClient(context, AppUtils.getApiUrl(context), null,
                        null);
                requester.execute(builder, new PlanDetailCallback(this, context), true);
            }
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
	}
	
    /**
     * The notification title comes from JPush's notification title; the content and message id
     * come from the extras JSON.
     */
    private void handleNoticePush(Context context, Bundle bundle) {
        String from = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        MainMessagePush push = new GsonBuilder().create()
                .fromJson(extras, MainMessagePush.class);
        String message = push.getContent();
        String messageId = push.getMessageId();
        
        
        String notificationKey = messageId;
        String title = from;
        String content = message;
        Intent resultIntent = new Intent(context, NoticeActivity.class);
        resultIntent.putExtra("KEY_ID", messageId);
        // The message id is the notification key, so a second push with the same id replaces the
        // first; tapping opens NoticeActivity with ChattingActivity's parent stack beneath it.
        showNotification(context, notificationKey, title, content, resultIntent, ChattingActivity.class);
    }
    
    /**
     * Package-private, so other classes in this package can post a study notification. The
     * resource id keys it, and the name, resource id and plan id travel as extras to the chosen
     * activity.
     */
    final void openStudyNotification(Context context, StudyProParserBean item,
            Class<? extends Activity> openActivity) {
        String title, contentText, notificationKey;
        title = item.getName();
        notificationKey = item.getResId();
        contentText = item.getDescription();
        

        Intent intent = new Intent(context, openActivity);
        intent.putExtra("KEY_NAME", title);
        intent.putExtra("KEY_ID", item.getResId());
        intent.putExtra("KEY_PLAN_ID", item.getPlanId());
        
        showNotification(context, notificationKey, title, contentText,
                intent, com.cysara.feike.view.activity.MainActivity.class);
    }
    
    /**
     * Package-private. The hash of notificationKey is both the notification id and the
     * PendingIntent request code. Example: key "42" gives 52*31+50 = 1662 for both, so a later
     * push with key "42" updates the same notification and its intent.
     */
    final void showNotification(Context context, String notificationKey,
            String title, String contentText, Intent resultIntent,
            Class<? extends Activity> openActivity) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(contentText);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the manifest-declared parents of openActivity beneath resultIntent, so Back from
        // the opened screen goes through those parents.
        stackBuilder.addParentStack(openActivity);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(notificationKey.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // The notification is removed when tapped.
        mBuilder.setAutoCancel(true);
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(defaultRingtoneUri);

        // The LED blinks 300 ms on and 300 ms off.
        mBuilder.setLights(0xff00ffff, 300, 300);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(notificationKey.hashCode(), mBuilder.build());
    }
	
	private void handleChatPush(Context context, Bundle bundle) {
	    String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        ChattingPush chat = new GsonBuilder().create().fromJson(extras, ChattingPush.class);
        String fromUserId = chat.getFromUserId();
        if (fromUserId.equals(AppUtils.getUserId(context))) { // my message
            Logger.debug(logTag, "My message, ignal");
        } else {
            String message = chat.getMessage();
            String toGroupId = chat.getToGroupId();
            String groupName = chat.getGroupName();

            Uri.Builder builder = new Uri.Builder();
            builder.scheme("feike");
            builder.authority("messagechattinggroup");
            // The leading char concatenates with the String group id, producing a path like "/17".
            builder.path('/' + toGroupId);
            Uri data = builder.build();
            Intent intent = new Intent(Intent.ACTION_VIEW, data);
            intent.putExtra("extras", extras);
            // ChattingBroadcastResult runs last with the group id, group name, title and message;
            // no permission is required, and the initial result code is 0.
            context.sendOrderedBroadcast(intent, null,
                    new ChattingBroadcastResult(this, context, toGroupId, groupName,
                            title, message), null,
                    0, null, null);
            Logger.debug(logTag, "data = " + data.toString());
        }
	}
	
	/**
     * Requests the group ids of the user through {@link GroupApi}.
     * 
     * @param appContext
     *            the context used for the request
     */
    public static void fetchLatestConfig(Context appContext) {
        String apiUrl = AppUtils.getApiUrl(appContext);
        // Unlike fetchPushDetail, this client reports through success and error listeners as well
        // as the callback given to GroupApi.
        ApiClient requester = new ApiClient(appContext,
                apiUrl,
                new RequestSuccessListener(),
                new RequestErrorListener());

        GroupApi.fetchGroupIds(appContext,
                requester,
                new SessionCheckCallback(appContext));
    }
}

/*
 * On each broadcast, when the SP_IS_REMIND preference is above 0 (default 1), posts the stored
 * last remind time and the user id to micro-all/remind-push.php. RemindPushCallback handles the
 * reply and writes the new time back through saveLastRemindTime. The time is kept in the private
 * "push_remind" preferences file and reads as 0 until a remind has been saved. startAlarm and
 * cancelAlarm both cancel the alarm aimed at this receiver; nothing here schedules one.
 */
package com.cysara.feike.control;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ui.helper.Logger;
import com.base.lib.http.ApiClient;
import com.base.lib.net.RequestBuilder;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.RemindPushParserBean;

import java.util.LinkedHashMap;

/**
 * Fetches remind pushes from micro-all/remind-push.php and shows them as notifications.
 */
public class PushReceiver extends BroadcastReceiver {
    final static String logTag = PushReceiver.class.getName();
    /**
     * Created lazily on the first request and reused by this receiver instance; its listeners are
     * bound to this instance.
     */
    private ApiClient requester;
    private static final String SP_LAST_REMIND_TIME = "SP_LAST_REMIND_TIME";
    private static final String SP_FILE = "push_remind";

    private ApiClient getRequester(Context appContext) {
        if (null == requester) {
            String url = AppUtils.getApiUrl(appContext);
            requester = new ApiClient(appContext, url, new RemindSuccessListener(this),
                    new RemindErrorListener(this));
        }
        return requester;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        boolean isRemind = AppUtils.getIntPref(context, "SP_IS_REMIND", 1) > 0;
        if (isRemind) {
            RequestBuilder builder = new RequestBuilder();

            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            // Sends 0 on the first run, before any remind time has been saved.
            params.put("lastPushTime", getLastRemindTime(context));
            params.put("userId", AppUtils.getUserId(context));
            builder.setParams(params);
            builder.setContext(context);
            builder.setUrl("micro-all/remind-push.php");

            builder.setParserClass(RemindPushParserBean.class);
            builder.setCacheEnabled(false);
            builder.setRequestType(4);

            getRequester(context).execute(builder,
                    new RemindPushCallback(this, context), true);
        }
    }

    public static void startAlarm(Context context) {
        Logger.debug(logTag, "startAlarm... Do nothing. Will not Start");
        // Only cancels, so calling startAlarm removes any alarm previously registered for this
        // receiver.
        cancelAlarm(context);
    }

    public static void cancelAlarm(Context context) {
        Logger.debug(logTag, "cancelAlarm...");
        Intent intent = new Intent(context, PushReceiver.class);
        // Cancel finds the alarm only if the PendingIntent matches the registered one, meaning an
        // equal intent and request code 0.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    final void saveLastRemindTime(Context appContext, long time) {
        SharedPreferences sp = appContext.getSharedPreferences(SP_FILE,
                Activity.MODE_PRIVATE);
        // commit writes synchronously, so the new time is on disk before the next request reads
        // it.
        sp.edit().putLong(SP_LAST_REMIND_TIME, time).commit();
    }

    private long getLastRemindTime(Context appContext) {
        SharedPreferences sp = appContext.getSharedPreferences(SP_FILE,
                Activity.MODE_PRIVATE);
        return sp.getLong(SP_LAST_REMIND_TIME, 0);
    }

}

/*
 * Handles the remind-push reply. When the result code is above 0 and both resource id and type are
 * present, it maps the type to a detail activity, posts a notification keyed by the resource id's
 * hash, and saves the current time as the owning PushReceiver's last remind time. A result code of
 * 0 or below, or a missing id or type, posts nothing and leaves the stored time unchanged.
 */
package com.cysara.feike.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.base.lib.net.callback.ResponseCallback;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.RemindPushParserBean;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.ChallengeDetailActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.SpeechDetailActivity;
import com.winnovo.feiclass.chj.R;

class RemindPushCallback implements ResponseCallback<RemindPushParserBean> {
    /**
     * Kept so the callback can write the remind time back through the receiver's package-private
     * saver.
     */
    final PushReceiver pushReceiver;
    private final Context appContext;

    RemindPushCallback(PushReceiver pushReceiver, Context appContext) {
        this.pushReceiver = pushReceiver;
        this.appContext = appContext;
    }

    @Override
    public void onResponse(RemindPushParserBean t, String rawJson, boolean isLoadedFromDatabase) {
        if (t.getResultCode() > 0) {
            final String resId = t.getResId();
            final String resType = t.getResType();

            if (AppUtils.isEmptyText(t.getResId()) || AppUtils.isEmptyText(t.getResType())) {
                Log.w(PushReceiver.logTag,
                        "No resId and resType!");
            } else {
                Intent intent = new Intent();
                intent.putExtra("KEY_ID", resId);
                // Five types map to detail screens; any other type leaves the intent without a
                // target class while the notification is still built.
                if (resType.equals("MICRO-CLASS")) {
                    intent.setClass(appContext, ClassDetailActivity.class);
                } else if (resType.equals("MICRO-ASK")) {
                    intent.setClass(appContext, AnswerDetailActivity.class);
                } else if (resType.equals("MICRO-SPEECH")) {
                    intent.setClass(appContext, SpeechDetailActivity.class);
                } else if (resType.equals("MICRO-READ")) {
                    intent.setClass(appContext, ReadDetailActivity.class);
                } else if ("MICRO-CHALLENGE".equals(resType)) {
                    intent.setClass(appContext, ChallengeDetailActivity.class);
                }

                // The title doubles as ticker text, and the current time is the notification
                // timestamp.
                Notification notification = new Notification(R.drawable.ic_launcher,
                        t.getTitle(),
                        System.currentTimeMillis());

                // DEFAULT_ALL turns on the default sound, vibration and lights.
                notification.defaults = Notification.DEFAULT_ALL;

                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                // Request code keyed by resId like the notification; new extras replace old ones.
                PendingIntent pending = PendingIntent.getActivity(appContext, resId.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(appContext, t.getTitle(), t.getDescription(),
                        pending);

                NotificationManager notmgr = (NotificationManager) appContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id equals the PendingIntent request code, so a second remind
                // for the same resource replaces the first along with its extras.
                notmgr.notify(t.getResId().hashCode(), notification);

                // The device time is saved only after a notification is posted, and becomes
                // lastPushTime on the next request.
                pushReceiver.saveLastRemindTime(appContext, System.currentTimeMillis());
            }
        }
    }

}

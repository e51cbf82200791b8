/*
 * Finishes its BaseActivity when the cancel-login broadcast arrives; BaseActivity creates and
 * registers one receiver per instance.
 */
package com.cysara.feike.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CancelLoginReceiver extends BroadcastReceiver {

    private final BaseActivity activity;

    CancelLoginReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only an exact match of the cancel-login action finishes the activity; any other action
        // is ignored.
        if (intent.getAction().equals("com.winnovo.feiclass.chj.view.activity.main.cancellogin"))
        {
            Log.i(activity.logTag, "receive done login action");
            activity.finish();
        }
    }
    
}

/*
 * Receives the result of setting the push alias after login and only logs its code and message;
 * the tags set is ignored.
 */
package com.cysara.feike.view.activity.user;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final LoginCallback parent;

    AliasCallback(LoginCallback loginCallback) {
        this.parent = loginCallback;
    }

    @Override
    public void gotResult(int code, String msg, Set<String> tags) {
        Log.i("JPush", "set alias: " + code + " msg: " + msg);
    }

}

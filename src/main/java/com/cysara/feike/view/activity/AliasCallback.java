/*
 * Receives the JPush alias-setting result and only logs its status code and message; the stored
 * login callback is never read here.
 */
package com.cysara.feike.view.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final LoginSuccessCallback callback;

    AliasCallback(LoginSuccessCallback loginSuccessCallback) {
        callback = loginSuccessCallback;
    }

    @Override
    public void gotResult(int i, String s, Set<String> strings) {
        Log.i("JPush", "set alias: " + i + " msg: " + s);
    }
}

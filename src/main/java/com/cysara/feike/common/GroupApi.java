/*
 * Builds and sends the request for the current user's group ids. The stored token and user id go
 * in as ordered parameters, and the response is parsed with the type from GroupIdsType. Caching is
 * off, so every call goes to the network, and the result or failure goes straight to the caller's
 * callback.
 */
package com.cysara.feike.common;

import android.content.Context;

import com.base.lib.http.ApiClient;
import com.base.lib.net.callback.ResponseCallback;
import com.base.lib.net.RequestBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GroupApi {

    public static final String TAG = GroupApi.class.getName();

    public static void fetchGroupIds(Context context, ApiClient httpClient,
            ResponseCallback<ArrayList<String>> responseCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        LinkedHashMap<String, Object> uriVariables = new LinkedHashMap<String, Object>();
        uriVariables.put("token", AppUtils.getToken(context));
        uriVariables.put("userId", AppUtils.getUserId(context));
        requestBuilder.setParams(uriVariables);
        requestBuilder.setContext(context);
        requestBuilder.setUrl("groups/my-groups-id.php");
        requestBuilder.setParserClass(new GroupIdsType().getType());
        requestBuilder.setCacheEnabled(false);
        requestBuilder.setRequestType(4);
        httpClient.execute(requestBuilder, responseCallback, true);
    }

}

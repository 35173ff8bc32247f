/*
 * Base for classes that send bridge API requests. sendRequest hands the request and a context to
 * BridgeRequestManager.addRequest. ForumPagePresenter dispatches all of its page requests this
 * way.
 */
package com.valsaro.minebex.forum.base;

import android.content.Context;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.valsaro.android.nuwa.Hack;

public class ForumRequestHelper {

    public ForumRequestHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void sendRequest(BridgeBaseApiRequest request, Context context) {
        BridgeRequestManager.addRequest(context, request);
    }
}

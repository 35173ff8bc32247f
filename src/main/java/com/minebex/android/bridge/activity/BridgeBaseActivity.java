/*
 * Base activity whose addRequestToQueue takes only a BridgeBaseApiRequest and delegates it to the
 * parent.
 */
package com.minebex.android.bridge.activity;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.activity.BaseActivity;

/**
 * 基础Activity
 *
 */

public class BridgeBaseActivity extends BaseActivity {

    public void addRequestToQueue(BridgeBaseApiRequest request) {
        super.addRequestToQueue(request);
    }
}

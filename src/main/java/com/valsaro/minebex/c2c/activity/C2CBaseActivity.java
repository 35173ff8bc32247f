/*
 * Base activity for the c2c screens; it hands each API request straight to BaseActivity's queue.
 */
package com.valsaro.minebex.c2c.activity;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2CBaseActivity extends BaseActivity {
    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        super.addRequestToQueue(request);
    }
}

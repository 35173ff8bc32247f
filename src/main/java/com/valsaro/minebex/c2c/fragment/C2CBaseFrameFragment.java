/*
 * Base frame fragment for this module. Queueing a request is passed straight to FrameFragment,
 * with nothing added.
 */
package com.valsaro.minebex.c2c.fragment;

import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2CBaseFrameFragment extends FrameFragment {
    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        super.addRequestToQueue(request);
    }
}

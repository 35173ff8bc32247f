/*
 * Base fragment for this module. Queueing a request is passed straight to BaseFragment, with
 * nothing added.
 */
package com.valsaro.minebex.c2c.fragment;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2CBaseFragment extends BaseFragment {
    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        super.addRequestToQueue(request);
    }
}

/*
 * Callback BadgeManager uses to hand off requests and switch on the display of online counts.
 */
package com.valsaro.minebex.f;

import com.valsaro.minebex.net.BaseApiRequest;

public interface BadgeListener {

    public void dispatchRequest(BaseApiRequest request);

    public void showCountsOnline(boolean v);
}

/*
 * Callback that receives the ShareInfo of a share action.
 */
package com.valsaro.minebex.pintuan.utils;

import com.valsaro.minebex.pintuan.model.ShareInfo;

public interface ShareCallback {
    public void onShare(ShareInfo shareInfo);
}

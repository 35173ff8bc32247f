/*
 * Builds the privacy policy request: it sets the API method name and sends the app's version name
 * as the version URL parameter.
 */
package com.valsaro.minebex.privacy.request;

import android.content.Context;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.utils.DeviceInfo2;

/**
 * 获取隐私政策
 */
public class PrivacyRequest extends BaseApiRequest<PrivacyBean> {

    public PrivacyRequest(Context context) {
        setApiMethod("minebex.app.privacy.get");
        mUrlParams.put("version", DeviceInfo2.getVersionName(context));
    }
}

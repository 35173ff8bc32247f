/*
 * Builds an API request for the system configuration module and runs it synchronously, returning
 * the parsed configuration string or null. The constructor fixes the API method and the module
 * parameter, and addUrlParam chains further query parameters. execute delegates to
 * loadConfigString, which sends the request and parses a body only when a network response exists
 * and is not a 304. It then stores any non-empty Minebex-Etag header in secure preferences.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

public class ConfigStringRequest extends BaseApiRequest {
    public ConfigStringRequest() {
        setApiMethod(AppConstants.configApiMethod);
        mUrlParams.put("module", AppConstants.systemConfigKey);
    }

    public final ConfigStringRequest addUrlParam(String key, Object value) {
        mUrlParams.put(key, value);
        return this;
    }

    @Override
    @Deprecated
    public Object execute() {
        return loadConfigString();
    }

    @Deprecated
    private String loadConfigString(){
        Response response = RequestSender.execute(this);
        String configStr = null;
        if (response != null) {
            if (response.isSuccessful()) {
                try {
                    // A 304, or a response with no network part, returns null and stores no etag.
                    if(response.networkResponse() != null && response.networkResponse().code() != 304) {
                        String etag = response.networkResponse().header("Minebex-Etag", "");
                        if(response.body() != null) {
                            configStr = (String) jsonParse(response.body().string());
                            // The etag is saved only after the body has been read and parsed, so a
                            // read that throws IOException leaves the stored etag unchanged.
                            if(!TextUtils.isEmpty(etag))
                                PreferenceUtils.putSecureString(AppGlobals.getApplication().getApplicationContext(), "Minebex-Etag", etag);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (response.body() != null) {
                        response.close();
                    }
                }
            }else {
                if (response.body() != null){
                    response.close();
                }
            }
        }
        return configStr;
    }
}

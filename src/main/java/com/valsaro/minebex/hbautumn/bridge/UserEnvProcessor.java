/*
 * Adds the current user to data passed to the library. A Map input gets an "env" map whose "user"
 * entry is the user info as a JSON string, replacing any existing "env"; anything else is returned
 * untouched. The map is changed in place and the same object is returned.
 */
package com.valsaro.minebex.hbautumn.bridge;

import com.minebex.android.hbautumn.support.DataProcessor;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Autumn 数据处理：添加用户信息
 */
public final class UserEnvProcessor implements DataProcessor {
    @Override
    public final Object process(Object iData) {
        if (iData instanceof Map) {
            MinebexUserInfo user = UserSessionManager.getUserInfo();
            Map<String, Object> env = new HashMap<>();
            env.put("user", GsonHelper.toJson(user));
            ((Map) iData).put("env", env);
        }
        return iData;
    }
}

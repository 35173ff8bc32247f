/*
 * Exposes a static logged-in user id through getUserId.
 */
package com.valsaro.minebex.im;

import java.util.HashMap;

public final class ImRegistry {

    /**
     * 登录用户的id
     */
    private static String userId;

    static {
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }

    public static String getUserId() {
        return userId;
    }

}

/*
 * Caches the user's real-name verification flag in preferences, together with an updated marker
 * and the time it was saved. refreshVerifiedIfStale asks the server again through
 * fetchVerifiedStatus when no value was saved or the saved one is over ten minutes old, and
 * saveVerified writes a successful reply back. clearVerified removes all three entries, so the
 * next refresh fetches.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.content.Context;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PrefUtils;

public class VerifiedStatusCache {

    private static void fetchVerifiedStatus() {
        AuthStatusRequest request = new AuthStatusRequest();
        request.setRequestListener(new ApiCallback<AuthResult>() {
            {
                // Nuwa 热修复的 Hack 类引用
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onComplete() {

            }

            // Only a successful reply updates the cache; on error nothing is written, so the next
            // refresh call tries again.
            @Override
            public void onSuccess(AuthResult result) {
                // save the auth status
                saveVerified(result.isVerified);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        ApiBlockFilter.dispatch(request);
    }

    /**
     * verified is unboxed and so must not be null; the timestamp written here is what the
     * staleness check compares against.
     */
    public static void saveVerified(Boolean verified) {
        Context c = MineBexApplication.getInstance();
        PrefUtils.putBoolean(c, "minebex_pref_verified", verified.booleanValue());
        PrefUtils.putBoolean(c, "minebex_pref_verified_updated", true);
        PrefUtils.putLong(c, "minebex_pref_verified_updated_time", System.currentTimeMillis());
    }

    private static boolean isVerifiedUpdated() {
        Context c = MineBexApplication.getInstance();
        return PrefUtils.getBoolean(c, "minebex_pref_verified_updated", false);
    }

    // find if old cache then refresh
    public static void refreshVerifiedIfStale() {
        Context c = MineBexApplication.getInstance();
        Long updatedTime = PrefUtils.getLong(c, "minebex_pref_verified_updated_time", 0L);
        int ten_minutes = 10 * 60 * 1000;
        // The comparison is strictly greater than 600000 ms: a value saved 11 minutes ago (660000
        // ms) is fetched again, while one saved exactly 10 minutes ago is not. A cleared cache
        // reads as not updated and is always fetched.
        if (!isVerifiedUpdated() || System.currentTimeMillis() - updatedTime > ten_minutes) {
            fetchVerifiedStatus();
        }
    }

    public static void clearVerified() {
        Context c = MineBexApplication.getInstance();
        PrefUtils.remove(c, "minebex_pref_verified");
        PrefUtils.remove(c, "minebex_pref_verified_updated");
        PrefUtils.remove(c, "minebex_pref_verified_updated_time");
    }
}

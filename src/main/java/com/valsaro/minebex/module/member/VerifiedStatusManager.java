/*
 * Caches the user's verification status in preferences under three keys: the flag itself, an
 * "updated" marker and the time of the last save. refreshIfStale sends a status request through
 * RequestGuard when nothing was saved yet or the last save is too old. A successful response goes
 * to saveVerified, which writes all three keys, and then to an optional callback. clearVerified
 * removes all three keys, so the next refreshIfStale always fetches.
 */
package com.valsaro.minebex.module.member;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * 用户认证状态管理
 */
public class VerifiedStatusManager {

    public interface VerifyCallback {
        void onResult(boolean isVerified);
    }

    public static void refreshIfStale() {
        long lastUpdateTime = PrefUtils.getLong(AppHelper.getApplication(), "minebex_pref_verified_updated_time", 0L);

        // The limit is 10*60*1000 = 600,000 ms; a save 11 minutes old gives 660,000 > 600,000 and
        // triggers a fetch, while exactly 600,000 does not.
        if (!isVerifiedUpdated() ||
                (System.currentTimeMillis() - lastUpdateTime) > (10 * 60 * 1000)) {
            fetchAuthStatus();
        }
    }

    private static void fetchAuthStatus() {
        // A null callback means the result is only cached in preferences.
        AuthStatusRequest request = createAuthStatusRequest(null);
        RequestGuard.addRequest(request);
    }

    public static AuthStatusRequest createAuthStatusRequest(final VerifyCallback callback) {
        AuthStatusRequest request = new AuthStatusRequest();

        request.setRequestListener(new RequestListener<AuthResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AuthResult result) {
                saveVerified(result.isVerified);
                if (callback != null) {
                    callback.onResult(result.isVerified);
                }
            }

            // Errors change no preference, so the saved time stays old and the next refreshIfStale
            // tries again.
            @Override
            public void onError(Exception e) {

            }
        });
        return request;
    }

    public static void saveVerified(Boolean isVerify) {
        MineBexApplication context = AppHelper.getApplication();
        PrefUtils.setBoolean(context, "minebex_pref_verified", isVerify);
        // This marker lets refreshIfStale tell a saved false apart from a status that was never
        // fetched.
        PrefUtils.setBoolean(context, "minebex_pref_verified_updated", true);
        PrefUtils.setLong(context, "minebex_pref_verified_updated_time", System.currentTimeMillis());
    }

    private static boolean isVerifiedUpdated() {
        return PrefUtils.getBoolean(AppHelper.getApplication(), "minebex_pref_verified_updated", false);
    }

    public static void clearVerified() {
        MineBexApplication context = AppHelper.getApplication();
        PrefUtils.removeData(context, "minebex_pref_verified");
        PrefUtils.removeData(context, "minebex_pref_verified_updated");
        PrefUtils.removeData(context, "minebex_pref_verified_updated_time");
    }
}

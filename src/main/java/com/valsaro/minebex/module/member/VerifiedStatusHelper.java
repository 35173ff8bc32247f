/*
 * Caches whether the account is verified in shared preferences under three keys: the flag, an
 * updated marker and the write time in milliseconds. requestVerifiedStatus builds an
 * AuthStatusRequest whose success handler writes that cache and then calls an optional callback,
 * but it does not send the request. refreshVerifiedStatus sends such a request without a callback
 * when nothing is cached or the cache is stale. clearVerifiedStatus removes all three keys, so the
 * next refresh always sends a request.
 */
package com.valsaro.minebex.module.member;

import android.app.Application;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 获取已实名的状态
 */
public final class VerifiedStatusHelper {

    /**
     * 请求实名认证状态，成功后缓存结果并回调
     */
    public static AuthStatusRequest requestVerifiedStatus(final VerifiedCallback callback){
        AuthStatusRequest request = new AuthStatusRequest();
        request.setRequestListener(new RequestListener<AuthResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AuthResult result) {
                saveVerifiedStatus(result.isVerified);
                if(callback!=null){
                    callback.onResult(result.isVerified);
                }
            }

            // Errors and completion are ignored, so a failed request leaves the old flag and time
            // as they were, and a stale cache stays stale and is requested again on the next
            // refresh.
            @Override
            public void onError(Exception e) {

            }
        });
        // Returned unsent; nothing happens until it is passed to RequestSender.send, as
        // refreshVerifiedStatus does.
        return request;
    }

    /**
     * 存储实名认证状态
     */
    public static void saveVerifiedStatus(Boolean isVerified){
        Application application = AppGlobals.getApplication();

        PreferenceUtils.putBoolean(application, "minebex_pref_verified", isVerified);
        // The marker lets isVerifiedCached tell a stored false apart from a flag that was never
        // written.
        PreferenceUtils.putBoolean(application,"minebex_pref_verified_updated", true);
        // Milliseconds, to match the subtraction in refreshVerifiedStatus.
        PreferenceUtils.putLong(application, "minebex_pref_verified_updated_time", System.currentTimeMillis());
    }

    /**
     * 本地是否已缓存过实名状态
     */
    private static boolean isVerifiedCached(){
        Application application = AppGlobals.getApplication();
        boolean result = PreferenceUtils.getBooleanOrDefault(
                application, "minebex_pref_verified_updated", false);
        return result;
    }

    /**
     * 刷新实名认证状态
     *
     * 如果尚未缓存或距离上次更新已超过10分钟，则重新请求实名认证状态
     */
    public static void refreshVerifiedStatus(){
        Application application = AppGlobals.getApplication();
        Long updateTime = PreferenceUtils.getLongOrDefault(application,
                "minebex_pref_verified_updated_time", 0L);

        boolean updated = isVerifiedCached();
        // Stale means older than 600000 ms: saved at 1000000 and checked at 1700000 gives 700000,
        // so a request goes out. A missing time reads as 0 and also counts as stale.
        if(!updated || System.currentTimeMillis()-updateTime>10*60*1000){
            // With a null callback the result only updates the cache.
            RequestSender.send(requestVerifiedStatus(null));
        }
    }

    /**
     * 清除实名认证缓存结果
     */
    public static void clearVerifiedStatus(){
        Application application = AppGlobals.getApplication();
        PreferenceUtils.remove2(application, "minebex_pref_verified");
        // Removing the marker makes isVerifiedCached return false, which forces a request whatever
        // the stored time.
        PreferenceUtils.remove2(application, "minebex_pref_verified_updated");
        PreferenceUtils.remove2(application, "minebex_pref_verified_updated_time");
    }

    public interface VerifiedCallback{
        void onResult(boolean verified);
    }
}

/*
 * Delegates every RNClient method unchanged to a wrapped client, so a subclass can override only
 * the calls it needs. This suits OnSetCustomRNClient, whose callback receives the base client to
 * wrap.
 */
package com.valsaro.android.react;

public class RNClientWrapper implements RNClient {

    /**
     * Each method dereferences this, so it must be non-null.
     */
    private final RNClient mOrigin;

    public RNClientWrapper(RNClient origin){
        mOrigin = origin;
    }

    @Override
    public void onHeightCalced(int height) {
        mOrigin.onHeightCalced(height);
    }

    @Override
    public void reloadJS() {
        mOrigin.reloadJS();
    }

    @Override
    public void onOpenAd(String url) {
        mOrigin.onOpenAd(url);
    }

    @Override
    public String getJSBundleUrl() {
        return mOrigin.getJSBundleUrl();
    }

    @Override
    public void showProgress(boolean b) {
        mOrigin.showProgress(b);
    }

    @Override
    public void valsaroEvent(String id, String msg) {
        mOrigin.valsaroEvent(id, msg);
    }

    @Override
    public void umengEvent(String id, String msg) {
        mOrigin.umengEvent(id, msg);
    }

    @Override
    public String getRNVersion() {
        return mOrigin.getRNVersion();
    }

    @Override
    public String getAppVersion() {
        return mOrigin.getAppVersion();
    }
}

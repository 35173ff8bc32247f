/*
 * Lists the callbacks the native host provides to the JS side; RNInterface forwards JS calls to
 * them, and RNViewHelper installs an implementation.
 */
package com.valsaro.android.react;

public interface RNClient {
    public void onHeightCalced(int height);
    public void reloadJS();
    public void onOpenAd(String url);
    public String getJSBundleUrl();
    public void showProgress(boolean b);
    public void valsaroEvent(String id, String msg);
    public void umengEvent(String id, String msg);

    public String getRNVersion();
    public String getAppVersion();
}

/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: an instance keeps its context, size, listeners and lifecycle, but a render cannot run a bundle, so render
 * tells the render listener, on the UI thread, that it failed with WX_ERR_NO_ENGINE.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.flat.FlatGUIContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    /** The error code render reports: there is no JS engine to run the bundle. */
    public static final String WX_ERR_NO_ENGINE = "-1";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    /** What is known of the JS bundle given to render. */
    public static class WXJsCodeInfo {
        public int jsLength;
        public String jsMD5;
        public String jsHeader;
        public String jsUrl;
    }

    public WXJsCodeInfo mWXJsCodeInfo;

    private Context mContext;
    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final List<OnWXScrollListener> mScrollListeners = new ArrayList<>();
    private final FlatGUIContext mFlatGUIContext = new FlatGUIContext();
    private IWXRenderListener mRenderListener;
    private int mWidth;
    private int mHeight;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /** The root view of the rendered page: none, as no page is ever rendered. */
    public View getRootView() {
        return null;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(final String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        mWidth = width;
        mHeight = height;
        WXJsCodeInfo info = new WXJsCodeInfo();
        info.jsLength = template != null ? template.length() : 0;
        Object bundleUrl = options != null ? options.get("bundleUrl") : null;
        info.jsUrl = bundleUrl != null ? bundleUrl.toString() : null;
        mWXJsCodeInfo = info;
        WXSDKManager.getInstance().bindInstance(info.jsUrl, this);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (!mDestroyed && listener != null) {
                    listener.onException(WXSDKInstance.this, WX_ERR_NO_ENGINE, "no Weex JS engine to render " + pageName);
                }
            }
        });
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWeexWidth() {
        return mWidth;
    }

    public int getWeexHeight() {
        return mHeight;
    }

    public FlatGUIContext getFlatUIContext() {
        return mFlatGUIContext;
    }

    public List<OnWXScrollListener> getWXScrollListeners() {
        return mScrollListeners;
    }

    /** Events go to the bundle's JS, and there is none. */
    public void fireEvent(String ref, String type) {
    }

    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        return WXSDKManager.getInstance().getIWXImgLoaderAdapter();
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mUiHandler.removeCallbacksAndMessages(null);
        WXSDKManager.getInstance().unbindInstance(this);
    }
}

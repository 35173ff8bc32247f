/*
 * Loads a Weex page's JavaScript for the "url" argument through GetJsCodeUtils and renders it into
 * a FrameLayout that serves as the fragment's view. Loading starts in onActivityCreated, once the
 * container exists. Results are posted to the main thread and rendered only while an instance and
 * an activity remain. The render callbacks put the rendered view into the container and resize the
 * instance, and lifecycle callbacks forward resume, pause and destroy to the current
 * WXSDKInstance. hybridRefresh swaps in a new instance and reloads with the cache disabled.
 */
package com.valsaro.minebex.weex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.weex.listener.OnLoadJsCodeListener;
import com.valsaro.minebex.weex.utils.GetJsCodeUtils;
import com.valsaro.minebex.weex.utils.WeexSharePrefenceUtils;

import java.util.HashMap;

/**
 * 以 Fragment 承载的 Weex 页面：按参数 "url" 取 js 代码，渲染出的 View 放进 mContainer
 */
public class WXDevFragment extends BaseFragment implements IWXRenderListener {
    private static final String TAG = "WXDevFragment";

    protected WXSDKInstance mInstance;
    protected ViewGroup mContainer;

    /**
     * Reused across renders; only bundleUrl is ever put into it.
     */
    private final HashMap<String, Object> mConfigMap = new HashMap<>();
    /**
     * Loader results are posted here so render and the Toast run on the main thread, whatever
     * thread the loader calls back on. onDestroy clears its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUrl;
    private View mWXView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or a missing key give an empty URL, which is still handed to the
        // loader.
        mUrl = bundle != null ? bundle.getString("url", "") : "";
        mInstance = new WXSDKInstance(getActivity());
        mInstance.registerRenderListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new FrameLayout(inflater.getContext());
        mFragmentView = mContainer;
        return mContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 0 allows cached JS, while hybridRefresh passes 1 to force a fresh load.
        renderPage(0);
    }

    /**
     * 不用缓存重新取 js 代码并渲染
     */
    public void hybridRefresh() {
        if (mInstance != null) {
            // The old instance is destroyed before its replacement is registered, so a refresh
            // does not leave two instances reporting to this fragment.
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(getActivity());
        mInstance.registerRenderListener(this);
        renderPage(1);
    }

    private void renderPage(int disableCache) {
        GetJsCodeUtils.getJsCode(mUrl, disableCache, new OnLoadJsCodeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final String jsCode, boolean fromCache) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the main thread, so render checks again whether the
                        // fragment is still alive.
                        render(jsCode);
                    }
                });
            }

            @Override
            public void onError() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            // The toast appears only while attached, because the posted Runnable
                            // may run after detach.
                            Toast.makeText(getActivity(), "连接服务器失败，请检查网络设置!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 页面已销毁（mInstance 为 null）时不再渲染
     */
    private void render(String jsCode) {
        // mInstance is null after onDestroy, and the screen size below needs an activity, so
        // either case stops the render.
        if (mInstance == null || getActivity() == null) {
            return;
        }
        mConfigMap.put("bundleUrl", mUrl);
        // The page is sized to the full screen, not to the container, and APPEND_ASYNC hands the
        // result back through onViewCreated.
        mInstance.render(TAG, jsCode, mConfigMap, null,
                DisplayUtils.getScreenWidth(getActivity()),
                DisplayUtils.getScreenHeight(getActivity()),
                WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer == null) {
            return;
        }
        // Each render or refresh delivers a new view. The previous one is removed only while it is
        // still in this container, so views do not stack.
        if (mWXView != null && mWXView.getParent() == mContainer) {
            mContainer.removeView(mWXView);
        }
        mWXView = view;
        mContainer.addView(view);
        mContainer.requestLayout();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Resizes the instance to the size the page actually rendered at.
        instance.setSize(width, height);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        instance.setSize(width, height);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (getActivity() != null) {
            // The error is recorded through WeexSharePrefenceUtils only while attached, since that
            // needs the activity as context.
            WeexSharePrefenceUtils.addErrorTimes(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        // Pending load results are dropped first, so none reach render after the instance is
        // released.
        mHandler.removeCallbacksAndMessages(null);
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            // Nulling the field turns any later render and lifecycle forwarding into a no-op.
            mInstance = null;
        }
        super.onDestroy();
    }
}

/*
 * Hosts a Weex page inside a swipe-back activity. Subclasses register their components and modules
 * in onCreate, then call renderPageByUrl or renderPageByCache to render a JS bundle into the
 * container given to setConatiner. renderPageByUrl works out the bundle address from the intent
 * extras or the given Uri and, for http or https, downloads it through WXHttpManager before
 * rendering. renderPageByCache renders JS it is handed directly. The download path and
 * renderPageByCache each destroy any previous WXSDKInstance and create a new one, and the
 * lifecycle callbacks are forwarded to whichever instance is current.
 */
package com.valsaro.minebex.weex;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.weex.https.WXHttpManager;
import com.valsaro.minebex.weex.https.WXHttpTask;
import com.valsaro.minebex.weex.https.WXRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public abstract class AbstractDevActivity extends BaseSwipeBackActivity implements IWXRenderListener {
    private static final String TAG = "AbstractDevActivity";
    private WXSDKInstance mInstance;
    /**
     * Options passed to every render call; each render path overwrites its "bundleUrl" entry.
     */
    private HashMap<String, Object> mConfigMap;
    /**
     * Text of the last downloaded bundle; only the download path sets it.
     */
    private String mJsCode;
    /**
     * Root view of the current render, kept so the next render can replace it in the container.
     */
    private View mWXView;
    private ViewGroup mContainer;
    private Uri mUri;

    public AbstractDevActivity() {
        mConfigMap = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // Registration runs before any render call; if registerComponent throws, registerModule is
        // skipped, the error goes to onRegisterError and onCreate carries on.
        try {
            registerComponent();
            registerModule();
        } catch (WXException e) {
            e.printStackTrace();
            onRegisterError(e);
        }
    }

    protected void renderPageByUrl(Uri uri) {
        mUri = uri;
        Bundle params = getIntent().getExtras();
        if (mUri == null && params == null) {

            // no uri and no extras: fall back to the weex sample page
            mUri = Uri.parse("http://t.cn?_wx_tpl=http://g.tbcdn.cn/weex/weex-tc/0.1.2/build/TC__Home.js?weex-samples");
        }
        if (params != null) {
            String url = params.getString("bundleUrl");

            if (url != null) {
                mConfigMap.put("bundleUrl", url + "?weex-samples");
                mUri = Uri.parse(url + "?weex-samples");
            }
        } else {
            // Reached only with no extras, where the fallback above guarantees mUri is set.
            mConfigMap.put("bundleUrl", mUri.toString() + "?weex-samples");
        }

        if (mUri == null) {
            Toast.makeText(this, "the uri is empty!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Only http and https start a download; a "_wx_tpl" query parameter, when present, is
            // the real bundle address, otherwise the whole Uri is fetched.
            if (TextUtils.equals("http", mUri.getScheme()) || TextUtils.equals("https", mUri.getScheme())) {
                String url = mUri.getQueryParameter("_wx_tpl");
                if (TextUtils.isEmpty(url)) {
                    url = mUri.toString();
                }
                loadWXfromService(url);
            }
            mInstance.onActivityCreate();
        }
    }

    /**
     * Renders already held JS without a request, under the given url as "bundleUrl".
     */
    protected void renderPageByCache(final String url, final String jsCode) {
        onLoadingState();
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        mConfigMap.put("bundleUrl", url);
        mInstance.render(TAG,
                jsCode,
                mConfigMap, null,
                DisplayUtils.getScreenWidth(this),
                DisplayUtils.getScreenHeight(this),
                WXRenderStrategy.APPEND_ASYNC
        );
    }

    /**
     * Must be called before the first render result arrives, since onViewCreated adds views to
     * this container.
     */
    protected void setConatiner(ViewGroup container) {
        mContainer = container;
    }

    /**
     * return the jsCode for save the cache;
     */
    protected String getJsCode() {
        return mJsCode;
    }

    /**
     * 从远程Service去获取wx页面
     */
    private void loadWXfromService(final String url) {
        onLoadingState();
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        // 从service获取数据

        WXHttpTask httpTask = new WXHttpTask();
        httpTask.url = url;
        // The request reports back through this listener: success renders the body, failure goes
        // to onRequestError.
        httpTask.requestListener = new WXRequestListener() {
            @Override
            public void onSuccess(WXHttpTask task) {
                try {
                    // Response bytes are decoded as UTF-8 and kept so subclasses can cache them
                    // via getJsCode; an encoding failure is only logged and nothing renders.
                    mJsCode = new String(task.response.data, "utf-8");
                    mConfigMap.put("bundleUrl", url);
                    mInstance.render(
                            TAG,
                            mJsCode,
                            mConfigMap, null,
                            DisplayUtils.getScreenWidth(AbstractDevActivity.this),
                            DisplayUtils.getScreenHeight(AbstractDevActivity.this),
                            WXRenderStrategy.APPEND_ASYNC
                    );
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(WXHttpTask task) {
                onRequestError();
            }
        };

        WXHttpManager.getInstance().sendRequest(httpTask);
    }

    protected abstract void onRequestError();

    protected abstract void onLoadingState();

    protected abstract void onRegisterError(WXException e);

    protected abstract void registerModule() throws WXException;

    protected abstract void registerComponent() throws WXException;

    /**
     * Creates and wires an instance lazily when none exists yet, otherwise returns the current
     * one.
     */
    public WXSDKInstance getWXInstance() {
        if (mInstance == null) {
            mInstance = new WXSDKInstance(this);
            mInstance.registerRenderListener(this);
        }
        return mInstance;
    }

    /**
     * Implement IWXRendererListener
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mWXView != null || mContainer != null) {
            // The old view is removed only while still attached to this container, then the new
            // view takes its place.
            if (mWXView != null && mWXView.getParent() == mContainer) {
                mContainer.removeView(mWXView);
            }
            mWXView = view;
            mContainer.addView(view);
            mContainer.requestLayout();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        // Drops the rendered views so the container no longer holds the Weex view tree.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }
}

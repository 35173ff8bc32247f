/*
 * Embeds a React Native view in an activity, inside an inflated container with a debug panel and a
 * progress bar. The constructor builds a ReactInstanceManager, then uses reflection to swap its
 * dev support manager for a CustomDevManager and supplies that manager a default RNClient, which a
 * caller may wrap through OnSetCustomRNClient. JS reports its content height through that client,
 * and the helper resizes the root view and applies or clears margin and padding. start must be
 * called after construction to run the "HBApp" component. onNewAdUrl and the debug reload button
 * both hand a FetchTask to the CustomDevManager and then call handleReloadJS.
 */
package com.valsaro.android.react;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.views.image.ReactImageManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RNViewHelper {
    public static final String TAG = "RNViewHelper";
    private Activity mActivity;
    private ReactRootView mReactRootView;
    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private CustomDevManager mCustomDevManager;
    private View mDebugPanel;
    private ViewBoxModel mViewBoxModel;

    private ReactInstanceManager mReactInstanceManager;

    /**
     * Only the reload button acts here: it builds a FetchTask from the URL typed in the panel's
     * host box and reloads.
     */
    private View.OnClickListener mDebugPannelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports the click to the event tracer before handling it.
            NBSEventTrace.onClickEvent(v);
            if (v.getId() == R.id.js_debug_btn_reload){
                mCustomDevManager.setFetchTask(new FetchTask(mCustomDevManager.mRNClient.getJSBundleUrl()));
                mCustomDevManager.handleReloadJS();
            }
        }
    };
    /**
     * Largest long value, for passing as localCacheExpire.
     */
    public final static long LOCALCACHE_NEVER_EXPIRE = Long.MAX_VALUE;

    public RNViewHelper(Activity activity,long localCacheExpire,ViewGroup container, boolean showDebugPannel,int placeHolder,int failPlaceHolder,String url,Rect margin,Rect padding,Map customManagers,OnSetCustomRNClient customRNClient){
        mActivity = activity;
        // Inflating with the parent but without attaching gives the container non-null layout
        // params, which the next line reads.
        mContainer = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_rn_container,container,false);
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mViewBoxModel = new ViewBoxModel(mContainer,margin,padding);
        mProgressBar = (ProgressBar) mContainer.findViewById(R.id.reload_progressbar);
        // Must run before hookCustomDevManager, which reads the panel's host box and checkbox.
        initDebugPannel(showDebugPannel,true);
        // The instance manager resumes and pauses with the view's window attachment rather than
        // with activity callbacks.
        mReactRootView = new ReactRootView(mActivity){
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // The back-button handler is passed as null.
                RNViewHelper.this.mReactInstanceManager.onResume(mActivity,null);
                Log.d(TAG,"onAttachedToWindow");
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                Log.d(TAG,"onDetachedFromWindow");
                RNViewHelper.this.mReactInstanceManager.onPause();
            }
        };

        // A caller-supplied map is written to directly, so it gains the image manager entry below.
        if (customManagers == null){
            customManagers = new HashMap<>();
        }
        // Keyed by ReactImageManager, so MyMainReactPackage drops the default image manager and
        // uses this placeholder-aware one instead.
        customManagers.put(ReactImageManager.class,new WithPlaceHolderReactImageManager(placeHolder,failPlaceHolder));
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(mActivity.getApplication())
                .setBundleAssetName("meanless.bundle, which used to control dev fetch flow")
                .setJSMainModuleName("meanless, which override by CustomDevManager")
                .addPackage(new MyMainReactPackage(customManagers))
                .addPackage(new RNCustomPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // Must follow build, because it rewrites fields of the built manager. The next statement
        // needs this to have found the field; otherwise mCustomDevManager is still null.
        hookCustomDevManager(mReactInstanceManager,localCacheExpire,url);

        mCustomDevManager.mRNClient = new RNClient() {
            @Override
            public void onHeightCalced(final int height) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A height of 0 clears margin and padding so the collapsed view takes no
                        // space; any other height applies them.
                        if (height == 0){
                            mViewBoxModel.reset();
                        }else{
                            mViewBoxModel.setup();
                        }
                        // JS reports dp, converted to pixels here: 200 at density 2.0 gives 400
                        // px. The root starts at 1 px high, so it stays hidden until JS reports a
                        // height.
                        mReactRootView.getLayoutParams().height = (int) (height * mActivity.getResources().getDisplayMetrics().density);
                        mReactRootView.requestLayout();
                    }
                });
            }

            @Override
            public void reloadJS() {
                if (mCustomDevManager != null){
                    mCustomDevManager.handleReloadJS();
                }
            }

            @Override
            public void onOpenAd(String url) {
                Toast.makeText(mActivity,url,Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getJSBundleUrl() {
                // Reads the panel's host box, which exists even when the panel is GONE.
                return ((EditText)mDebugPanel.findViewById(R.id.js_host_ed)).getText().toString();
            }

            @Override
            public void showProgress(boolean b) {
                mProgressBar.setIndeterminate(b);
                // INVISIBLE keeps the bar's space in the layout when hidden.
                mProgressBar.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void valsaroEvent(final String id, final String msg) {
                // Joined with no separator: id "a" and msg "b" give "ab".
                final String content = id+msg;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity,content,Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void umengEvent(final String id, final String msg) {
                final String content = id+msg;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity,content,Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public String getRNVersion() {
                return "0.17.0";
            }

            @Override
            public String getAppVersion() {
                return "unknow";
            }
        };

        if (customRNClient != null){
            // The callback receives the client the dev manager currently holds, and its result
            // replaces that client.
            mCustomDevManager.mRNClient = customRNClient.customRNClient(mCustomDevManager.getRNClient());
        }

        // Starts 1 px high until onHeightCalced sets the real height.
        mContainer.addView(mReactRootView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
    public void start(){
        try{
            // Any Throwable is printed and swallowed, so a failed start leaves the container with
            // its 1 px root.
            mReactRootView.startReactApplication(mReactInstanceManager,"HBApp",null);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    private void initDebugPannel(boolean showDebugPannel,boolean enableBtnListener) {
        // The panel is looked up even when hidden, because its child views are still read
        // elsewhere.
        mDebugPanel = mContainer.findViewById(R.id.js_debug_pannel);
        mDebugPanel.setVisibility(showDebugPannel ? View.VISIBLE : View.GONE);
        if (enableBtnListener){
            mDebugPanel.findViewById(R.id.js_debug_btn_reload).setOnClickListener(mDebugPannelListener);
        }
    }

    // replaces the instance manager's dev support manager with a CustomDevManager and forces developer support on
    private void hookCustomDevManager(ReactInstanceManager mAdReactInstanceManager, long localCacheExpire, String url) {
        try {
            // getDeclaredField checks only the runtime class, not superclasses. Either exception
            // is printed and the method returns; if this first lookup fails, nothing is swapped.
            Field mDevSupportManagerField = mAdReactInstanceManager.getClass().getDeclaredField("mDevSupportManager");
            mDevSupportManagerField.setAccessible(true);
            DevSupportManager mDevSupportManager = (DevSupportManager) mDevSupportManagerField.get(mAdReactInstanceManager);
            // Wraps the existing dev support manager, and hands it the panel's host box and debug
            // checkbox.
            CustomDevManager mCustomDevSupportManager = new CustomDevManager(mDevSupportManager,mActivity,null,"nomeaning",false,localCacheExpire,
                    (EditText)(mDebugPanel.findViewById(R.id.js_host_ed)),
                    (CheckBox)(mDebugPanel.findViewById(R.id.js_debug_btn_debug)),
                    url);
            mDevSupportManagerField.set(mAdReactInstanceManager,mCustomDevSupportManager);
            mCustomDevManager = mCustomDevSupportManager;

            Field mUseDeveloperSupportField = mAdReactInstanceManager.getClass().getDeclaredField("mUseDeveloperSupport");
            mUseDeveloperSupportField.setAccessible(true);
            mUseDeveloperSupportField.setBoolean(mAdReactInstanceManager,true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public View getView(){
        return mContainer;
    }

    public ReactInstanceManager getRIManager(){
        return mReactInstanceManager;
    }

    public void onNewAdUrl(String url) {
        // Same reload path as the debug button, but with the given URL and handleReloadJS(true).
        mCustomDevManager.setFetchTask(new FetchTask(url));
        mCustomDevManager.handleReloadJS(true);
    }

    /**
     * Holds one runnable that applies the given margin and padding and one that zeros them. A null
     * margin or padding leaves that side untouched in both, and neither requests layout;
     * onHeightCalced does that after calling them.
     */
    private class ViewBoxModel{

        private final Runnable mSetup;
        private final Runnable mReset;

        public ViewBoxModel(final ViewGroup container,final Rect margin,final Rect padding){
            mSetup = new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    // Margins apply only when the container's params support them.
                    if (margin != null && params instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams) params).setMargins(margin.left, margin.top, margin.right, margin.bottom);
                    }

                    if (padding != null){
                        mContainer.setPadding(padding.left,padding.top,padding.right,padding.bottom);
                    }
                }
            };

            mReset = new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    if (margin != null && params instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams) params).setMargins(0,0, 0, 0);
                    }

                    if (padding != null){
                        mContainer.setPadding(0,0,0,0);
                    }
                }
            };
        }

        public void setup(){
            mSetup.run();
        }

        public void reset(){
            mReset.run();
        }

    }


}

/*
 * Base screen that the app's other screens extend: it wraps the layout with a toolbar, reads push
 * and service launch extras from the starting intent, reports page and click events, shows one
 * loading dialog at a time, and sends share content to a channel picked by number. Network
 * requests started through it are kept in two lists and all finished in onDestroy, together with
 * the ads subscriber, the EventBus registration, the dialog, the share bitmaps and the registered
 * destroy listeners. Subclasses plug in through hooks that run in a fixed order: handleBundle then
 * onReady after creation, pageOnResume and pageOnPause before isPause changes, trackPageView on
 * each resume, and onPreFinish before back handling. Share data can be stored first with
 * setShareData and sent later with share(int), which is the path the share sheet's clicks take.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.plugin.StopEventProvider;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.minebex.common.share.channel.ShareHandler;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.AdsEventSubscriber;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.push.PushManager;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.WeakHandler;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.StatusBarUtil;
import com.valsaro.minebex.utils.SystemUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ToolbarContainer;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import com.valsaro.minebex.frame.BaseRequest;
import com.minebex.android.hbrouter.HBRouter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基类activity
 */
public class BaseActivity extends AnalyseActivity implements StopEventProvider, ShareDialogListener,
        MinebexActivity, ErrorHandlerActivity, ExceptionAwareActivity, WeakHandler.MessageListener {
    /**
     * Support action bar for mToolBar; set only when initToolbar finds a toolbar, so it stays null
     * on pages without one.
     */
    public ActionBar mActionBar;
    /**
     * 主线程 Handler，只弱引用本页面；消息交给 handleMessage
     */
    protected final WeakHandler mNLHandler = new WeakHandler(this);
    // 暂时不用
    @Deprecated
    protected boolean useMyOwnGesture;
    /**
     * Same object as this, set in onCreate; the toolbar helpers use it as the Context for the
     * views they create.
     */
    public AppCompatActivity mContext;
    /**
     * The dialog currently shown, or null; showLoadingDialog replaces it and dismissLoadingDialog
     * clears it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Reason for leaving the page, returned by stopEventType: shareToPlatform sets it to "share"
     * and onResume sets it back to null, so it only marks the stop that follows a share.
     */
    protected String stopType;
    /**
     * Centered title and logo views, each created on first use and added to mToolBar.
     */
    protected TextView mTitleView;
    protected ImageView mLogoView;

    /**
     * Registered in onStart and unregistered and dropped in onDestroy, so it is null after the
     * page is destroyed.
     */
    public AdsEventSubscriber mAdsProcessor;

    /**
     * 页面是否已经暂停
     */
    public boolean isPause = false;

    /**
     * 页面栈管理时保留此页面及其下方的页面（ActivityStackManager 不越过它裁剪）
     */
    public boolean mIsKeepStack;

    /**
     * 回退清栈时在此页面停下，由子页面设置
     */
    protected boolean mIsCursor;

    /**
     * 页面是否允许右滑返回，子页面按当前 tab 等状态设置
     */
    protected boolean swipeBackEnabled = true;

    /**
     * Requests added by addRequestToQueue(BaseApiRequest) and sent through RequestGuard; all are
     * finished in clearRequest.
     */
    private List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();

    /**
     * 页面销毁时通知的监听，和权限申请结果的监听
     */
    public interface ActivityLifecycleListener {
        /**
         * Runs once while the page is being destroyed, before the superclass's onDestroy.
         */
        void onDestroy();
    }

    public interface RequestPermissionsResultListener {
        /**
         * Gets every permission result this page receives, without the permission names.
         */
        void onRequestPermissionsResult(int requestCode, int[] grantResults);
    }

    /**
     * Listeners are called over a copy of each list, so a listener can register or unregister
     * itself during the callback.
     */
    private final List<ActivityLifecycleListener> mLifecycleListeners = new ArrayList<>();
    private final List<RequestPermissionsResultListener> mPermissionsResultListeners = new ArrayList<>();

    /**
     * Set from the launch intent in handleIntent; when either one is true, finish also opens the
     * persistent web page.
     */
    private boolean mFromService;
    private boolean mFromServiceV2;
    /**
     * h5_source extra of the launch intent; appendH5Source passes it on to intents this page
     * starts.
     */
    protected String mSource;
    private static final String JUMP_FROM_SERVICE = "1";

    /**
     * Text of the dialog now showing, so a repeated call with the same text can keep that dialog.
     */
    private String mLastMsg = null;

    protected ToolbarContainer mToolBarHelper;
    public Toolbar mToolBar;
    /**
     * Chosen before setContentView: true wraps the layout in a ToolbarContainer, false expects the
     * layout itself to contain R.id.toolbar.
     */
    private boolean mUseToolBarHelper = true;

    /**
     * 是否使用toolbar的Helper
     */
    protected void useToolBarHelper(boolean useToolBarHelper){
        mUseToolBarHelper = useToolBarHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and any setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        super.onCreate(savedInstanceState);

        //初始化状态栏
        StatusBarUtil.applyStatusBarStyle(this);

        // mContext must be set before a subclass calls setContentView, as the toolbar helpers
        // build their views with it.
        mContext = this;
        mAdsProcessor = new AdsEventSubscriber(this);

        // Reads the push, service and h5 extras of the intent; onNewIntent runs the same step
        // again for each new intent.
        handleIntent();

        // When a subclass asks for a login check and IntentHelper says a login is needed, the page
        // finishes at once; subclass code after super.onCreate still runs, so it can check
        // isFinishing.
        if (shouldCheckLogin() && IntentHelper.needJumpToLogin(mContext)) {
            finish();
        }
    }

    protected void initToolbar(@LayoutRes int resId, View view){
        // Runs only while there is no toolbar yet, so after a toolbar is found, later
        // setContentView calls leave the layout unchanged.
        if (mToolBar == null) {
            if (!mUseToolBarHelper) {
                if (resId == 0) {
                    // super.setContentView is called directly because this class's
                    // setContentView(int) comes back into initToolbar; a call to it here would
                    // only return without setting a layout.
                    super.setContentView(view);
                } else {
                    super.setContentView(resId);
                }
                mToolBar = ((Toolbar) findViewById(R.id.toolbar));
            } else {
                if (resId == 0) {
                    // resId 0 means the caller passed a View rather than a layout id;
                    // ToolbarContainer builds the toolbar and a container holding the content.
                    mToolBarHelper = new ToolbarContainer(this, view);
                } else {
                    mToolBarHelper = new ToolbarContainer(this, resId);
                }
                mToolBar = mToolBarHelper.toolbar;
                setContentView(mToolBarHelper.container);
            }

            if (mToolBar != null) {
                // The toolbar becomes the support action bar, so menu items and the home button
                // reach onOptionsItemSelected; every page starts with the back icon, and
                // onPostCreate can take it off.
                setSupportActionBar(mToolBar);
                mActionBar = getSupportActionBar();
                mToolBar.setNavigationIcon(R.drawable.ic_actbar_back);
            }
        }
    }

    private void initLogoView() {
        // Needs mToolBar and mActionBar from initToolbar; the logo is made only once, and clearing
        // the action bar title keeps the default title from showing beside it.
        if (mToolBar != null && mLogoView == null) {
            mLogoView = new ImageView(mContext);
            mLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mToolBar.addView(mLogoView, params);
            mActionBar.setTitle(null);
        }
    }

    public void addCenterLogo(int logoRes) {
        // Call after setContentView: the image is set on mLogoView, which initLogoView only
        // creates when the page has a toolbar.
        initLogoView();
        mLogoView.setImageResource(logoRes);
    }

    public void addCenterLogoByUrl(CharSequence logoUrl) {
        initLogoView();
        // The image is loaded into the logo view by ImageLoader; logoUrl may be any CharSequence
        // and is turned into a String.
        ImageLoader.with(this)
                .load(logoUrl.toString())
                .into(mLogoView);
    }

    public void setCenterTitle(int titleResId) {
        setCenterTitle(getString(titleResId));
    }

    public void setCenterTitle(String title) {
        // Does nothing on pages without a toolbar; the first call adds a centered 18sp TextView
        // and clears the default title, and later calls only change its text.
        if (mToolBar != null) {
            if (mTitleView == null) {
                mTitleView = new TextView(mContext);
                mTitleView.setTypeface(FontUtils.getFontTypeFace(getResources()));
                mTitleView.setTextColor(getResources().getColor(R.color.text_main_33));
                mTitleView.setTextSize(18);
                mTitleView.setGravity(Gravity.CENTER);
                Toolbar.LayoutParams params = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mToolBar.addView(mTitleView, params);
                mActionBar.setTitle(null);
            }
            mTitleView.setText(title);
        }
    }

    /**
     * Only takes the view off the toolbar; the mLogoView field keeps pointing at it.
     */
    public void removeCenterLogo() {
        if (mToolBar != null) {
            if (mLogoView != null) {
                mToolBar.removeView(mLogoView);
            }
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Every layout id set by a subclass goes through initToolbar, which puts the toolbar in
        // front of it.
        initToolbar(layoutResID, null);
    }

    /**
     * Called from onDestroy: every request of both lists is finished and the lists are emptied, so
     * no callback is left for a destroyed page.
     */
    private void clearRequest() {
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
        for (BaseRequest request : mPageRequests) {
            request.finish();
        }
        mPageRequests.clear();
    }

    private final List<BaseRequest> mPageRequests = new ArrayList<BaseRequest>();

    /**
     * 发送请求并加入到requests队列，页面销毁时结束
     */
    protected void addRequest(BaseRequest request) {
        // The request is kept in mPageRequests, which clearRequest finishes in onDestroy, and sent
        // through the application's request queue.
        mPageRequests.add(request);
        MineBexApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fragments ask their activity to go on to another page: forwardTo is the page's route, opened with the
     * item, category and event ids, the forward type and any extras.
     */
    public void forwardToActivity(int type, String forwardType, String forwardTo, String iids, String cids,
                                  String eids, int eidsType, Bundle extras) {
        // The extras are copied, so the caller's Bundle stays as it was; keys written below
        // replace keys of the same name in the extras.
        Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();
        bundle.putInt("type", type);
        bundle.putString("forward_type", forwardType);
        bundle.putString("iids", iids);
        bundle.putString("cids", cids);
        bundle.putString("eids", eids);
        bundle.putInt("eids_type", eidsType);
        // HBRouter opens the page named by forwardTo with the built bundle.
        HBRouter.open(this, forwardTo, bundle);
    }

    /**
     * 发送请求并加入到requests队列
     */
    public void addRequestToQueue(BaseApiRequest request) {
        // The header holds the time in milliseconds when the request entered the queue.
        request.addHeader("perf_request_in_queue", "" + System.currentTimeMillis());
        mRequests.add(request);
        // The request is kept in mRequests and sent by RequestGuard; finishRequest takes it out
        // early, otherwise clearRequest finishes it in onDestroy.
        RequestGuard.addRequest(request);
    }

    /**
     * Requests of the older request generation go to the same queue and end with the page.
     */
    public void addRequestToQueue(com.valsaro.minebex.model.net.request.BaseApiRequest request) {
        // This request type is accepted by addRequest(BaseRequest), so it goes into mPageRequests
        // and the application's request queue.
        addRequest(request);
    }

    protected void finishRequest(BaseApiRequest request) {
        if (request != null) {
            // Finishing and removing the request keeps it from being finished a second time in
            // clearRequest; null is ignored.
            request.finish();
            mRequests.remove(request);
        }
    }

    /**
     * Ends a request of the older request generation that addRequestToQueue put in the page's queue.
     */
    protected void finishRequest(com.valsaro.minebex.model.net.request.BaseApiRequest request) {
        if (request != null) {
            request.finish();
            mPageRequests.remove(request);
        }
    }

    private boolean mShowBackButton = true;

    /**
     * false leaves the toolbar without its back icon; called before setContentView, applied once the
     * toolbar exists.
     */
    protected void showBackButton(boolean show) {
        mShowBackButton = show;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // By onPostCreate the subclass has set its layout, so the toolbar initToolbar gave a back
        // icon exists and the icon can be removed.
        if (!mShowBackButton && mToolBar != null) {
            mToolBar.setNavigationIcon(null);
        }
        // handleBundle always runs before onReady, so onReady can use state restored from the
        // bundle.
        handleBundle(savedInstanceState);
        onReady();
    }

    /**
     * Pages that restore their own state from the saved bundle override this; called once the page is
     * created, with null on a fresh start.
     */
    public void handleBundle(Bundle icicle) {
    }

    /**
     * Called after handleBundle, once the page's views and state are in place.
     */
    public void onReady() {
    }

    /**
     * Called each time the page comes to the front; pages that report their view with their own data
     * override it.
     */
    protected void trackPageView() {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on each return to the front, after onResume and its pageOnResume hook.
        trackPageView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one first, because handleIntent reads it through
        // getIntent.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Push click: the source falls back to a string resource, is sent to Umeng as a
        // kNotifyClicks event and is stored on the application with the opened-from-push flag.
        if (intent.getBooleanExtra("from_push", false)) {
            String source = intent.getStringExtra("source");
            if (source == null) {
                source = getString(R.string.label_labour_push);
            }
            MobclickAgent.onEvent(this, "kNotifyClicks", source);

            MineBexApplication.getInstance().setOpenFromPush(true);
            MineBexApplication.getInstance().setPushSource(source);

            // The count of push clicks is kept in preferences and goes up by one each time;
            // PushManager is called again at the 1st, 5th and 11th click only, and the count is
            // stored back after each click.
            int clicks = PrefUtils.getInt(this, "push_clicks", 0);
            clicks++;
            if (clicks == 1) {
                PushManager.setMarket(this, "");
            } else if (clicks == 5) {
                PushManager.setMarket(this, "");
                PushManager.legacyAlias(this, "");
            } else if (clicks == 11) {
                PushManager.setMarket(this, "");
                PushManager.legacyAlias(this, "");
            }
            PrefUtils.setInt(this, "push_clicks", clicks);
        }

        //push 点击埋点
        boolean uranusClick = intent.getBooleanExtra("uranus_push_click", false);
        // Reports a push click to AnalyseManager as an event_click with the fields of the
        // NotificationModel; any Throwable, such as a missing model extra, is ignored so the page
        // still opens.
        if (uranusClick) {
            try {
                if (com.valsaro.android.uranus.UranusConfig.debug) {
                    Log.d("", "[Uranus] push onclick report!");
                }
                NotificationModel model =
                        intent.getParcelableExtra("uranus_push_model");
                Map<String, Object> params = new HashMap<>();
                params.put("target", model.target);
                params.put("push_id", model.mPushId);
                params.put("title", model.title);
                params.put("type", model.mPushType);
                params.put("desc", model.desc);
                params.put("e_name", "");
                AnalyseManager.getInstance().trackEvent("event_click", params);
            } catch (Throwable e) {
            }
        }

        mFromService = intent.getBooleanExtra("from_service", false);
        String jumpService = intent.getStringExtra("from_service_v2");
        // mFromServiceV2 is true only when the extra is the string "1"; any other value or none
        // sets it to false.
        if (!TextUtils.isEmpty(jumpService) && "1".equals(jumpService)) {
            mFromServiceV2 = true;
        } else {
            mFromServiceV2 = false;
        }
        // Read again for each intent, so a new intent without the extra sets mSource to null.
        mSource = intent.getStringExtra("h5_source");
    }

    protected void appendH5Source(Intent intent) {
        // Only a non-empty source is copied, so pages opened from here get h5_source only when
        // this page had one.
        if (!TextUtils.isEmpty(mSource)) {
            intent.putExtra("h5_source", mSource);
        }
    }

    protected boolean onPreFinish() {
        // Back-press hook: a subclass returns true when it has handled the back press itself, and
        // then onBackPressed neither closes the page nor runs the exit animation.
        return false;
    }

    @Override
    public void finish() {
        // Pages opened from the service start the persistent web page as they close, so the user
        // lands there and not on what lies below this page.
        super.finish();
        if (mFromService || mFromServiceV2) {
            startActivity(IntentHelper.getPersistWebViewActivityIntent(this));
        }
    }

    public void handleException(Exception e) {
        ErrorHandler.handleException(e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's home button acts like the back key, so onPreFinish and the exit animation
        // apply to it too; other items return false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ads subscriber is registered here and unregistered in onDestroy, so it stays
        // registered while the page is stopped.
        mAdsProcessor.register();
        AnalyseManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        StatService.onResume(this.getApplication());
        // A new visit begins, so the share reason of the earlier stop is cleared.
        stopType = null;

        // isPause changes only after the hook, so pageOnResume still sees it true and pageOnPause
        // still sees it false.
        pageOnResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        StatService.onPause(this.getApplication());

        pageOnPause();
        isPause = true;
    }

    public boolean isCursor() {
        return mIsCursor;
    }

    /**
     * Pages that need a logged-in user return true; onCreate then asks IntentHelper and finishes
     * the page when it has to go to login.
     */
    public boolean shouldCheckLogin() {
        return false;
    }

    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading_message);
    }

    public void showLoadingDialog(int tipResId) {
        showLoadingDialog(getString(tipResId));
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    public void showLoadingDialog(int tipResId, boolean cancelable) {
        showLoadingDialog(getString(tipResId), cancelable);
    }

    /**
     * When a dialog with the same text is already showing, nothing happens; otherwise the old
     * dialog is closed and a new one is shown, so at most one dialog is open: showing "Loading"
     * twice keeps the first dialog, while "Saving" after it replaces it.
     */
    public void showLoadingDialog(String msg, boolean cancelable) {
        boolean needDialog = true;
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                if (TextUtils.equals(msg, mLastMsg)) {
                    needDialog = false;
                }
            }
        }

        if (needDialog) {
            dismissLoadingDialog();

            mLastMsg = msg;

            mLoadingDialog = new LoadingDialog(this, msg);
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Closing when nothing is showing does nothing; the field is only cleared after a dismiss.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public String stopEventType() {
        // StopEventProvider answer: "share" when the page was left for a share, otherwise null.
        return stopType;
    }

    @Deprecated
    protected void pageOnResume() {
    }

    @Deprecated
    protected void pageOnPause() {
    }

    @Override
    protected void onStop() {
        // The from_push flag is cleared here because handleIntent reads it on create and on each
        // new intent; a later read of this same intent then sees no push click and doesn't count
        // it again.
        super.onStop();
        // 使用后将 from_push 重置为false
        Intent intent = getIntent();
        if (intent.hasExtra("from_push")) {
            intent.putExtra("from_push", false);
        }
        // Closes the analytics visit opened by onActivityStart in onStart and closes any toast
        // still on screen.
        AnalyseManager.getInstance().onActivityStop(this);
        ToastUtils.closeToast();
    }

    @Override
    protected void onDestroy() {
        // The ads subscriber goes first, then requests, EventBus, dialog and bitmaps are released,
        // and the destroy listeners run last, before super.onDestroy.
        mAdsProcessor.unregister();
        mAdsProcessor = null;

        clearRequest();
        // Only a page that a subclass registered on EventBus is unregistered, so subclasses that
        // register need no unregister call of their own.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        dismissLoadingDialog();

        recycleShareBitMap();
        for (ActivityLifecycleListener listener : new ArrayList<>(mLifecycleListeners)) {
            listener.onDestroy();
        }
        mLifecycleListeners.clear();
        super.onDestroy();
    }

    public void registerActivityLifecycleListener(ActivityLifecycleListener listener) {
        // Listeners are called once in onDestroy and the list is then cleared; there is no call to
        // remove one earlier.
        mLifecycleListeners.add(listener);
    }

    public void registerRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        mPermissionsResultListeners.add(listener);
    }

    public void unregisterRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        mPermissionsResultListeners.remove(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each registered listener gets the result after the superclass, so fragments still get
        // their own results.
        for (RequestPermissionsResultListener listener : new ArrayList<>(mPermissionsResultListeners)) {
            listener.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass back press can throw IllegalStateException; the page then simply
        // finishes, and in both cases the right-slide exit animation is used.
        if (!onPreFinish()) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                finish();
            }
            overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
        }
    }

    public int showShareDialog(Context cxt, String title) {
        ShareDialog dialog = new ShareDialog();
        // The dialog reports to this page, so a click arrives at onShareDialogClick, which does
        // nothing here unless a subclass overrides it.
        return dialog.show(cxt, title, this);
    }

    /**
     * 展示浮层，并展示自定义view
     */
    protected int showShareDialog(Context cxt, String title, View customView) {
        ShareDialog dialog = new ShareDialog();
        dialog.setCustomView(customView);
        return dialog.show(cxt, title, this);
    }

    /**
     * 展示浮层，并在顶部展示自定义view
     */
    protected int showShareDialogWithHeader(Context cxt, String title, View header) {
        ShareDialog dialog = new ShareDialog();
        dialog.setHeaderView(header);
        dialog.show(cxt, title, this);
        return 0;
    }

    protected void shareToPlatform(int platform, String title, String desc, String imgUrl, String url, String copyText,
                                   int copyToClipboard) {
        // These overloads only fill the missing arguments with defaults, null bitmap, extra and
        // analysisMap and syncE_name true, and end in the eleven-argument shareToPlatform.
        shareToPlatform(platform, title, desc, imgUrl, url, copyText, copyToClipboard, null);
    }

    public void shareToPlatform(int platform, String title, String desc, String imgUrl, String url, String copyText,
                                int copyToClipboard, Bitmap customBitmap) {
        shareToPlatform(platform, title, desc, imgUrl, url, copyText, copyToClipboard, customBitmap, null);
    }

    public void shareToPlatform(int platform, String title, String desc, String imgUrl, String url,
                                String copyText, int copyToClipboard, Bitmap customBitmap, String extra) {
        shareToPlatform(platform, title, desc, imgUrl, url, copyText, copyToClipboard, customBitmap, null, true);
    }

    public void shareToPlatform(int platform, String title, String desc, String imgUrl, String url,
                                String copyText, int copyToClipboard, Bitmap customBitmap, String extra, boolean syncE_name) {
        shareToPlatform(platform, title, desc, imgUrl, url, copyText, copyToClipboard, customBitmap, extra, syncE_name, null);
    }

    public void shareToPlatform(int platform, String title, String desc, String imgUrl, String url,
                                String copyText, int copyToClipboard, Bitmap customBitmap, String extra, boolean syncE_name, Map analysisMap,
                                String miniProgramId, String miniProgramPath) {
        shareToPlatform(platform, title, desc, imgUrl, url, copyText, copyToClipboard, customBitmap, extra, syncE_name, analysisMap,
                miniProgramId, miniProgramPath, !TextUtils.isEmpty(miniProgramId));
    }

    /**
     * miniProgramId / miniProgramPath 为微信小程序分享的信息；ShareContent 不带小程序字段，分享渠道按网页分享处理
     */
    public void shareToPlatform(int platform, String title, String desc, String imgUrl, String url,
                                String copyText, int copyToClipboard, Bitmap customBitmap, String extra, boolean syncE_name, Map analysisMap,
                                String miniProgramId, String miniProgramPath, boolean useMiniProgram) {
        shareToPlatform(platform, title, desc, imgUrl, url, copyText, copyToClipboard, customBitmap, extra, syncE_name, analysisMap);
    }

    /**
     * param analysisMap 上报的附加属性集合
     */
    public void shareToPlatform(int platform, String title, String desc, String imgUrl, String url,
                                String copyText, int copyToClipboard, Bitmap customBitmap, String extra, boolean syncE_name, Map analysisMap) {

        // Marks the coming stop as a share for stopEventType; onResume clears it again.
        stopType = "share";
        // Empty arguments get defaults: a fixed share image for imgUrl, the summary string for
        // title, and empty strings for url and desc, so ShareContent never holds null for these.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://s0.mizhe.cn/image/app_minebex_share_pic.png";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.summary);
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        int _platform = platform;
        final ShareContent content = new ShareContent();
        content.title = title;
        content.summary = desc;
        content.imageUrl = imgUrl;
        content.bitmap = customBitmap;
        content.targetUrl = url;
        content.extra = extra;

        // With a custom bitmap, channel 3 is sent as channel 9; the handler, the switch and the
        // analytics below all use the changed number.
        if (customBitmap != null && platform == 3) {
            _platform = 9;
        }
        final ShareHandler target = ShareHandlerFactory.create(_platform);

        switch (_platform) {

        case 1:
        case 5:
        case 8:

            try {
                // These channels get the content as it is, with no image loading; a share
                // exception is reported by reportShareException and a toast is shown.
                target.share(this, content);
            } catch (Exception e) {
                reportShareException(e);
                ToastUtils.showToast("");
            }

            break;
        case 6:
            // 复制到剪贴板
            if (!TextUtils.isEmpty(copyText) && copyToClipboard != 0) {
                // With copyText given it is copied with desc added; without it, title and desc are
                // joined and the url is passed, then a toast says the text was copied.
                SystemUtils2.copyToClipboard(this, copyText + " " + desc, copyText);
            } else if (!TextUtils.isEmpty(copyText)) {
                SystemUtils2.copyToClipboard(this, copyText + " " + desc, copyText);
            } else {
                SystemUtils2.copyToClipboard(this, title + " " + desc, url);
            }
            ToastUtils.showToast(R.string.tip_info_been_copied_to_clipboard);
            break;
        case 7:
            // 跳转首页
            Intent intent = IntentHelper.getHomeActivityIntent(this);
            // Opens the home page on tab 0 rather than sharing, with the same slide animation as a
            // back press.
            intent.putExtra("tab", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            break;
        default:
            if (_platform == 4) {
                // 截断过长的标题
                if (content.title.length() > 140) {
                    // A title longer than 140 characters is cut to 137 and "..." is added, so it
                    // is 140 long: a 200-character title becomes its first 137 characters followed
                    // by "...".
                    content.title = title.substring(0, 137) + "...";
                }
                content.title = content.title.contains("") ? content.title : content.title + "";
            }

            // A content bitmap is shared at once; without one, the image at imgUrl is loaded first
            // and the share only happens when the load succeeds.
            if (content.bitmap != null) {
                try {
                    target.share(this, content);
                } catch (Exception e) {
                    reportShareException(e);
                    ToastUtils.showToast("");
                }
            } else {
                ImageLoader.with(this)
                        .load(imgUrl)
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String status, String msg) {

                            }

                            @Override
                            public void onLoadSuccessed(View view, String status, Object loadResult) {
                                // Only a Bitmap result is shared; a failed or non-bitmap load does
                                // nothing, so the user sees no share and no toast.
                                if (loadResult != null && loadResult instanceof Bitmap) {
                                    try {
                                        if (false) {
                                            content.bitmap = toConformBitmap((Bitmap) loadResult);
                                        } else {
                                            content.bitmap = (Bitmap) loadResult;
                                        }
                                        // The outer page is passed because inside the listener
                                        // this is the ImageLoadListener.
                                        target.share(BaseActivity.this, content);

                                    } catch (Exception e) {
                                        reportShareException(e);
                                        ToastUtils.showToast("");
                                    }
                                }
                            }
                        })
                        .cache();
            }
            break;
        }

        //埋点start
        HashMap<Integer, String> channelsName = new HashMap<Integer, String>() {
            {
                // Channel numbers that can have a name for the analytics step below.
                put(1, "");
                put(2, "");
                put(3, "");
                put(9, "");
                put(4, "");
                put(5, "");
                put(6, "");
                put(7, "");
                put(8, "");
                put(9, "");
            }
        };

        // The event is reported only when the caller passed a non-empty analysisMap and the
        // channel has a name in channelsName; the current page router is added when PageTracker
        // knows the page.
        if (analysisMap != null && analysisMap.size() > 0 && !TextUtils.isEmpty(channelsName.get(_platform))) {
            Map<String, Object> params = new HashMap<>();
            // 上报当前页面路由
            if (PageTracker.getInstance().getCurrentPage() != null) {
                params.put("router", PageTracker.getInstance().getCurrentPage().router);
            }
            params.put("e_name", "");
            params.put("title", channelsName.get(_platform)); // 分享平台
            params.put("", analysisMap);

            AnalyseManager.getInstance().trackEvent("event_click", params);
        }
        //埋点end
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go on to the SSO handler and the Tencent SDK when ShareHandlerFactory holds
        // them, so their login and share flows can finish after returning here.
        if (ShareHandlerFactory.getSsoHandler() != null) {
            ShareHandlerFactory.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        if (ShareHandlerFactory.getTencent() != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }

    @Override
    public void onShareDialogClick(int id) {

    }

    @Override
    public void onShareDialogDismiss() {

    }

    private String shareDesc;
    private String shareUrl;
    private String shareImgUrl;
    private String shareTitle;
    private String shareCopyText;
    private int shareCopyToClipboard;
    private Bitmap shareCustomBitmap;

    /**
     * 记下要分享的内容，之后由 share(int) 分享到选中的平台
     */
    public void setShareData(int platform, String desc, String url, String imgUrl, String title, String copyText,
                             int copyToClipboard, Bitmap customBitmap) {
        // The platform argument isn't stored; share(int) gets the channel again when it is called.
        shareDesc = desc;
        shareUrl = url;
        shareImgUrl = imgUrl;
        shareTitle = title;
        shareCopyText = copyText;
        shareCopyToClipboard = copyToClipboard;
        shareCustomBitmap = customBitmap;
    }

    /**
     * 把 setShareData 记下的内容分享到该平台
     */
    public void share(int platform) {
        // Sends the data last stored by setShareData; after initShare every value is null, so
        // shareToPlatform's defaults are used.
        shareToPlatform(platform, shareTitle, shareDesc, shareImgUrl, shareUrl, shareCopyText, shareCopyToClipboard,
                shareCustomBitmap);
    }

    public void share(int platform, String desc, String url, String imgUrl, String title, String copyText,
                      int copyToClipboard) {
        share(platform, desc, url, imgUrl, title, copyText, copyToClipboard, null);
    }

    public void share(int platform, String desc, String url, String imgUrl, String title, String copyText,
                      int copyToClipboard, Bitmap customBitmap) {
        // Stores the data first, so a later share(int) from the share sheet sends the same
        // content.
        setShareData(platform, desc, url, imgUrl, title, copyText, copyToClipboard, customBitmap);
        share(platform);
    }

    /**
     * 在分享浮层中选中了某个平台
     */
    public void onShare(int platform) {
        share(platform);
    }

    /**
     * 展示只含这些平台的分享浮层，选中后交给 onShare
     */
    public int showSharePlatforms(Context cxt, String platforms) {
        ShareDialog dialog = new ShareDialog();
        // Unlike showShareDialog, a click here goes to onShare and shares the stored data, and a
        // dismiss goes to this page's onShareDialogDismiss.
        return dialog.show(cxt, platforms, new ShareDialogListener() {
            @Override
            public void onShareDialogClick(int channel) {
                onShare(channel);
            }

            @Override
            public void onShareDialogDismiss() {
                BaseActivity.this.onShareDialogDismiss();
            }
        });
    }

    /**
     * 清掉上次 setShareData 记下的分享内容，下次分享前由页面重新设置
     */
    public void initShare() {
        // Sets every stored value to null or 0, so the next share(int) uses only the defaults of
        // shareToPlatform until the page sets new data.
        setShareData(0, null, null, null, null, null, 0, null);
    }

    private Bitmap newBmp;
    private Bitmap fbgBmp;
    private Bitmap drawShare;
    private Bitmap iconBmp;

    /**
     * Fits the image into a 100x100 bitmap, keeping its aspect ratio and centering it, and draws a
     * 40x20 label in the bottom-right corner; a null image gives null.
     */
    private Bitmap toConformBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int destHeight = 100;
        int destWidth = 100;

        // Bitmaps of an earlier call are recycled first, so only the ones from this call are kept
        // in the fields for onDestroy.
        recycleShareBitMap();

        newBmp = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888); //建立一个空的BItMap
        int color = Color.parseColor("");
        newBmp.eraseColor(color);

        fbgBmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_label);
        iconBmp = Bitmap.createScaledBitmap(fbgBmp, 40, 20, true);

        int bitmapHeight = destHeight;
        int bitmapWidth = destWidth;


        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // The longer side becomes 100 and the other is scaled in proportion; a square image stays
        // 100x100: a 400x200 image becomes 100x50 and is drawn at (0, 25).
        if (srcWidth > srcHeight) {
            bitmapWidth = destWidth;
            bitmapHeight = srcHeight * bitmapWidth / srcWidth;
        } else if (srcWidth < srcHeight) {
            bitmapHeight = destHeight;
            bitmapWidth = srcWidth * bitmapHeight / srcHeight;
        }

        drawShare = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight,
                true);
        Canvas canvas = new Canvas(newBmp);

        canvas.drawBitmap(drawShare, (destWidth - bitmapWidth) / 2, (destHeight - bitmapHeight) / 2, null);
        // The label is drawn at (60, 80), so it fills the last 40 by 20 pixels of the corner.
        canvas.drawBitmap(iconBmp, destWidth - 40, destHeight - 20, null);

        canvas.save(
                Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.restore();

        return newBmp;
    }

    private void recycleShareBitMap() {
        // Recycles the bitmaps of the last toConformBitmap call; the fields keep their references
        // after recycling.
        if (newBmp != null)
            newBmp.recycle();
        if (iconBmp != null)
            iconBmp.recycle();
        if (drawShare != null)
            drawShare.recycle();
        if (fbgBmp != null)
            fbgBmp.recycle();
    }

    /**
     * 上报分享过程异常
     */
    private void reportShareException(Exception e) {
        try {
            // The new Throwable gets the original message with a prefix, the original cause and
            // the original stack, then goes to the Bugly crash report; a failure while reporting
            // is ignored.
            Throwable throwable =
                    new Throwable("分享失败了：" + e.getMessage(), e.getCause());
            throwable.setStackTrace(
                    e.getStackTrace());
            CrashReport.postCatchedException(throwable);
        } catch (Exception ignored)
        {
        }
    }

    public Handler getHandler() {
        // A WeakHandler that only holds this page weakly; its messages go to handleMessage.
        return mNLHandler;
    }

    /**
     * mNLHandler 的消息，子类按 what 处理
     */
    @Override
    public void handleMessage(Message msg) {
    }
}

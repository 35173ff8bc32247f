/*
 * Opens a Weex page routed as "bb/weex", reading its address from the "url" extra and rendering it
 * from cached JS when some is stored for that address, else downloading it. A failure count in
 * shared preferences grows with registration errors and render exceptions; once it passes
 * WEEX_DEATHS the page is handed to the web view route with the "spare_url" extra instead. The
 * first successful render stores the downloaded JS as the cache for the url. It also serves as the
 * TopbarController, giving Weex modules the top bar, the host activity and a place to store share
 * data.
 */
package com.valsaro.minebex.weex;

import com.valsaro.minebex.utils.DisplayUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.component.HBWXHotSpotImage;
import com.valsaro.minebex.weex.component.HBWXListComponent;
import com.valsaro.minebex.weex.module.HBNavigator;
import com.valsaro.minebex.weex.module.HBWXAnalyzer;
import com.valsaro.minebex.weex.module.topbar.TopbarController;
import com.valsaro.minebex.weex.module.topbar.WXTopBarModule;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.valsaro.minebex.weex.utils.WeexSharePrefenceUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.dom.WXListDomObject;
import com.taobao.weex.ui.component.WXSliderNeighbor;

import java.util.Map;

@Router(bundleName = "Base", value = {"bb/weex"})
@PageTrack
public class WXDevActivity extends AbstractDevActivity implements TopbarController<HBTopbar> {
    private static final String URL = "url";
    private static final String WEEX_SPARE_URL = "spare_url";
    // Threshold on the stored failure count: with 5, the fallback starts at the sixth recorded
    // error.
    private static final int WEEX_DEATHS = 5;

    private String mUrl;
    private HBTopbar mTopbar;
    private EmptyView mEmptyView;

    private Map<String, Object> mShareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a registration error in this same launch is already
        // counted.
        judgeWeexRenderAble();
        setContentView(R.layout.activity_weex_develop);
        initView();
        initData();
    }

    private void judgeWeexRenderAble() {
        if (WeexSharePrefenceUtils.getErrorTimes(mContext) > WEEX_DEATHS) {
            jumpToWebView();
        }
    }

    private void jumpToWebView() {
        Bundle bundle = getIntent().getExtras();
        // With no or an empty "spare_url", nothing happens and the Weex page is used; if the
        // router cannot open the web view, the activity also stays.
        String sparUrl = bundle.getString(WEEX_SPARE_URL, "");
        if (!TextUtils.isEmpty(sparUrl)) {
            // The spare address is copied into the same extras under "url" for the web view route.
            bundle.putString("url", sparUrl);
            if (HBRouter.open(mContext, "minebex://bb/base/webview", bundle)) {
                finish();
            }
        }
    }

    private void initView() {
        setConatiner((ViewGroup) findViewById(R.id.fl_container));
        mTopbar = (HBTopbar) findViewById(R.id.top_bar);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is rendered and mUrl stays unset.
        if (Conditions.isNull(bundle)) {
            return;
        }
        mUrl = bundle.getString(URL, "");
        renderPage();
    }

    private void renderPage() {
        // The cache is read before rendering; an empty result selects the download path, otherwise
        // the cached JS is rendered.
        String cachedJsCode = WeexSharePrefenceUtils.getCacheByUrl(mContext, mUrl);
        renderPageByUrl(Uri.parse(mUrl));
        if (TextUtils.isEmpty(cachedJsCode)) {
            renderPageByUrl(Uri.parse(mUrl));
        } else {
            renderPageByCache(mUrl, cachedJsCode);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.clearMemoryCache(this);
    }

    @Override
    protected void registerModule() throws WXException {
        WXSDKEngine.registerModule("pageController", WXTopBarModule.class);
        WXSDKEngine.registerModule("valsaroAnalyzer", HBWXAnalyzer.class);
        WXSDKEngine.registerModule("hbNavigator", HBNavigator.class);
    }

    @Override
    protected void registerComponent() throws WXException {
        WXSDKEngine.registerComponent("refreshlist", HBWXListComponent.class);
        WXSDKEngine.registerDomObject("refreshlist", WXListDomObject.class);
        WXSDKEngine.registerComponent("hotspot-image", HBWXHotSpotImage.class);
        WXSDKEngine.registerComponent("carousel", WXSliderNeighbor.class);
    }

    @Override
    protected void onRequestError() {
        // Shows the failed state with a retry that reruns the whole cache-or-download choice.
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderPage();
            }
        });
        Toast.makeText(getApplicationContext(), "连接服务器失败，请检查网络设置!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onLoadingState() {
        mEmptyView.resetAsFetching();
    }

    @Override
    protected void onRegisterError(WXException e) {
        // Counts toward the WEEX_DEATHS fallback checked by judgeWeexRenderAble.
        WeexSharePrefenceUtils.addErrorTimes(mContext);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mEmptyView.setVisibility(View.GONE);
        // Resizes the instance to the full screen width and the screen height less 44dp.
        getWXInstance().setSize(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this) -
                DisplayUtils.dip2px(44.0F));
        // Writes the cache only when none exists for this url, so a stored entry is never
        // overwritten here.
        if (TextUtils.isEmpty(WeexSharePrefenceUtils.getCacheByUrl(mContext, mUrl))) {
            WeexSharePrefenceUtils.setCacheByUrl(this, mUrl, getJsCode());
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Each render exception is both reported and counted toward the fallback threshold.
        WeexAnalyser.collectException(instance.getInstanceId(), msg, errCode);
        WeexSharePrefenceUtils.addErrorTimes(mContext);
    }

    @Override
    public HBTopbar getTopbar() {
        return mTopbar;
    }

    @Override
    public BaseActivity getHost() {
        return this;
    }

    @Override
    public void setShareInfo(Map info) {
        mShareInfo = info;
    }

    @Override
    public void onShareDialogClick(int type) {
        if (mShareInfo != null) {
            // String.valueOf turns a missing key into "null"; the title is passed twice to
            // shareToPlatform.
            String title = String.valueOf(mShareInfo.get("title"));
            super.shareToPlatform(
                    type,
                    String.valueOf(mShareInfo.get("desc")),
                    String.valueOf(mShareInfo.get("url")),
                    null,
                    title,
                    title,
                    0
            );
        }
    }
}

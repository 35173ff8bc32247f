/*
 * Fragment hosting a PdtWebView inside an outer ScrollView supplied through setScrollView. The web
 * view asks a ParentScrollProvider whether it may scroll, which holds only once the outer view is
 * scrolled exactly to its bottom. loadUrl, invokeJs and setBgColor do nothing before onCreateView
 * has set their views, while callJs catches and reports any exception, including one from a null
 * web view.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.views.ObservableScrollView;

import java.util.Arrays;

/**
 * @description 宝贝详情页
 */
public class PdtWebFragment extends BaseFragment {
    private View rootView;
    private PdtWebView webView;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pdtdetail_fragment_webdetail, container, false);
        webView = (PdtWebView) rootView.findViewById(R.id.webview);
        webView.setParentScrollProvider(new ObservableScrollView.ParentScrollProvider() {
            @Override
            public boolean isChildScrollable() {
                // Example: child height 2000, view height 800, scrollY 1200 gives 2000 == 2000, so
                // true; the test is exact equality, so one pixel short keeps it false.
                return scrollView != null && scrollView.getScrollY() + scrollView.getHeight() == scrollView.getChildAt(0).getHeight();
            }
            @Override
            public ViewGroup getParentView() {
                return scrollView;
            }
        });
        this.rootView = rootView;
        return rootView;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void loadUrl(String url) {
        if (webView != null)
            webView.loadUrl(WebCacheUtils.toHttps(url));
    }

    public void invokeJs(int iid, String startDate) {
        if (webView == null)
            return;

        webView.setItemInfo(iid, startDate);
    }

    public void callJs(String[] urls, String vid, boolean params1){
        try {
            // With no web view yet, the NullPointerException is caught below, printed and reported
            // with its stack trace instead of propagating.
            webView.loadHtmlContent(urls, vid, params1);
        }catch (Exception e){
            e.printStackTrace();
            ErrorReporter.report("kCustomException", Arrays.toString(e.getStackTrace()));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus before the view is torn down, then drops the web view so later
        // calls skip or are caught; rootView is kept, so setBgColor still reaches the old root.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (webView != null) {
            webView = null;
        }
    }

    public void setBgColor(int bgColor) {
        if (rootView != null)
            rootView.setBackgroundColor(bgColor);
    }
}

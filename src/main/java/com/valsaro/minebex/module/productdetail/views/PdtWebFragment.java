/*
 * Hosts the product-detail description web view and passes URL loads, product info and generated
 * detail HTML to it, including the DetailContentHost calls. The outer ScrollView is handed in
 * through setScrollView or bindScrollView. The web view's scroll provider reads it to learn when
 * the outer page has reached its bottom. Calls made before onCreateView, or after onDestroyView
 * clears the view, are skipped by null checks. The exception is renderDetail, whose failure is
 * caught and reported instead.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.interfaces.DetailContentHost;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.views.ObservableScrollView;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

/**
 * 商品详情下方详情 webview
 */
public class PdtWebFragment extends BaseFragment implements DetailContentHost {

    private PdtWebView webView;
    private ScrollView scrollView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdtdetail_fragment_webdetail, container, false);
        webView = (PdtWebView) view.findViewById(R.id.webview);
        webView.setParentScrollProvider(new ObservableScrollView.ParentScrollProvider() {

            @Override
            public boolean isChildScrollable() {
                // True only when the outer ScrollView sits exactly at its bottom. With content
                // 3000 px, height 1200 and scrollY 1800, 1800 + 1200 == 3000 gives true, while
                // scrollY 1799 gives false. Before a ScrollView is bound it stays false.
                return scrollView != null && scrollView.getScrollY() + scrollView.getHeight() == scrollView.getChildAt(0).getHeight();
            }

            @Override
            public ViewGroup getParentView() {
                // Null until setScrollView or bindScrollView has run.
                return scrollView;
            }
        });
        // Kept so setBackground can recolour the inflated layout later.
        rootView = view;
        return view;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void loadUrl(String url) {
        // The URL goes through WebCacheUtils.toHttps first and HttpsGate.turn second; nothing
        // loads if the view is not created.
        if (webView != null)
            webView.loadUrl(HttpsGate.turn(WebCacheUtils.toHttps(url)));
    }

    public void setProductInfo(int iid, String category) {
        if (webView != null) {
            webView.setProductInfo(iid, category);
        }
    }

    /**
     * Without a null check, a missing webView raises an exception here. Like any other failure
     * while building the page, it is caught and reported.
     */
    public void renderDetail(String[] desList, String extra, boolean isWhiteBg) {
        try {
            webView.loadDetailHtml(desList, extra, isWhiteBg);
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is sent as one string under the "kCustomException" key.
            ErrorReporter.report("kCustomException", Arrays.toString(e.getStackTrace()));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (webView != null) {
            // Dropping the reference turns later loadUrl, setProductInfo and loadHtml calls into
            // no-ops.
            webView = null;
        }
    }
	
	@Override
	public void loadHtml(String html) {
		if (webView != null) {
			// No base URL, so relative links in the markup have nothing to resolve against.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

    @Override
    public void loadDetail(String[] detailPictures, String extra) {
        // The host path always uses the non-white page, which PdtWebView renders with a #eee body.
        renderDetail(detailPictures, extra, false);
    }

    @Override
    public void bindScrollView(ScrollView scrollView) {
        setScrollView(scrollView);
    }

    public void setBackground(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }
}

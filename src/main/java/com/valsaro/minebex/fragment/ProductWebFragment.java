/*
 * Shows product detail HTML in a ProductDetailWebView nested inside an outer ScrollView that the
 * host passes through setScrollView. The parent-scroll provider tells the web view when the outer
 * view has reached its bottom, and web view scroll changes post BackToTopViewEvent. A
 * ScrollToTopEvent scrolls the page back to the top. Both events carry the activity's hashCode, so
 * only fragments of the same activity react. EventBus registration in onCreateView is undone in
 * onDestroyView.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.BackToTopViewEvent;
import com.valsaro.minebex.model.ScrollToTopEvent;
import com.valsaro.minebex.interfaces.ProductPageView;
import com.valsaro.minebex.views.ObservableScrollView;
import com.valsaro.minebex.views.ProductDetailWebView;

import de.greenrobot.event.EventBus;

public class ProductWebFragment extends BaseFragment implements ProductPageView {

    private ProductDetailWebView webView;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_webview, container, false);
        webView = (ProductDetailWebView) view.findViewById(R.id.webview);
        webView.setParentScrollProvider(new ObservableScrollView.ParentScrollProvider() {
            @Override
            public boolean isChildScrollable() {
                if (scrollView == null) {
                    return false;
                }
                // The outer view is at its bottom when scroll offset plus its height equals its
                // first child's height; e.g. child 2000, height 800 and scrollY 1200 give true.
                // Without a scroll view the answer is false.
                return scrollView.getScrollY() + scrollView.getHeight() == scrollView.getChildAt(0).getHeight();
            }

            @Override
            public ViewGroup getParentView() {
                return scrollView;
            }
        });
        webView.setOnScrollChangedListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged3(int scrolled, int oldScrolled) {
                // Posts false while the offset grows or sits at zero, and true while it shrinks;
                // each event is tagged with the activity's hashCode.
                if (scrolled > oldScrolled || scrolled == 0) {
                    if (getActivity() != null) {
                        EventBus.getDefault().post(new BackToTopViewEvent(false, getActivity().hashCode()));
                    }
                } else {
                    if (getActivity() != null) {
                        EventBus.getDefault().post(new BackToTopViewEvent(true, getActivity().hashCode()));
                    }
                }
            }
        });
        // Registered here and unregistered in onDestroyView, so the event handler lives exactly as
        // long as the view.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void loadDetail(String html) {
        if (webView != null) {
            // Loads raw HTML with no base URL, so relative links in the markup have nothing to
            // resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void onEventMainThread(ScrollToTopEvent event) {
        // Ignores events from other activities by comparing the hash carried in the event.
        if (getActivity() != null && event.hashcode == getActivity().hashCode() && webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down so no ScrollToTopEvent reaches a released web
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (webView != null) {
            webView = null;
        }
    }
}

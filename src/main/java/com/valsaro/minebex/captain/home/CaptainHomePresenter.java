/*
 * Loads captain home data page by page, plus the agreement window, and reports the results to a
 * CaptainHomeView. page holds the next page to request: it is reset to 1 on refresh and advanced
 * from each successful response, and hasMore mirrors the last response. Requests are sent only
 * when the view is a CaptainHomeFragment, which queues them; with any other view they are silently
 * dropped.
 */
package com.valsaro.minebex.captain.home;

import com.valsaro.minebex.captain.home.bean.CaptainAgreementWindowResult;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.fragment.CaptainHomeFragment;
import com.valsaro.minebex.captain.home.request.CaptainHomeRequest;
import com.valsaro.minebex.captain.home.request.CaptainWindowRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;

public final class CaptainHomePresenter {
    /**
     * Next page number to send; a response for page 2 sets it to 3.
     */
    int page = 1;
    public boolean hasMore = false;

    public interface CaptainHomeView {

        void onRefreshed(CaptainHomeBean bean);

        void onRefreshFailed(Exception e);

        void onRefreshComplete();

        void onLoadedMore(CaptainHomeBean bean);

        void onLoadMoreFailed(Exception e);

        void onLoadMoreComplete();

        void showToast(String message);

        void onWindowLoaded(CaptainAgreementWindowResult result);

        void onTaskFailed(Exception e);

        void dismissLoadingDialog();

        void showLoadingDialog();
    }

    public CaptainHomeView view;

    public CaptainHomePresenter(CaptainHomeView view) {
        this.view = view;
    }

    //请求弹窗协议
    public final void requestWindow() {
        CaptainWindowRequest windowRequest = new CaptainWindowRequest();
        windowRequest.setRequestListener(new RequestListener<CaptainAgreementWindowResult>() {
            @Override
            public void onSuccess(CaptainAgreementWindowResult result) {
                if (view != null) {
                    view.onWindowLoaded(result);
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
        this.addRequest(windowRequest);
    }


    /**
     * refresh restarts at page 1 and reports through the refresh callbacks; otherwise the current
     * page is sent and the load-more callbacks are used.
     */
    public final void loadHome(final boolean refresh) {
        CaptainHomeRequest request = new CaptainHomeRequest();
        request.setRequestListener(new RequestListener<CaptainHomeBean>() {
            @Override
            public void onSuccess(CaptainHomeBean result) {
                if (view != null) {
                    if (refresh) {
                        // A null body is reported as a failure with a null exception, so the view
                        // must accept null. Returning here skips the page update, so a retry asks
                        // for the same page.
                        if (result == null){
                            view.onRefreshFailed(null);
                            return;
                        }
                       view.onRefreshed(result);
                    } else {
                        if (result == null){
                            view.onLoadMoreFailed(null);
                            return;
                        }
                        view.onLoadedMore(result);
                    }

                    // Runs only while a view is attached; for example, a response with page 1 and
                    // hasMore true leaves page 2 ready for the next load-more.
                    hasMore = result.hasMore;
                    page = result.page + 1;
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    if (refresh) {
                        view.onRefreshComplete();
                    } else {
                        view.onLoadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    if (refresh) {
                        view.onRefreshFailed(e);
                    } else {
                        view.onLoadMoreFailed(e);
                    }
                }
            }
        });

        // Reset before the parameter is written so a refresh never sends a stale page number.
        if (refresh) {
            page = 1;
        }
        // page is read at call time, so two load-mores issued before the first response both
        // request the same page.
        request.mUrlParams.put("page", page);
        this.addRequest(request);
    }

    public final void addRequest(BaseApiRequest request) {
        if (view instanceof CaptainHomeFragment) {
            ((CaptainHomeFragment) view).addRequestToQueue(request);
        }
    }
}

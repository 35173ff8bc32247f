/*
 * Drives paged loading of the order detail. load finishes any unfinished request and resets paging
 * for an initial load or refresh. It then builds a new BeiJiOrderDetailRequest with the current
 * page and code and hands it to the view to send. On success it stores the model, takes page and
 * hasMore from the response, and pushes the code, detail, recommendations and title area to the
 * view. The getters read from that stored model, and every callback goes to the view passed in at
 * construction.
 */
package com.valsaro.minebex.beiji.orderdetailv2.helper;

import com.valsaro.minebex.beiji.orderdetailv2.OrderDetailView;
import com.valsaro.minebex.beiji.orderdetailv2.model.BeiJiOrderDetailModel;
import com.valsaro.minebex.beiji.orderdetailv2.request.BeiJiOrderDetailRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.share.BBShareModel;

/**
 * @notes：贝集详情页 请求 加载更多 控制类
 */
public final class OrderDetailLoader {
    /**
     * INIT and REFRESH restart paging at PAGE_START and render the full detail; RETRY keeps the
     * current page.
     */
    public static int TYPE_INIT = 1;
    public static int TYPE_REFRESH = 2;
    public static int TYPE_RETRY = 3;

    private static int PAGE_START = 1;

    public boolean hasMore;
    /**
     * Next page to request, set to the response page plus one.
     */
    private int page;
    public BeiJiOrderDetailModel model;

    public OrderDetailView listener;
    private BeiJiOrderDetailRequest request;

    public OrderDetailLoader(OrderDetailView listener) {
        this.listener = listener;
    }

    public void load(final int type, boolean unshared, String beijiCode) {
        // The previous request is finished, if still running, before the field is replaced.
        if (this.request != null && !this.request.isFinish()) {
            this.request.finish();
        }

        // Reset happens before setPage below, so INIT and REFRESH always ask for PAGE_START.
        if (type == TYPE_REFRESH || type == TYPE_INIT) {
            this.page = PAGE_START;
            hasMore = true;
        }

        this.request = new BeiJiOrderDetailRequest();
        request.setRequestListener(new RequestListener<BeiJiOrderDetailModel>() {
            @Override
            public void onComplete() {
                if (type == TYPE_RETRY) {
                    listener.setLoadingMore(true);
                } else {
                    listener.setLoadingMore(false);
                }
            }

            @Override
            public void onError(Exception e) {
                listener.handleException(e);
                // On error and on an empty result, refreshing is set to true for TYPE_RETRY and to
                // false otherwise; onComplete sets loading-more the same way.
                if (type == TYPE_RETRY) {
                    listener.setRefreshing(true);
                } else {
                    listener.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(BeiJiOrderDetailModel result) {
                // A null result, a failure flag or missing data count as no result; page, hasMore
                // and model keep their earlier values.
                if (result == null || !result.mSuccess || result.mData == null) {
                    if (type == TYPE_RETRY) {
                        listener.setRefreshing(true);
                    } else {
                        listener.setRefreshing(false);
                    }
                    return;
                }
                // A response for page 1 makes the next request ask for page 2.
                page = result.mData.mPage + 1;
                hasMore = result.mData.mHasMore;
                model = result;
                listener.showBeijiCode(result.mData.mBeijiCode);
                if (type == TYPE_REFRESH || type == TYPE_INIT) {
                    listener.showDetail(result);
                }

                if (result.mData != null && result.mData.mRecommendItemsArea != null) {
                    // clear is true only for TYPE_RETRY.
                    listener.showRecommendItems(result.mData.mRecommendItemsArea, result.mData.mPageTrackData, type == TYPE_RETRY ? true : false);

                }

                if (result.mData != null && result.mData.mTitleArea != null) {
                    listener.showTitleArea(result.mData.mTitleArea);
                }
            }
        });

        if (unshared) {
            request.setUnshared();
        }

        request.setPage(page);
        request.setBeijiCode(beijiCode);
        listener.sendRequest(request);
    }

    /**
     * Returns an empty string until a successful load has stored a model with data.
     */
    public String getTid() {
        String tid = "";
        if (model != null && model.mData != null) {
            tid = model.mData.mTid;
        }
        return tid;
    }

    /**
     * Null until a successful load has stored a model with data.
     */
    public BBShareModel getShareInfo() {
        BBShareModel shareModel = null;
        if (model != null && model.mData != null) {
            shareModel = model.mData.mShareInfo;
        }
        return shareModel;
    }

    /**
     * Null until a successful load; otherwise the stored response's reconfirm dialog, which may
     * itself be null.
     */
    public BeiJiOrderDetailModel.DataBean.DialogBean getReconfirmDialog() {
        BeiJiOrderDetailModel.DataBean.DialogBean dialogBean = null;
        if (model != null && model.mData != null) {
            dialogBean = model.mData.mReconfirmDialog;
        }
        return dialogBean;
    }

}

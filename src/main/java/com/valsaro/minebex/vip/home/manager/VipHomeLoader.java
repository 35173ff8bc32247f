/*
 * Fetches member-center pages through GetVipHomeRequest and reports each result to a
 * VipHomeListener. requestPage finishes any unfinished request, resets paging on a refresh, and
 * sends a request for mPage. The callback then advances mPage and mHasMore from the response. Load
 * mode 0 is a refresh and 1 is load more.
 */
package com.valsaro.minebex.vip.home.manager;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.request.GetVipHomeRequest;

/**
 * 会员中心，加载，刷新数据
 */
public final class VipHomeLoader {
    //当前页面的数据加载监听器
    VipHomeListener mListener;
    //当前页面数
    int mPage = 1;
    //加载模式：0 刷新，1 加载更多
    int mLoadMode = 0;
    //是否有更多
    public boolean mHasMore = true;

    //request
    private GetVipHomeRequest mRequest;

    public VipHomeLoader(VipHomeListener listener) {
        mListener = listener;
    }

    public final void requestPage(int loadMode) {
        // Only one request is tracked; an unfinished earlier one is finished before the field is
        // replaced.
        if (mRequest != null && !mRequest.isFinish()) {
            mRequest.finish();
        }

        mLoadMode = loadMode;
        // Any mode other than 0 keeps the current mPage: after page 3 arrives mPage is 4, so a
        // load-more call asks for page 4.
        if (mLoadMode == 0) {
            mPage = 1;
            mHasMore = true;
        }

        // mHasMore is not checked here, so the caller decides whether another load-more is worth
        // sending.
        mRequest = new GetVipHomeRequest().setPage(mPage);
        mRequest.setRequestListener(mRequestCallback);
        RequestSender.send(mRequest);
    }

    private RequestListener<VipData> mRequestCallback = new RequestListener<VipData>() {

        @Override
        public void onComplete() {
            if (mListener != null) {
                mListener.onLoadFinished();
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
            if (mListener != null) {
                mListener.onLoadFailed(mLoadMode == 1);
            }
        }

        @Override
        public void onSuccess(VipData data) {
            // A null body is reported as a failure with the same isLoadMore flag as onError, and
            // paging state is left unchanged.
            if (data == null) {
                if (mListener != null) {
                    mListener.onLoadFailed(mLoadMode == 1);
                }
                return;
            }

            // The next page comes from the server's page number, not a local counter: a response
            // with page 2 sets mPage to 3.
            mPage = data.mPage + 1;
            mHasMore = data.mHasMore;

            if (mListener != null) {
                mListener.onPageLoaded(data, mLoadMode == 1);
            }
        }
    };
}

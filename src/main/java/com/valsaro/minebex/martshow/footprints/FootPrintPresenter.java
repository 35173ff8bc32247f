/*
 * Loads the footprint list one page at a time and flattens each server response into one list for
 * the adapter. loadPage finishes any request still running, resets paging when asked for page 1,
 * and sends a request for the current mPage. The inner listener writes mPage and mHasMore back
 * onto the outer presenter and reports the outcome through FootPrintCallback. When the callback is
 * null, responses are dropped.
 */
package com.valsaro.minebex.martshow.footprints;

import com.valsaro.minebex.martshow.footprints.adapter.HeaderHolder;
import com.valsaro.minebex.martshow.footprints.adapter.ProductFindSimilarHolder;
import com.valsaro.minebex.martshow.footprints.model.Category;
import com.valsaro.minebex.martshow.footprints.model.FootPrintItemList;
import com.valsaro.minebex.martshow.footprints.requset.GetFootPrintRequset;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FootPrintPresenter {
    /**
     * Receiver of all load outcomes; each listener method returns early while it is null.
     */
    FootPrintCallback mCallback;
    GetFootPrintRequset mRequest;
    /**
     * Page number the next request asks for. It starts at 1, loadPage(1) resets it, and each
     * accepted response increments it.
     */
    int mPage = 1;
    /**
     * Sent with every request and handed back unchanged in onDataLoaded.
     */
    int mPageSize;
    /**
     * Set true on a refresh, then overwritten by the server's hasmore flag, or set false when a
     * load-more returns no history.
     */
    boolean mHasMore = false;

    public FootPrintPresenter(FootPrintCallback callback){

        mCallback = callback;
    }

    /**
     * The argument only decides refresh versus load-more and the reset; the request always uses
     * mPage. Example: after two accepted loads mPage is 3, so loadPage(2) still asks for page 3
     * and is treated as load-more.
     */
    final void loadPage(int page) {
        // Finishes an unfinished earlier request before replacing it, so the presenter keeps one
        // outstanding request at a time.
        if (mRequest != null && !mRequest.isFinish()) {
            mRequest.finish();
        }

        if(page == 1){
            mPage = 1;
            mHasMore = true;
        }
        mRequest = new GetFootPrintRequset();
        mRequest.setPage(mPage).setPageSize(mPageSize);
        // The listener keeps the requested page as its refresh type, because mPage may change
        // before the response arrives.
        mRequest.setRequestListener(new FootPrintRequestListener(page));
        RequestSender.send(mRequest);
    }


    /**
     * Response handler for one loadPage call; it mutates the outer presenter's paging state.
     */
    final class FootPrintRequestListener implements RequestListener {
        private FootPrintPresenter mOuter = FootPrintPresenter.this;

        /**
         * 加载类型：1 表示刷新，其他表示加载更多
         */
        private int mRefreshType;

        public FootPrintRequestListener(int refreshType) {
            mRefreshType = refreshType;
        }

        @Override
        public final void onSuccess(Object object) {
            // Assumes the request delivers a FootPrintItemList.
            FootPrintItemList result = (FootPrintItemList)object;
            if (mOuter.mCallback == null)
                return;
            // A missing body or a false success flag is reported as a failed load through onError.
            if (result == null || !result.mSuccess) {
                onError(new Exception(""));
                return;
            }
            boolean isFreshLoad = mRefreshType == 1;

            // A load-more with no history ends paging and returns without calling onDataLoaded. A
            // refresh with no history still goes on and delivers an empty list.
            if (!isFreshLoad && (result.mHistorys == null || result.mHistorys.size() == 0)) {
                mOuter.mHasMore = false;
                return;
            }

            mOuter.mHasMore = result.mHasmore;
            // Advances only after the response is accepted, so a failed page is requested again
            // next time.
            mOuter.mPage++;

            //移除无效的分类
            if (result.mCategoryList != null) {
                // Removes invalid categories in place through the iterator, which avoids a
                // ConcurrentModificationException.
                Iterator<Category> iterator = result.mCategoryList.iterator();
                while (iterator.hasNext()) {
                    Category category =  iterator.next();
                    if (!category.isValidity()) {
                        iterator.remove();
                    }
                }
            }

            // Flattens the valid groups into header-then-items runs. Example: groups A (title
            // "T1", items a1, a2), an invalid B, and C (title "T2", item c1) give [Header T1, a1,
            // a2, Header T2, c1].
            List<Object> data = new ArrayList<>();
            if (result.mHistorys != null && result.mHistorys.size() != 0) {
                for (int i = 0; i < result.mHistorys.size(); i++) {
                    final ProductFindSimilarHolder.ProductFindSimilar productFindSimilar = result.mHistorys.get(i);
                    if (productFindSimilar != null && productFindSimilar.isValidity()) {
                        {
                            //添加header
                            HeaderHolder.Header header = new HeaderHolder.Header();
                            header.mTitle = productFindSimilar.mTitle;
                            data.add(header);
                        }

                        // Items are added as they are, without any per-item validity check.
                        data.addAll(productFindSimilar.mItems);
                    }
                }
            }
            mOuter.mCallback.onDataLoaded(result.mCategoryList, data, isFreshLoad, mOuter.mPageSize);
        }

        @Override
        public final void onError(Exception exception) {
            if (mOuter.mCallback == null)
                return;

            // Refresh type 1 means the failure belongs to a refresh.
            boolean isFreshLoad = mRefreshType == 1;
            mOuter.mCallback.onLoadFailed(isFreshLoad);
        }

        @Override
        public final void onComplete() {
            if (mOuter.mCallback == null)
                return;
            mOuter.mCallback.onLoadFinished();
        }
    }

    public interface FootPrintCallback {

        /**
         * 数据加载完毕
         *
         * @param data
         */
        void onDataLoaded(List<Category> category, List<Object> data, boolean isRefresh, int pageSize);

        /**
         * 数据加载失败
         */
        void onLoadFailed(boolean isRefresh);

        /**
         * 加载完毕调用
         */
        void onLoadFinished();
    }

}

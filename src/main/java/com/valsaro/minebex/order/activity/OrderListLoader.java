/*
 * Loads the order list for one status tab a page at a time. When the first page comes back empty,
 * it switches to paging a recommendation list instead, and both flows report through
 * OrderListCallback. loadOrders sends a GetOrderListRequest for the current page.
 * OrderListListener converts the result into cells (with dividers when that component is
 * registered), updates page, hasMore and isEmpty, and in onComplete starts loadRecommend if the
 * list is empty. The page and hasMore fields are shared by both flows: the order flow counts pages
 * from 1, and the recommendation flow restarts at 0 and is then advanced by RecommendListener.
 * refresh picks the flow from isEmpty.
 */
package com.valsaro.minebex.order.activity;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.order.hotpotui.support.OrderCellDividerInserter;
import com.valsaro.minebex.order.hotpotui.support.OrderListConverter;
import com.valsaro.minebex.order.model.BottomTipModel;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.request.GetOrderListRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;

import java.util.List;

/**
 * 订单列表Loader
 */
public final class OrderListLoader {
    public OrderListLoader(OrderListCallback callback, int orderType, HotPlugEngine cellManager) {
        this.callback = callback;
        this.orderType = orderType;
        this.cellManager = cellManager;
    }

    /**
     * Next page to request, shared by the order flow (from 1) and the recommendation flow (from
     * 0).
     */
    int page = 1;//当前页码
    public boolean hasMore = true;//标记是否有更多
    /**
     * True only after a first order page with no cells and no further pages. It makes onComplete
     * and refresh use recommendations.
     */
    public boolean isEmpty = false;//标记是否为空
    private int orderType;//订单类型
    GetOrderListRequest orderListRequest;//订单list请求
    OrderListCallback callback;
    final HotPlugEngine cellManager;
    GetRecommendRequest recommendRequest;

    /**
     * 根据当前page和orderType请求订单列表
     */
    public final void loadOrders(int loadType) {
        // A call made while an order request is in flight is dropped.
        if (orderListRequest != null && !orderListRequest.isFinished)
            return;

        OrderListListener listener = new OrderListListener(loadType);
        // Load types 1 and 2 restart from page 1 and show the loading state. Other types, such as
        // the 3 passed by refresh, continue from the current page.
        if (loadType == 1 || loadType == 2) {
            resetPaging();
            listener.showLoading();
        }

        orderListRequest = new GetOrderListRequest();
        orderListRequest.setPage(page);
        orderListRequest.setStatusTab(orderType);
        orderListRequest.setRequestListener(listener);
        RequestSender.send(orderListRequest);
    }

    private void resetPaging() {
        page = 1;
        hasMore = true;
    }

    /**
     * Carries the caller's loadType so that onLoadError and onOrdersLoaded report which load
     * finished.
     */
    final class OrderListListener implements RequestListener<OrderListModel> {
        private OrderListLoader loader;
        private int loadType;

        public OrderListListener(int loadType) {
            loader = OrderListLoader.this;
            this.loadType = loadType;
        }

        public void showLoading() {
            if (loader.callback != null) {
                loader.callback.showLoading();
            }
        }

        @Override
        public void onComplete() {
            if (loader.callback != null) {
                loader.callback.hideLoading();
            }
            if (loader.callback != null) {
                loader.callback.hideRefreshing();
            }
            // isEmpty was set by onSuccess or cleared by onError just before this completion
            // callback.
            if (loader.isEmpty) {
                if (loader.callback != null) {
                    loader.callback.showLoadingStart();
                }

                // loadRecommend sends page as the page number, so it must be reset to 0 here.
                loader.page = 0; // 推荐从第0页开始加载
                loader.hasMore = true;
                loader.loadRecommend();
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // Clearing isEmpty makes a following refresh retry the orders instead of
            // recommendations.
            loader.isEmpty = false;
            if (loader.callback != null) {
                loader.callback.onLoadError(loadType);
            }
        }

        @Override
        public void onSuccess(OrderListModel result) {
            // A null result is reported as an error for this loadType, and onOrdersLoaded is not
            // called.
            if (result == null) {
                if (loader.callback != null)
                    loader.callback.onLoadError(loadType);
                return;
            }

            if (result.mTemplates != null) {
                TemplateManager.getInstance().addTemplate(result.mTemplates);
            }

            loader.cellManager.getComponent(HotPlugConverter.class);
            // isFirstPage is read here before page is advanced further down.
            List<ItemCell> cells = OrderListConverter.convert(result, loader.isFirstPage()).bodyCells;

            if (cells != null) {
                OrderCellDividerInserter divider = (OrderCellDividerInserter) loader.cellManager.getComponent(CellListConverter.class);
                if (divider != null) {
                    cells = OrderCellDividerInserter.insertDividers(cells);//添加订单之间的间隔
                }

                // page is still the requested page here, so the flag is true only for page 1.
                if (loader.callback != null)
                    loader.callback.showOrders(cells, loader.page == 1);
            }

            // mHasMore 1 advances and 0 stops. Any other value stops only when no cells came back.
            // For example, mHasMore 2 with 10 cells moves page from 1 to 2 and keeps hasMore true.
            if (result.mHasMore == 1) {
                loader.page++;
            } else {
                if (result.mHasMore == 0) {
                    loader.hasMore = false;
                } else if (cells == null || cells.isEmpty()) {
                    loader.hasMore = false;
                } else {
                    loader.page++;
                }
            }

            // page can still equal 1 only if it was not advanced. For example, a first page with
            // mHasMore 0 and zero cells sets isEmpty.
            if (loader.page == 1 && cells.size() == 0) {
                loader.isEmpty = true;
            } else {
                loader.isEmpty = false;
            }

            if (loader.callback != null) {
                loader.callback.setHasMore(loader.hasMore);
                loader.callback.showBottomTip(result.mBottomTip);
            }

            // After the branches above, this case can arise only when mHasMore was 1 and zero
            // cells came back.
            if (loader.hasMore && cells.size() == 0) {
                // 有更多但返回数据为空的特殊情况, 交由调用方处理
                if (loader.callback != null) {
                    loader.callback.onEmptyPage();
                }
            }

            if (loader.callback != null)
                loader.callback.onOrdersLoaded(loadType);
        }
    }

    /**
     * 是否为第一页
     */
    public final boolean isFirstPage() {
        return page == 1;
    }

    /**
     * Uses the current page as the recommendation page number and reports its results with load
     * type 3. A call made while a request is running is dropped.
     */
    final void loadRecommend() {
        if (recommendRequest != null && !recommendRequest.isFinish())
            return;
        recommendRequest = GetRecommendRequest.createMyOrderTab(orderType);
        recommendRequest.setApiMethod("minebex.module.pintuan.recom.list.get");
        recommendRequest.setPageNum(page);
        recommendRequest.setRequestListener(new RecommendListener(3));
        RequestSender.send(recommendRequest);
    }

    final class RecommendListener implements RequestListener<RecommendResult> {
        private int loadType;
        private OrderListLoader loader;

        public RecommendListener(int loadType) {
            this.loadType = loadType;
            this.loader = OrderListLoader.this;
        }

        @Override
        public void onComplete() {
            if (loader.callback != null)
                loader.callback.hideLoading();
        }

        @Override
        public void onSuccess(RecommendResult result) {
            // A missing list is handled like a failure, which rolls page back to the sent page.
            if (result.mRecList == null) {
                onError(new IllegalArgumentException("服务器下发非约定数据"));
                return;
            }

            RecommendData recData = new RecommendData();
            recData.applyResult(result);
            if (loader.callback != null) {
                // Checked before page is updated, so the response to a page-0 request is the first
                // page.
                loader.callback.showRecommend(recData, loader.page == 0);
            }
            loader.hasMore = result.hasMore;
            // Sending page 0 leaves page at 1, the next page to ask for.
            loader.page = recommendRequest.pageNum + 1;
            if (loader.callback != null)
                loader.callback.onOrdersLoaded(loadType);
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            loader.hasMore = false;
            loader.page = recommendRequest.pageNum;
            if (loader.callback != null) {
                loader.callback.onLoadError(loadType);
            }
        }
    }

    /**
     * 刷新；若当前订单列表为空，则重新请求猜你喜欢，否则重新请求订单列表
     */
    public final void refresh() {
        // In the empty state this asks for recommendations at the current page, which after a
        // successful load is the next page, not page 0.
        if (isEmpty) {
            loadRecommend();
        } else {
            loadOrders(3);
        }
    }

    public interface OrderListCallback {
        /**
         * isFirstPage is true when the shown cells came from page 1.
         */
        void showOrders(List<ItemCell> orderList, boolean isFirstPage);

        void showBottomTip(BottomTipModel bottomTip);

        void setHasMore(boolean hasMore);

        void showLoadingStart();

        void showLoading();

        void hideLoading();

        void hideRefreshing();

        /**
         * 订单列表加载完成
         *
         * @param loadType 加载类型
         */
        void onOrdersLoaded(int loadType);

        /**
         * 加载出错
         *
         * @param loadType 加载类型
         */
        void onLoadError(int loadType);

        void showRecommend(RecommendData data, boolean isFirstPage);

        void onEmptyPage();
    }
}

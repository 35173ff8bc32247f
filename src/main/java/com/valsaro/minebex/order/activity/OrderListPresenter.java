/*
 * Pages through the orders of one status tab and sends them to a view as cells. loadOrders sends
 * one request at a time; load types 1 and 2 restart from page 1, while loadMore continues from the
 * current page. Each result is converted to cells by services from the DependencyContainer, with
 * dividers inserted when that service exists. When the first page comes back empty, the presenter
 * switches to recommendations for the tab: page is reset to 0 and loadMore then pages
 * recommendations instead of orders. page and hasMore are shared between the order and
 * recommendation listeners.
 */
package com.valsaro.minebex.order.activity;

import com.valsaro.minebex.hbhotplugui.DependencyContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.hbhotplugui.di.NodeView;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.hotpotui.mapper.DividerInserter;
import com.valsaro.minebex.order.hotpotui.mapper.OrderListCellConverter;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.request.GetOrderListRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;

import java.util.List;

public class OrderListPresenter {
    /**
     * Cleared when an order page comes back empty or a recommendation result reports no more
     * pages.
     */
    public boolean hasMore;
    /**
     * True after the first order page came back empty; it makes loadMore fetch recommendations
     * instead of orders.
     */
    public boolean listEmpty;
    private GetOrderListRequest orderListRequest;
    /**
     * Next page to fetch: 1-based for orders, 0-based for recommendations after resetForRefresh.
     */
    private int page;
    private int type;
    private final DependencyContainer hotPlugManager;
    private GetRecommendRequest recommendRequest;
    private OrderListView view;

    public void setView(OrderListView view) {
        this.view = view;
    }

    public OrderListPresenter(OrderListView view, int type,DependencyContainer hotPlugManager) {
        this.page = 1;
        this.hasMore = true;
        this.listEmpty = false;
        this.view = view;
        this.type = type;
        this.hotPlugManager = hotPlugManager;
    }

    public void loadOrders(int LoadType) {
        // Ignored while an order request is still in flight.
        if (orderListRequest == null || orderListRequest.isFinished) {
            OrderListListener listitener = new OrderListListener(LoadType);
            // Types 1 and 2 restart at page 1 and notify the view right away; type 3, used by
            // loadMore, continues from the current page.
            if (LoadType == 1 || LoadType == 2) {
                resetToFirstPage();
                listitener.notifyStart();
            }
            orderListRequest = new GetOrderListRequest();
            orderListRequest.setPage(page);
            orderListRequest.setStatusTab(type);
            orderListRequest.setRequestListener(listitener);
            RequestGuard.addRequest(orderListRequest);
        }

    }

    private void resetToFirstPage() {
        page = 1;
        hasMore = true;
    }

    private void resetForRefresh() {
        // Page 0 makes the first recommendation result replace the list content, because
        // appendRecommend is told it is first when page is 0.
        page = 0;
        hasMore = true;
    }

    public void loadMore() {
        if (listEmpty) {
            loadRecommend();
        } else {
            loadOrders(3);
        }
    }

    private void loadRecommend() {
        if (recommendRequest == null || recommendRequest.isFinish()) {
            recommendRequest = GetRecommendRequest.createMyOrderTab(type);
            recommendRequest.setPageNum(page);
            recommendRequest.setRequestListener(new RecommendResultListener(3));
            RequestGuard.addRequest(recommendRequest);
        }
    }
    public interface OrderListView {
        public void onLoadStart(int type);

        public void showItems(List<ItemCell> cells, boolean first);

        public void appendRecommend(RecommendData data, boolean first);

        public void onLoadFailed(int type);

        public void onLoadSuccess(int type);

        public void onLoadEnd();

        public void onRestart();

        public void onListReady();
    }

    private class OrderListListener implements RequestListener<OrderListModel> {
        int type;

        public OrderListListener(int type) {
            this.type = type;
        }

        public void notifyStart() {
            if (view != null) {
                view.onLoadStart(type);
            }
        }

        @Override
        public void onComplete() {
            if (view != null) {
                view.onLoadEnd();
            }
            if (view != null) {
                view.onListReady();
            }
            // An empty first page makes the view restart and switches to recommendations starting
            // at page 0.
            if (listEmpty) {
                if (view != null) {
                    view.onRestart();
                }
                resetForRefresh();
                loadRecommend();
            }
        }

        @Override
        public void onSuccess(OrderListModel result) {
            OrderListCellConverter converter = (OrderListCellConverter) hotPlugManager.getService(NodeView.class);
            List<ItemCell> cells = converter.convert(result).getBodyCells();

            if (cells != null) {
                DividerInserter inserter = (DividerInserter) hotPlugManager.getService(CellBinder.class);
                cells = inserter != null ? inserter.process(cells) : cells;
                if (view != null) {
                    // The first flag is read before page is incremented, so only the page-1 result
                    // replaces the shown items.
                    view.showItems(cells, page == 1);
                }
            }
            // Page advances only on a non-empty result, e.g. page 1 with 10 cells moves to 2,
            // while an empty page clears hasMore and keeps page where it was.
            if (cells == null || cells.isEmpty()) {
                hasMore = false;
            } else {
                page++;
            }
            // page is still 1 after this result only if that result was empty, which marks the
            // whole list as empty.
            if (page == 1 && cells.size() == 0) {
                listEmpty = true;
            } else {
                listEmpty = false;
            }
            if (view != null) {
                view.onLoadSuccess(type);
            }
        }

        @Override
        public void onError(Exception e) {
            // A failure clears listEmpty, so the next loadMore retries orders rather than
            // recommendations.
            listEmpty = false;
            if (view != null) {
                view.onLoadFailed(type);
            }

        }

    }

    private class RecommendResultListener implements RequestListener<RecommendResult> {
        int type;

        public RecommendResultListener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(RecommendResult result) {
            RecommendData data = new RecommendData();
            data.applyResult(result);
            if (view != null) {
                // Page 0 marks the first recommendation page, which replaces the content; later
                // pages append.
                view.appendRecommend(data, page == 0);
            }
            hasMore = result.hasMore;
            // Advances past the page just loaded, e.g. pageNum 0 sets page to 1.
            page = recommendRequest.pageNum + 1;
            if (view != null) {
                view.onLoadSuccess(type);
            }
        }

        @Override
        public void onError(Exception e) {
            hasMore = false;
            // An error keeps page on the failed recommendation page, so the next loadMore retries
            // it.
            page = recommendRequest.pageNum;
            if (view != null) {
                view.onLoadFailed(type);
            }
        }

        @Override
        public void onComplete() {
            if (view != null) {
                view.onLoadEnd();
            }

        }
    }

}

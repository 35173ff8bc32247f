/*
 * Loads an order's detail for a view and then loads product recommendations based on that order.
 * loadDetail sends a detail request; on success, the item ids and footer are read from the
 * response's extra object, and the body is turned into cells by a converter and an optional filter
 * that both come from the DependencyContainer. When the detail request completes, recommendations
 * start from page 0 using the stored item ids. pageIndex and hasMore track paging, and
 * reloadRecommend continues or retries from the stored page. View callbacks carry type 1 for the
 * detail request and type 2 for the recommendation request, and every callback checks that the
 * view is non-null.
 */
package com.valsaro.minebex.order.activity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.DependencyContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.hbhotplugui.di.NodeView;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.hotpotui.mapper.CommonModelCellConverter;
import com.valsaro.minebex.order.hotpotui.mapper.SellerInfoFilter;
import com.valsaro.minebex.order.model.OrderConfirm;
import com.valsaro.minebex.order.model.OrderReturnApply;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.request.GetOrderDetailNewRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenter {
    /**
     * Service lookup: the NodeView key must give a CommonModelCellConverter and the CellBinder key
     * a SellerInfoFilter, because the results are cast to those types.
     */
    private final DependencyContainer hotPlugManager;
    /**
     * Set from "item_ids" in a detail response; while it is null or empty, no recommendation
     * request is sent.
     */
    private String itemIds;
    private List<Product> products;
    /**
     * Next recommendation page to request; 0 marks the result that replaces rather than appends.
     */
    private int pageIndex;
    private boolean hasMore;

    public OrderDetailPresenter(OrderDetailView view, DependencyContainer hotPlugManager) {
        this.view = view;
        this.products = new ArrayList<>();
        this.pageIndex = 0;
        this.hasMore = false;
        this.hotPlugManager = hotPlugManager;
    }

    public boolean hasMore() {
        return hasMore;
    }
    /**
     * ================= Recommend部分 ================
     */
    private GetRecommendRequest recommendRequest;

    /**
     * Only one recommendation request runs at a time; calls made while one is in flight are
     * ignored.
     */
    private void loadRecommend(int pageIndex) {
        if (recommendRequest == null || recommendRequest.isFinish()) {
            String itemIds = this.itemIds;
            if (!TextUtils.isEmpty(itemIds)) {
                recommendRequest = GetRecommendRequest.createMyOrderDetail(itemIds);
                recommendRequest.setPageNum(pageIndex);
                recommendRequest.setRequestListener(new SimpleListener<RecommendResult>() {

                    @Override
                    public void onComplete() {
                        if(view != null){
                            view.onLoadStart(2);
                        }
                    }

                    @Override
                    public void onSuccess(RecommendResult result) {
                        RecommendData data = new RecommendData();
                        data.applyResult(result);
                        if(view != null){
                            // First-page flag is read before pageIndex advances, e.g. pageIndex 0
                            // with pageNum 0 replaces the recommend data, and pageIndex then
                            // becomes 1.
                            view.appendRecommend(data, OrderDetailPresenter.this.pageIndex == 0);
                        }
                        OrderDetailPresenter.this.hasMore = result.hasMore;
                        OrderDetailPresenter.this.pageIndex = recommendRequest.pageNum + 1;
                        if(view != null){
                            view.onLoadFinished(2);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        OrderDetailPresenter.this.hasMore = false;
                        // An error keeps pageIndex on the failed page, so reloadRecommend asks for
                        // it again.
                        OrderDetailPresenter.this.pageIndex = recommendRequest.pageNum;
                        if(view != null){
                            view.onLoadError(e,2);
                        }
                    }

                });
                RequestGuard.addRequest(recommendRequest);
            }
        }
    }

    /**
     * Continues from the stored page, which is the next page after a success or the same page
     * after an error.
     */
    public void reloadRecommend() {
        loadRecommend(pageIndex);
    }

    /**
     * ================= Recommend部分 end ================
     */

    /**
     * ================= OrderDetail部分 ================
     */
    private OrderDetailPresenter.OrderDetailView view;
    private GetOrderDetailNewRequest detailRequest;
    private RequestListener<CommonModel> detailListener = new RequestListener<CommonModel>() {

        @Override
        public void onComplete() {
            // Recommendations restart from page 0 once the detail request completes, using
            // whatever item ids have been stored.
            loadRecommend(0);
            if(view != null){
                view.onLoadStart(1);
            }
        }

        @Override
        public void onSuccess(CommonModel result) {
            // Item ids and footer are read from extObj before the cells are built, so extObj must
            // be present in the result.
            parseItemIds(result.extObj);
            handleFooter(result.extObj);
            CommonModelCellConverter converter = (CommonModelCellConverter) hotPlugManager.getService(NodeView.class);
            List<ItemCell> cells = converter.convert(result).getBodyCells();
            if(cells != null && view != null ){
                SellerInfoFilter filter = (SellerInfoFilter) hotPlugManager.getService(CellBinder.class);
                // Without a filter service the converted cells are shown unchanged.
                List<ItemCell> filterList = filter != null ? filter.process(cells) : cells;
                view.showItems(filterList);
            }
            if(view != null){
                view.onLoadFinished(1);
            }
        }

        @Override
        public void onError(Exception e) {
            if(view != null ){
                view.onLoadError(e,1);
            }
        }

    };

    private void parseItemIds(JsonObject object) {
        // Only a primitive "item_ids" value is read; an array, an object or an absent key leaves
        // the previous value.
        if (object.has("item_ids") && object.get("item_ids").isJsonPrimitive()) {
            itemIds = object.get("item_ids").getAsString();
        }
    }

    private void handleFooter(JsonObject object) {
        if (object.has("footer")) {
            JsonObject footer = object.getAsJsonObject("footer");
            // When a footer is present it must contain "visible"; the properties are passed on
            // only when visible is true and the object is non-empty.
            boolean visible = footer.get("visible").getAsBoolean();
            if (visible) {
                JsonObject properties = footer.getAsJsonObject("properties");
                if (properties != null && properties.size() > 0) {
                    view.showFooter(properties);
                }
            }
        }

    }

    public void loadDetail(String oid) {
        // An in-flight detail request is finished before a new one replaces it.
        if (detailRequest != null && !detailRequest.isFinished) {
            detailRequest.finish();
        }
        detailRequest = new GetOrderDetailNewRequest();
        detailRequest.setOrderId(String.valueOf(oid));
        detailRequest.setRequestListener(detailListener);
        RequestGuard.addRequest(detailRequest);
    }
    /**
     * ================= OrderDetail部分 end ================
     */



    public interface OrderDetailView {
        /**
         * In the presenter's calls, type is 1 for the detail request and 2 for the recommendation
         * request.
         */
        void onLoadStart(int type);

        void showFooter(JsonObject properties);

        void appendRecommend(RecommendData data, boolean b);

        void onLoadError(Exception e, int type);

        void showItems(List<ItemCell> filterList);

        void onLoadFinished(int type);
    }

    private SimpleListener<OrderReturnApply> returnApplyListener = new SimpleListener<OrderReturnApply>() {
        @Override
        public void onSuccess(OrderReturnApply result) {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private SimpleListener<OrderReturnReasonList> returnReasonListener = new SimpleListener<OrderReturnReasonList>() {

        @Override
        public void onSuccess(OrderReturnReasonList result) {

        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }

    };

    private RequestListener<OrderConfirm> confirmListener = new RequestListener<OrderConfirm>() {

        @Override
        public void onSuccess(OrderConfirm result) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }

    };
}

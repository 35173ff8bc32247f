/*
 * Loads an order detail page in two sections and reports each one by number through
 * OrderDetailCallback. Section 1 is the order detail sent via MergeRequestSender, and section 2 is
 * a recommendation list. loadOrderDetail finishes any unfinished detail request and sends a new
 * one. mergeListener then parses the response into a CommonModel, records item_ids, shows the
 * footer and body cells (optionally without seller info cells), and calls loadRecommend(0) whether
 * the detail succeeded or failed. loadRecommend depends on the last recorded itemIds, and its
 * listener keeps recommendPage and hasMore in step with each response.
 */
package com.valsaro.minebex.order.activity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.mergerequest.MergeBaseApiRequest;
import com.valsaro.minebex.net.mergerequest.MergeRequestListener;
import com.valsaro.minebex.net.mergerequest.MergeRequestSender;
import com.valsaro.minebex.net.mergerequest.MergeRequestWrapper;
import com.valsaro.minebex.order.hotpotui.support.CommonModelConverter;
import com.valsaro.minebex.order.hotpotui.support.OrderListFlags;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.request.GetOrderDetailNewRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情loader
 */
public final class OrderDetailLoader {
    OrderDetailCallback callback;
    HotPlugEngine cellManager;

    public OrderDetailLoader(OrderDetailCallback callback, HotPlugEngine cellManager) {
        this.callback = callback;
        this.cellManager = cellManager;
    }

    /**
     * Page after the last recommendation response: success sets it to the sent page + 1, failure
     * resets it to the sent page so a retry repeats that page. For example, sending page 0 and
     * succeeding leaves 1.
     */
    int recommendPage = 0;
    GetRecommendRequest recommendRequest;
    /**
     * Set from the detail response's item_ids field when it is a primitive; while null or empty,
     * loadRecommend sends nothing.
     */
    String itemIds;
    /**
     * The cell list last passed to showItems, after seller-info filtering.
     */
    public List<ItemCell> items;
    boolean hasMore = false;

    /**
     * A call made while a recommendation request is still running is dropped, not queued.
     */
    final void loadRecommend(int page) {
        if (recommendRequest != null && !recommendRequest.isFinish())
            return;
        if (!TextUtils.isEmpty(itemIds)) {
            recommendRequest = GetRecommendRequest.createMyOrderDetail(itemIds);
            recommendRequest.setApiMethod("minebex.module.pintuan.recom.list.get");
            recommendRequest.setPageNum(page);
            recommendRequest.setRequestListener(new SimpleListener<RecommendResult>() {
                @Override
                public void onComplete() {
                    if (callback != null)
                        callback.onSectionFinished(2);
                }

                @Override
                public void onSuccess(RecommendResult result) {
                    RecommendData recData = new RecommendData();
                    recData.applyResult(result);
                    if (callback != null) {
                        // The first-page flag is read before recommendPage is advanced below, so
                        // the first response after a page-0 request reports true.
                        callback.showRecommend(recData, recommendPage == 0);
                    }
                    hasMore = result.hasMore;
                    recommendPage = recommendRequest.pageNum + 1;
                    if (callback != null)
                        callback.onSectionLoaded(2);
                }

                @Override
                public void onError(Exception e) {
                    hasMore = false;
                    // Rolling back to the sent page lets the next loadRecommend(recommendPage) ask
                    // for the same page again.
                    recommendPage = recommendRequest.pageNum;
                    if (callback != null)
                        callback.onLoadError(e, 2);
                }
            });
            RequestSender.send(recommendRequest);
        }
    }

    GetOrderDetailNewRequest orderDetailRequest;

    /**
     * Any unfinished earlier request is finished before the new one replaces the field the
     * listener matches results against. The id goes through String.valueOf, so a null id is sent
     * as the text "null".
     */
    public final void loadOrderDetail(String id, String captainFlag) {
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new GetOrderDetailNewRequest();
        orderDetailRequest.setOrderId(String.valueOf(id));
        if (!TextUtils.isEmpty(captainFlag)) {
            orderDetailRequest.setCaptainFlag(captainFlag);
        }
        MergeRequestWrapper req = new MergeRequestWrapper(orderDetailRequest);
        req.listener = mergeListener;
        MergeRequestSender.send(req);
    }

    /**
     * Shared by every detail request; it looks results up in both maps by the current
     * orderDetailRequest field at callback time.
     */
    private MergeRequestListener mergeListener = new MergeRequestListener() {

        @Override
        public void onResult(Map<MergeBaseApiRequest, Exception> exceptionMap, Map<MergeBaseApiRequest, String> dataMap) {
            Exception e = null;
            // e may stay null, for example when the data map simply has no entry, so onLoadError
            // can receive a null exception.
            if (exceptionMap != null)
                e = exceptionMap.get(orderDetailRequest);

            if (dataMap != null) {
                String s = dataMap.get(orderDetailRequest);
                if (s != null) {
                    CommonModel orderDetailNew = GsonUtils.fromJsonSafely(s, CommonModel.class);
                    if (orderDetailNew != null) {
                        JsonObject extObj = orderDetailNew.extObj;
                        // If item_ids is absent or not a primitive, the itemIds from an earlier
                        // load stays in place.
                        if (extObj.has("item_ids") && extObj.get("item_ids").isJsonPrimitive()) {
                            itemIds = extObj.get("item_ids").getAsString();
                        }

                        JsonObject footer = null;
                        // No footer key clears the footer with showFooter(null). A footer that is
                        // present but not visible, or that has empty properties, leads to no
                        // showFooter call at all, so the previous footer stays.
                        if (orderDetailNew.extObj.has("footer")) {
                            footer = orderDetailNew.extObj.getAsJsonObject("footer");
                            if (footer.get("visible").getAsBoolean()) {
                                final JsonObject properties = footer.getAsJsonObject("properties");
                                if (properties != null && properties.size() > 0) {
                                    callback.showFooter(properties);
                                }
                            }
                        } else
                            callback.showFooter(null);

                        cellManager.getComponent(HotPlugConverter.class);

                        List<ItemCell> items = CommonModelConverter.convert(orderDetailNew).bodyCells;
                        if (items != null) {
                            if (callback != null) {
                                // The component registered under CellListConverter is used as
                                // OrderListFlags; when none is registered, the cells pass through
                                // unfiltered.
                                OrderListFlags filter = (OrderListFlags) cellManager.getComponent(CellListConverter.class);
                                if (filter != null) {
                                    // 按配置去掉卖家信息cell
                                    List<ItemCell> filtered = new ArrayList<>(items.size());
                                    for (int i = 0; i < items.size(); i++) {
                                        // Seller info cells are dropped only when the filter's
                                        // enabled flag is set; all other cells keep their order.
                                        if (!(items.get(i) instanceof OrderSellerInfoCell) || !filter.enabled) {
                                            filtered.add(items.get(i));
                                        }
                                    }
                                    items = filtered;
                                }
                                callback.showItems(items);
                                // items is stored only when a callback exists to show it.
                                OrderDetailLoader.this.items = items;
                            }
                        }
                        // Section 1 is reported loaded whenever the model parsed, even if it
                        // produced no body cells.
                        if (callback != null)
                            callback.onSectionLoaded(1);
                    } else {
                        if (callback != null)
                            callback.onLoadError(e, 1);
                    }
                } else {
                    if (callback != null)
                        callback.onLoadError(e, 1);
                }
            } else {
                if (callback != null)
                    callback.onLoadError(e, 1);
            }
            // Runs on success and failure alike, before section 1 is reported finished. Its
            // sections 2 events arrive later.
            loadRecommend(0);
            if (callback != null)
                callback.onSectionFinished(1);
        }
    };

    /**
     * section: 1 订单详情, 2 推荐列表
     */
    public interface OrderDetailCallback {
        /**
         * A null argument means the response had no footer.
         */
        void showFooter(JsonObject footer);

        void showItems(List<ItemCell> items);

        void showRecommend(RecommendData recData, boolean isFirstPage);

        void onSectionLoaded(int section);

        void onSectionFinished(int section);

        void onLoadError(Exception e, int section);
    }
}

/*
 * Callbacks the order detail screen implements for OrderDetailLoader: it sends the loader's
 * request, sets the refresh and load-more indicators, reports errors, and renders the detail,
 * title area, code and recommendations.
 */
package com.valsaro.minebex.beiji.orderdetailv2;

import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.beiji.orderdetailv2.model.BeiJiOrderDetailModel;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

/**
 * @notes：贝集详情页接口
 */
public interface OrderDetailView {

    void setRefreshing(boolean refreshing);

    void setLoadingMore(boolean loadingMore);

    void handleException(Exception e);

    void showDetail(BeiJiOrderDetailModel beiJiOrderDetailModel);

    void showTitleArea(BeiJiOrderDetailModel.DataBean.TitleAreaBean titleArea);

    void showBeijiCode(String beijiCode);

    /**
     * OrderDetailLoader passes clear as true only for a retry load.
     */
    void showRecommendItems(List<RecommendItemsBean> recommendItems, String pageTrackData, boolean clear);

    void sendRequest(BaseApiRequest request);

}

/*
 * Receives the results of TravelDetailPresenter's requests. onStockLoaded gets null when the stock
 * request failed, and onCommentLoaded is called only after a successful comment request.
 */
package com.valsaro.minebex.family.productdetail.fragment;

import com.valsaro.minebex.family.productdetail.modle.TravelCommentResult;
import com.valsaro.minebex.family.productdetail.modle.TravelStockResult;

/**
 * 亲子游详情页：presenter 加载完成后回调
 */
public interface TravelDetailView {

    void onStockLoaded(TravelStockResult stockResult);

    void onCommentLoaded(TravelCommentResult commentResult);
}

/*
 * Sends stock and comment requests through RequestSender and forwards their results to a
 * TravelDetailView. Each kind of request is kept in its own field, and starting a new load of that
 * kind finishes the earlier one if it has not finished yet. Every listener checks view for null
 * before calling it. release() clears view first and then finishes both requests.
 */
package com.valsaro.minebex.family.productdetail.presenter;

import com.valsaro.minebex.family.productdetail.fragment.TravelDetailView;
import com.valsaro.minebex.family.productdetail.modle.TravelCommentResult;
import com.valsaro.minebex.family.productdetail.modle.TravelStockResult;
import com.valsaro.minebex.family.productdetail.request.ProductDetailCommentRequest;
import com.valsaro.minebex.family.productdetail.request.ProductDetailStockRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * 亲子游详情页：先取库存（页面内容在库存到达后展示），再取第一页点评。
 * 库存失败时按没有库存展示；release 后不再回调。
 */
public class TravelDetailPresenter {

    /**
     * Set to null by release(). Each listener reads this field when it fires, not when it was
     * created, so nothing reaches a page that has been released.
     */
    private TravelDetailView view;
    private ProductDetailStockRequest stockRequest;
    private ProductDetailCommentRequest commentRequest;

    public TravelDetailPresenter(TravelDetailView view) {
        this.view = view;
    }

    public void loadProduct(int productId) {
        // Only the newest stock request is kept. An unfinished earlier one is finished here before
        // the field is overwritten; otherwise release() could no longer reach it.
        if (stockRequest != null && !stockRequest.isFinished) {
            stockRequest.finish();
        }
        stockRequest = new ProductDetailStockRequest().setProductId(productId);
        stockRequest.setRequestListener(new RequestListener<TravelStockResult>() {
            @Override
            public void onSuccess(TravelStockResult result) {
                if (view != null) {
                    view.onStockLoaded(result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    // A failure is passed on as a null result, so onStockLoaded must accept null
                    // and treat it as having no stock.
                    view.onStockLoaded(null);
                }
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(stockRequest);
    }

    public void loadComments(int page, int productId) {
        if (commentRequest != null && !commentRequest.isFinished) {
            commentRequest.finish();
        }
        commentRequest = new ProductDetailCommentRequest().setProductId(productId).setPage(page);
        commentRequest.setRequestListener(new RequestListener<TravelCommentResult>() {
            @Override
            public void onSuccess(TravelCommentResult result) {
                if (view != null) {
                    view.onCommentLoaded(result);
                }
            }

            // Comment errors are ignored here, so a failed page load never calls onCommentLoaded.
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(commentRequest);
    }

    public void release() {
        // The view is cleared before the requests are finished. A listener that still fires
        // afterwards sees null and does nothing.
        view = null;
        if (stockRequest != null) {
            stockRequest.finish();
        }
        if (commentRequest != null) {
            commentRequest.finish();
        }
    }
}

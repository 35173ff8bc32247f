package com.valsaro.minebex.oversea.module.groupbuy.presenter;

import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaPromotion;
import com.valsaro.minebex.oversea.module.groupbuy.promotion.PromotionLoader;

/**
 * Loads the seckill promotion (its time slots) for the snap-up page and hands the result or the
 * error to the view.
 */
public class SnapUpPresenter implements PromotionLoader.PromotionCallback {
    private SnapUpView view;
    private PromotionLoader model;

    public SnapUpPresenter(SnapUpView view) {
        this.view = view;
        model = new PromotionLoader(this);
    }

    /**
     * A call made while the previous request is still running is dropped by the loader.
     */
    public void loadPromotion(int overseaId, int page) {
        model.loadPromotion(overseaId, page);
    }

    @Override
    public void onPromotionLoaded(OverseaPromotion promotion) {
        view.showPromotion(promotion);
    }

    @Override
    public void onPromotionFailed(Exception e) {
        view.showLoadError(e);
    }

    public interface SnapUpView {
        void showPromotion(OverseaPromotion promotion);

        void showLoadError(Exception e);
    }
}

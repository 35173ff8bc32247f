/*
 * Fetches one page of brands for a category and relays the parsed MilkDiaperBrandModel, or the
 * error, to the BrandCallback given at construction. The last request is kept so the loader can
 * tell whether it is still running; only one runs at a time.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperBrandModel;
import com.valsaro.minebex.oversea.module.milkdiaper.data.request.GetMilkDiaperBrandRequest;

/**
 * 分页获取更多品牌加载类
 */

public class MilkDiaperBrandLoader extends MilkDiaperBase {
    private GetMilkDiaperBrandRequest mRequest;
    private BrandCallback mCallback;

    public MilkDiaperBrandLoader(BrandCallback callback) {
        mCallback = callback;
    }

    public void loadBrands(String category, int page) {
        // While the previous request is unfinished, the call returns at once: the page is dropped,
        // not queued, and the callback never hears of it.
        if (mRequest != null && !mRequest.isFinished)
            return;
        mRequest = new GetMilkDiaperBrandRequest();
        mRequest.setCategory(category)
                .setPage(page);
        mRequest.setRequestListener(new SimpleListener<MilkDiaperBrandModel>() {
            @Override
            public void onSuccess(MilkDiaperBrandModel result) {
                mCallback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                mCallback.onError(e);
            }
        });
        RequestGuard.addRequest(mRequest);
    }

    /**
     * The loader passes a MilkDiaperBrandModel to onSuccess, so implementers should use that type
     * as T.
     */
    public interface BrandCallback<T> {
        void onSuccess(T data);

        void onError(Exception e);
    }
}

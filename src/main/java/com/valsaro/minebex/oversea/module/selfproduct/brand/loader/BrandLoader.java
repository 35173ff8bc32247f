/*
 * Loads one page of brands for a category and reports the parsed model or the error to the
 * callback given at construction. Each load call creates a new request with the category and page
 * as URL parameters and sends it. BrandPresenter uses it for both the first page and later pages.
 */
package com.valsaro.minebex.oversea.module.selfproduct.brand.loader;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.oversea.module.selfproduct.dto.MilkDiaperBrandModel;
import com.valsaro.minebex.oversea.module.selfproduct.request.GetMilkDiaperBrandRequest;

/**
 * Description: 自营海外品牌数据加载器
 */
public final class BrandLoader {

    /**
     * 网络请求
     */
    private GetMilkDiaperBrandRequest mRequest;

    /**
     * 异步回调
     */
    BrandLoadCallback callback;

    /**
     * 构造器
     */
    public BrandLoader(BrandLoadCallback callback) {
        // The callback is called in both result paths without a null check, so it must be
        // non-null.
        this.callback = callback;
    }

    /**
     * 请求
     *
     * @param layoutKey 品牌类型
     * @param page      页码
     */
    public final void load(@NonNull String layoutKey, @IntRange int page) {
        // While the last request is unfinished, further calls return at once, so a retry or
        // load-more issued during loading is dropped.
        if (mRequest != null && !mRequest.isFinished) return;

        mRequest = new GetMilkDiaperBrandRequest();
        mRequest.mUrlParams.put("category", layoutKey);
        mRequest.mUrlParams.put("page", page);
        mRequest.setRequestListener(new SimpleListener<MilkDiaperBrandModel>() {
            @Override
            public final void onSuccess(MilkDiaperBrandModel data) {
                callback.onSuccess(data);
            }

            @Override
            public final void onError(Exception e) {
                callback.onFailure(e);
            }
        });
        RequestSender.send(mRequest);
    }

    /**
     * 异步回调
     *
     * @param <T> 模型泛型
     */
    public interface BrandLoadCallback<T> {

        /**
         * 请求成功
         *
         * @param data 数据
         */
        void onSuccess(T data);

        /**
         * 请求失败
         *
         * @param exception 网络异常
         */
        void onFailure(Exception exception);
    }
}

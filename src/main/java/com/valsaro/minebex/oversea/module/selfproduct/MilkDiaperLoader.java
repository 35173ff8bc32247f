/*
 * Fetches one page of a milk and diaper list over the network and passes the result to the
 * fragment that created the loader, if that fragment implements the nested callback interface.
 * loadPage builds a new request for each call, adds the page number, and forwards success or error
 * to the callback.
 */
package com.valsaro.minebex.oversea.module.selfproduct;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.oversea.model.MilkDiaperList;
import com.valsaro.minebex.oversea.module.selfproduct.request.GetMilkDiaperRequest2;

public final class MilkDiaperLoader {

    /**
     * 网络请求
     */
    private GetMilkDiaperRequest2 request;

    /**
     * 异步回调
     */
    MilkDiaperLoadCallback callback;

    /**
     * 构造器
     */
    public MilkDiaperLoader(Fragment fragment) {
        // A fragment that does not implement the callback still gets requests sent, but the
        // results are dropped because callback stays null.
        if (fragment instanceof MilkDiaperLoadCallback) {
            this.callback = (MilkDiaperLoadCallback) fragment;
        }
    }

    /**
     * 请求
     *
     * @param page 页码
     */
    public final void loadPage(@IntRange int page) {
        // Calls made while the previous request is unfinished are ignored rather than queued, so a
        // page requested during loading is lost.
        if (request != null && !request.isFinished) return;

        request = new GetMilkDiaperRequest2();
        request.mUrlParams.put("page", page);
        request.setRequestListener(new SimpleListener<MilkDiaperList>() {
            @Override
            public final void onSuccess(MilkDiaperList data) {
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public final void onError(Exception e) {
                e.printStackTrace();
                if (callback != null) callback.onFailure(e);
            }
        });
        RequestSender.send(request);
    }

    /**
     * 异步回调
     */
    public interface MilkDiaperLoadCallback<T> {

        /**
         * 请求成功
         *
         * @param data 数据
         */
        void onSuccess(T data);

        /**
         * 请求失败
         *
         * @param exception 异常
         */
        void onFailure(Exception exception);
    }
}

/*
 * Loads one page of milk powder and diaper products for a category, sub-category and sort. The
 * result goes out on the default EventBus, not through a callback: a MilkDiaperModel on success,
 * or a MilkDiaperErrorEvent wrapping the exception. Screens must register with EventBus to receive
 * either. Only one request is in flight at a time.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperErrorEvent;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperModel;
import com.valsaro.minebex.oversea.module.milkdiaper.data.request.GetMilkDiaperRequest;

import de.greenrobot.event.EventBus;

/**
 * 获取奶粉尿不湿数据加载类
 */

public class MilkDiaperLoader extends MilkDiaperBase {

    private GetMilkDiaperRequest mRequest;

    public MilkDiaperLoader() {

    }

    public void loadDiapers(int page, String category, String subCategory, String sort) {
        // A call made while a request is still unfinished is dropped, so it produces no event of
        // either kind.
        if (mRequest != null && !mRequest.isFinished)
            return;

        mRequest = new GetMilkDiaperRequest();
        mRequest.setCategory(category)
                .setPage(page)
                .setSubCategory(subCategory)
                .setSort(sort);
        mRequest.setRequestListener(new SimpleListener<MilkDiaperModel>() {

            @Override
            public void onSuccess(MilkDiaperModel result) {
                EventBus.getDefault().post(result);
            }

            @Override
            public void onError(Exception e) {
                // Wrapping gives subscribers a module-specific type to listen for, distinct from
                // any other Exception posted on the same bus.
                EventBus.getDefault().post(new MilkDiaperErrorEvent(e));
            }
        });
        RequestGuard.addRequest(mRequest);
    }
}

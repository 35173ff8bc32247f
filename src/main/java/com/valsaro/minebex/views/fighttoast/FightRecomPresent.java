/*
 * Defines the GET request that fetches toast items for one scene and the callback that receives
 * its result. The controller creates a GetFightToastRequest, adds scene_id, attaches a
 * ToastRequestCallback and sends it. On success the callback removes null or invalid items and
 * passes the model to the listener. The request field is shared with the controller, which checks
 * isFinish so that requests do not overlap.
 */
package com.valsaro.minebex.views.fighttoast;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.Iterator;

final class FightRecomPresent {
    String sceneId;
    /**
     * Null until the controller sends its first fetch, then replaced by each later fetch.
     */
    GetFightToastRequest request;
    PresentListener listener;

    public FightRecomPresent(String sceneId, PresentListener listener) {
        this.sceneId = sceneId;
        this.listener = listener;
    }

    interface PresentListener {
        void onDataLoaded(FightToastModel model);
    }

    static class GetFightToastRequest extends BaseApiRequest<FightToastModel> {

        public GetFightToastRequest() {
            setApiMethod("minebex.module.buy.toast");
            setApiType(1);
            setRequestType(NetRequest.RequestType.GET);
            // page and page_size are fixed here, but scene_id has to be put in by the caller
            // before sending, because getRestUrl reads it.
            mUrlParams.put("page",1);
            mUrlParams.put("page_size",40);
        }

        @Override
        public String getRestUrl() {
            // With page 1, size 40 and scene app_toast_home, the path ends in
            // toast/1-40-app_toast_home.html.
            return String.format("%s/toast/%s-%s-%s.html", "https://sapi.shop.example",mUrlParams.get("page"),mUrlParams.get("page_size"),mUrlParams.get("scene_id"));
        }
    }

    final class ToastRequestCallback implements RequestListener {

        @Override
        public final void onComplete() {}

        @Override
        public final void onError(Exception e) {}

        @Override
        public final void onSuccess(Object result) {
            FightToastModel model = (FightToastModel) result;
            // The model is delivered only when its list is non-empty and all three timings are
            // positive. The list may still end up empty after filtering and be delivered.
            if (model != null && model.getList() != null && !model.getList().isEmpty() &&model.isValidity()) {
                // 过滤异常
                Iterator<FightToastModel.FightRecomItem> iterator = model.getList().iterator();
                // Items are removed through the iterator, which allows deletion during the walk.
                while (iterator.hasNext()) {
                    FightToastModel.FightRecomItem it = iterator.next();
                    if (it == null) {
                        iterator.remove();
                        continue;
                    }
                    if (!it.isValidity()){
                        iterator.remove();
                    }
                }
                listener.onDataLoaded(model);
            }
        }
    }
}

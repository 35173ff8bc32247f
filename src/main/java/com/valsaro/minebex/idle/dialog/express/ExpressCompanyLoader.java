/*
 * Fetches the list of express companies and reports the outcome to a callback given at
 * construction. Each call to requestCompanies finishes any unfinished earlier request and sends a
 * new one. Its listener turns a missing list into onFailure and an empty list into onEmpty.
 * Otherwise it passes a list of display names together with the full company records.
 */
package com.valsaro.minebex.idle.dialog.express;

import com.valsaro.minebex.idle.dialog.express.request.GetExpressCompanyRequest;
import com.valsaro.minebex.idle.dialog.express.response.ExpressCompanyResponse;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取快递公司信息的上下文
 */
public final class ExpressCompanyLoader {

    GetExpressCompanyRequest request;
    ExpressCompanyCallback callback;

    public ExpressCompanyLoader(ExpressCompanyCallback callback) {
        this.callback = callback;
    }

    public final void requestCompanies() {
        // An earlier request that has not finished is finished before the field is overwritten,
        // since the reference to it is lost afterwards.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new GetExpressCompanyRequest();
        request.setRequestListener(new ExpressCompanyListener());
        RequestSender.send(request);
    }

    public interface ExpressCompanyCallback {
        void onFailure();
        void onEmpty();
        void onLoaded(List<String> source, List<ExpressCompanyResponse.ExpressCompany> details);
    }

    final class ExpressCompanyListener implements RequestListener {

        @Override
        public final void onComplete() {
            if (callback == null) return;
        }

        @Override
        public final void onSuccess(Object data) {
            ExpressCompanyResponse result = (ExpressCompanyResponse) data;
            if (callback == null) return;

            // A null response or null list is routed through onError, so the callback sees it as
            // onFailure.
            if (result == null || result.companies == null) {
                onError(new Exception());
            } else {
                if (result.companies.size() == 0) {
                    callback.onEmpty();
                    return;
                }
                // 提取公司名称列表用于展示
                List<String> source = new ArrayList<>();
                // Names keep the order of result.companies, so index i in source matches index i
                // in details; for example, three companies give a three-element source list.
                for (int i = 0; i < result.companies.size(); i++) {
                    source.add(result.companies.get(i).companyName);
                }
                callback.onLoaded(source, result.companies);
            }
        }

        @Override
        public final void onError(Exception e) {
            if (callback == null) return;

            callback.onFailure();
        }
    }
}

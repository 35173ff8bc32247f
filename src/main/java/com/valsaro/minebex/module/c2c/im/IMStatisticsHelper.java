/*
 * Logs a merchant-consultation statistic to the server through a single GET request held in a
 * static field, so repeated calls never queue a second request while one is still pending.
 */
package com.valsaro.minebex.module.c2c.im;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.orhanobut.logger.Logger;

public class IMStatisticsHelper {
    private static IMConsultStatisticsRequest consultRequest;

    public static void sendConsultStatistics() {
        // A new request is built only when none exists or the last one has finished; calls made in
        // the meantime are dropped.
        if (consultRequest == null || consultRequest.isFinished) {
            consultRequest = new IMConsultStatisticsRequest();
            consultRequest.setLogType(1);
            MineBexApplication.getApp().getRequestQueue().add(consultRequest);

            Logger.t("IMStatistics").d("发送商家咨询统计", new Object[0]);
        }
    }

    public static class IMConsultStatisticsRequest extends BaseApiRequest<CommonData> {
        public IMConsultStatisticsRequest() {
            setApiMethod("minebex.im.user.statistics.log");
            setRequestType(RequestType.GET);
        }

        public IMConsultStatisticsRequest setLogType(int type) {
            mUrlParams.put("log_type", String.valueOf(type));
            return this;
        }
    }
}

/*
 * Sends the merchant-consult statistics log as a GET request with log_type 1. A single static
 * request is kept, so a new one is built and queued through RequestGuard only when there is none
 * yet or the previous one has finished. Calls made while a request is still running are dropped.
 */
package com.valsaro.minebex.c2c.im;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class IMStatisticsHelper {

    private static IMConsultStatisticsRequest statisticsRequest;

    /**
     * 发送商家咨询统计请求
     */
    public static void sendConsultStatistics() {
        // This check keeps at most one consult log in flight. A second call before the first
        // finishes sends nothing.
        if (statisticsRequest == null || statisticsRequest.isFinished) {
            statisticsRequest = new IMConsultStatisticsRequest();
            statisticsRequest.setLogType(1);
            RequestGuard.addRequest(statisticsRequest);
            com.orhanobut.logger.Logger.t("IMStatistics").d("发送商家咨询统计", new Object[0]);
        }
    }

    /**
     * A GET request to the statistics log API method. Its only URL parameter is log_type.
     */
    public static class IMConsultStatisticsRequest extends BaseApiRequest<CommonData> {

        public IMConsultStatisticsRequest() {
            setApiMethod("minebex.im.user.statistics.log");
            setRequestType(NetRequest.RequestType.GET);
        }

        /**
         * 1、商家咨询统计
         */
        public IMConsultStatisticsRequest setLogType(int logType) {
            // The value is stored as a string in the URL parameters, and the request is returned
            // for chaining.
            mUrlParams.put("log_type", String.valueOf(logType));
            return this;
        }
    }
}

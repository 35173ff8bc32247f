/*
 * Reports a merchant consultation statistic with a GET to the IM user statistics API using
 * log_type 1. The last request is kept in a static field, so a new report is skipped while the
 * previous one is unfinished.
 */
package com.valsaro.minebex.message.im;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * IM 统计上报工具类
 */
public final class IMStatisticsHelper {

    private static IMConsultStatisticsRequest consultRequest;

    /**
     * 发送商家咨询统计请求
     */
    public static void sendConsultStatistics() {
        // consultRequest is null before the first call; after that, isFinished decides whether a
        // new report is sent.
        if (consultRequest != null && !consultRequest.isFinished) {
            return; // 前一请求没发完
        }
        consultRequest = new IMConsultStatisticsRequest();
        consultRequest.mUrlParams.put("log_type", "1");
        RequestSender.send(consultRequest);
        com.orhanobut.logger.Logger.t("IMStatistics").d("发送商家咨询统计", new Object[0]);
    }

    public static class IMConsultStatisticsRequest extends BaseApiRequest<CommonData> {

        public IMConsultStatisticsRequest() {
            setApiMethod("minebex.im.user.statistics.log");
            setRequestType(NetRequest.RequestType.GET);
        }
    }
}

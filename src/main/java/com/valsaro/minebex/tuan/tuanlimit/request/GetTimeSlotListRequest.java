/*
 * Describes the request for the flash-sale home page's time slots, typed to TimeSlotListModel,
 * with API type 1 and a fixed REST URL.
 */
package com.valsaro.minebex.tuan.tuanlimit.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.tuanlimit.model.TimeSlotListModel;

/**
 * 获取抢购首页时段信息
 */
public class GetTimeSlotListRequest extends BaseApiRequest<TimeSlotListModel> {

    public GetTimeSlotListRequest() {
        setApiMethod("minebex.martshow.home.timeslot");
        setApiType(1);
    }

    /**
     * The URL is constant, so nothing set on this request changes where it goes.
     */
    @Override
    public String getRestUrl() {
        return String.format("%s/martshow/time/marttuan.html", "http://api.shop.example");
    }

}

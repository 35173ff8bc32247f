/*
 * Describes the API call that fetches home-page time slots, with a fixed method name, API type 1
 * and a fixed REST URL, and types its response as MsTimeSlotModel.
 */
package com.valsaro.minebex.martshow.home.request;

import com.valsaro.minebex.martshow.home.model.MsTimeSlotModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class TimeSlotRequest extends BaseApiRequest<MsTimeSlotModel>{

    public TimeSlotRequest() {
        setApiMethod("minebex.martshow.home.timeslot");
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
      return String.format("%s/martshow/time/home.html", "http://sapi.mall.example");
    }
}

/*
 * Carries the outcome of a request click event, which EventCenter posts on the EventBus: a success
 * flag, the originating event, and the response, which is null on error.
 */
package com.valsaro.minebex.hbhotplugui.callback;

import com.valsaro.minebex.hbhotplugui.clickevent.RequestClickEvent;
import com.valsaro.minebex.model.CommonData;

public class EventResults {
    public static class Result {
        public boolean success;
        public RequestClickEvent action;
        public CommonData response;

        public Result(boolean success, RequestClickEvent event, CommonData commonData) {
            this.success = success;
            this.action = event;
            this.response = commonData;
        }
    }
}

/*
 * Event posted on the default EventBus when a bundling load fails, pairing the exception with the
 * page that was requested.
 */
package com.valsaro.minebex.oversea.module.bundling.data.model;

import com.valsaro.android.nuwa.Hack;

public class RequestErrorEvent {
    public Exception exception;
    public int page;

    public RequestErrorEvent(Exception exception, int page) {
        this.exception = exception;
        this.page = page;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

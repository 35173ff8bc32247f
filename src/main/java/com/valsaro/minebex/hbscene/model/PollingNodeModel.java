/*
 * Gson model for one polling setting: a method string, an interval count and an open flag, read
 * and written through plain getters and setters.
 */
package com.valsaro.minebex.hbscene.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PollingNodeModel extends MineBexBaseModel {
    @SerializedName("method")
    private String method;

    @SerializedName("intervals")
    private int intervals;

    @SerializedName("open")
    private boolean open;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * No unit is stated here; the value is 0 when the JSON omits "intervals".
     */
    public int getIntervals() {
        return intervals;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }

    /**
     * This is false when "open" is missing from the JSON.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}

/*
 * One saved reminder, with keys matching the field names.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverseaRemindEvent extends MineBexBaseModel {

    @Expose
    public long beginTime;
    @Expose
    public int oid;
    @Expose
    public String title;
    @Expose
    public int iid;
}

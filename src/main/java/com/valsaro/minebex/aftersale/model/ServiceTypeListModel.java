/*
 * Gson model for a service type response: a success flag, a message, the order ids oid and oiid,
 * the list of service types and the refund flag and type.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ServiceTypeListModel extends MineBexBaseModel {

    @Expose
    @SerializedName("successs")
    public boolean isSuccess;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("oid")
    public String oid;
    @Expose
    @SerializedName("oiid")
    public String oiid;
    @Expose
    @SerializedName("data")
    public List<ServiceTypeData> serviceTypeDatas;
    /**
     * Carried as an int from the is_refund key, not a boolean.
     */
    @Expose
    @SerializedName("is_refund")
    public int is_refund;
    @Expose
    @SerializedName("refund_type")
    public String refundType;

}

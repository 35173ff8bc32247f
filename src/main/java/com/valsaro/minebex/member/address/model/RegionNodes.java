/*
 * Gson model for a region tree. One class serves both as the reply wrapper, through success and
 * message, and as every node, which holds its own id, its parent's id and name. Child regions sit
 * in region_lists, so nodes can nest to any depth.
 */
package com.valsaro.minebex.member.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * A node whose region_lists is null or empty has no child regions in the reply.
 */
public class RegionNodes extends MineBexBaseModel {
    /**
     * 是否成功
     */
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
    /**
     * 返回提示信息
     */
    @Expose
    @SerializedName("message")
    public String mMessage;
    /**
     * 地区ID
     */
    @Expose
    @SerializedName("id")
    public String mId;
    /**
     * 父地区ID
     */
    @Expose
    @SerializedName("parent_id")
    public String mParentId;
    /**
     * 地区名
     */
    @Expose
    @SerializedName("name")
    public String mName;
    /**
     * 地区集合
     */
    @Expose
    @SerializedName("region_lists")
    public List<RegionNodes> mRegionLists;
}

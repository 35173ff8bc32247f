/*
 * Gson-mapped point history: a count field plus the entries parsed from the point_records array.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointRecordList extends MineBexBaseModel{

    @Expose
    public int count;

    @Expose
    @SerializedName("point_records")
    public List<PointRecord> pointRecordList;
}

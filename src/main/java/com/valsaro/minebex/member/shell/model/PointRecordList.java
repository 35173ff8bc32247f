/*
 * Gson target for a batch of shell-point records: the point_records array becomes a list of
 * PointRecord entries, next to a count.
 */
package com.valsaro.minebex.member.shell.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PointRecordList extends MineBexBaseModel {

    @Expose
    public int count;

    @Expose
    @SerializedName("point_records")
    public List<PointRecord> pointRecordList;

}

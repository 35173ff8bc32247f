/*
 * Gson model for the district-list response: a success flag, a message shown when that flag is
 * false, and a list of areas, each carrying its own list of districts. The activity feeds the
 * areas to the area list, and the area list hands one area's districts to the district list.
 */
package com.valsaro.minebex.life.module.enter.area;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BussinessDistrictDTO extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("business_district_info")
    public List<AreaInfoModel> businessDistrictInfo;

    /**
     * One area: its id, which is matched against the selected area id, its display name, and the
     * districts inside it.
     */
    public class AreaInfoModel extends MineBexBaseModel {
        @SerializedName("area_id")
        public int areaId;
        @SerializedName("area_name")
        public String areaName;
        @SerializedName("district_list")
        public List<DistrictListModel> districtList;
    }

    /**
     * One district: its id, matched against the selected district id, and its display name.
     */
    public class DistrictListModel extends MineBexBaseModel {
        @SerializedName("district_id")
        public int districtId;
        @SerializedName("district_name")
        public String districtName;

    }
}

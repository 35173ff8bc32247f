/*
 * Serializable response object that Gson fills from a JSON reply: a success flag, tracking and
 * recommendation ids, a list of item models, and an error code and message.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 首页新人鲜亮抢model
 */
public class MartShowIndexXianliangqiangModel implements Serializable {
    @Expose
    @SerializedName("is_success")
    public boolean isSuccess;
    @Expose
    @SerializedName("page_track_data")
    public String pageTrackData;

    @Expose
    @SerializedName("recom_id")
    public String recomId;
    /**
     * Null if the key is absent; each element is parsed as an item model.
     */
    @Expose
    @SerializedName("recom_items")
    public List<MartShowIndexXianliangqiangItemModel> recomItems;


    /**
     * Stays 0 when error_code is absent.
     */
    @Expose
    @SerializedName("error_code")
    public int errorCode;
    @Expose
    @SerializedName("error_msg")
    public String errorMsg;

    public MartShowIndexXianliangqiangModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

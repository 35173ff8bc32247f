/*
 * A review tag with an id, a cixing value read into xing, a name, a count and a not_show_detail
 * int flag; the unannotated-name fields use their own names as keys.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RatingTag extends MineBexBaseModel {
    @Expose
    @SerializedName("tag_id")
    public int id;

    @Expose
    @SerializedName("cixing")
    public int xing;

    @Expose
    public String name;

    @Expose
    public int count;

    @Expose
    public int not_show_detail;
}

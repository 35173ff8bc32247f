/*
 * Pair of a name and an object id, both Strings, that Gson fills from name and obj_id.
 * ProductDetail holds these in its literal_ats and literal_circles lists.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Literal extends MineBexBaseModel {

    /**
     * \u540d\u5b57(@xxx,\u8bdd\u9898\u7b80\u5355\u6807\u7b7e#\u7b49).
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * \u70b9\u51fbitem
     */
    @Expose
    @SerializedName("obj_id")
    public String mObjId;

}

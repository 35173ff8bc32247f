/*
 * Holds one shop sub-category that Gson fills from a JSON object. The int id and the string name
 * are read from the keys class_id and name.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/*
 *店铺的子分类列表
 */
public class ShopSubClassificationItem extends MineBexBaseModel {
    /**
     * When class_id is missing from the JSON, this stays at 0, the int default.
     */
    @SerializedName("class_id")
    @Expose
    public int mClassId;

    /**
     * When the name key is absent, this stays null.
     */
    @SerializedName("name")
    @Expose
    public String mClassName;

    public ShopSubClassificationItem() {
        // never true; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

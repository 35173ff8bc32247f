/*
 * A custom category with its name, id and the MartShowItem entries shown under it. Because the
 * class is Serializable, Java serialization also needs every MartShowItem in the list to be
 * serializable.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowItem;

import java.io.Serializable;
import java.util.List;

public class MartShowCustomCateItemModel extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("cate_name")
    public String mCateName;

    @Expose
    @SerializedName("cate_id")
    public int mCateId;

    @Expose
    @SerializedName("martshow_items")
    public List<MartShowItem> mMartShowList;

}

/*
 * Gson-mapped page of the user's saved addresses, returned by the address list request. It exposes
 * its addresses through ListModel, so list-handling code can read them without knowing the JSON
 * key.
 */
package com.valsaro.minebex.member.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AddressList extends MineBexBaseModel implements ListModel<Address>{

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * 当前是第几页
     */
    @Expose
    @SerializedName("page")
    public int mPage;

    /**
     * 每页的item数
     */
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("addresses")
    public List<Address> mAddress;// 地址列表

    @Override
    public List<Address> getList() {
        // May return null when the response has no addresses key, since Gson then leaves the field
        // unset.
        return mAddress;
    }
}

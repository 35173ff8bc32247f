/*
 * Holds one page of addresses as Gson reads it, with page number, total count and page size beside
 * the list; getList hands ListContainer users that same list, null if the JSON had none.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;

import java.util.List;

public class AddressList extends MineBexBaseModel implements
        ListContainer<Address> {
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("addresses")
    public List<Address> mAddress;

    @Override
    public List<Address> getList() {
        return mAddress;
    }
}

/*
 * Carries one page of addresses read from JSON, with the total count, the page number and the page
 * size, and hands the address list to generic list code through ListContainer.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AddressList extends MineBexBaseModel implements ListContainer<Address> {

    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("addresses")
    public List<Address> mAddress;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    public AddressList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Address> getList() {
        // Gives back the field itself, so callers see null when the addresses key was absent.
        return mAddress;
    }
}

/*
 * Paged Gson model of recommended group orders. The JSON array fightgroup_orders fills
 * mFightGroupOders, which getList returns directly as the ListContainer contents.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class FightRecomGroupList extends PagedModel implements ListContainer<FightRecomItem> {

    @Expose
    @SerializedName("fightgroup_orders")
    public List<FightRecomItem> mFightGroupOders;

    @Override
    public List<FightRecomItem> getList() {
        return mFightGroupOders;
    }
}

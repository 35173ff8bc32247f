/*
 * Holds a list of HotSpotList entries as one BizModel2 value, keeping the reference it is given.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.bizview.model.BizModel2;

import java.util.List;

public final class HotSpotListHolder implements BizModel2 {

    public List<HotSpotList> hotSpots;

    public HotSpotListHolder(List<HotSpotList> list) {
        hotSpots = list;
    }

}

/*
 * Wraps the hot-spot lists. isValid returns true only for a non-null, non-empty list.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 店铺装修
 */
public class Decoration extends MineBexBaseModel {
    public List<HotSpotList> hotSpotLists;

    public boolean isValid() {
        return hotSpotLists != null && hotSpotLists.size() != 0;
    }
}

/*
 * Holds a titled, two-level listing that Gson fills from JSON. Each group has its own title and a
 * list of links, and each link pairs a display name with a target string.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AllBlockListResult extends MineBexBaseModel {

    @Expose
    @SerializedName("group")
    public List<BlockGroup> mBlockGroups;

    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * One entry of the "group" array; its items list stays null when the key is missing.
     */
    public static class BlockGroup {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("items")
        public List<BlockItemLink> items;
    }

    public static class BlockItemLink {
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("target")
        public String target;
    }
}

/*
 * Top title menu data parsed from JSON: key first holds a list of menu item strings and key second
 * one right-icon item, while the constants list six known item values.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtDetailTopTitleMenuArea extends MineBexBaseModel  {
    /**
     * Has no default, so it stays null when the key is missing.
     */
    @Expose
    @SerializedName("first")
    public List<String> menuItems;

    @Expose
    @SerializedName("second")
    public String topTitleRightIconItem;

    public static final String MENU_ITEM_FEEDBACK = "feedback";
    public static final String MENU_ITEM_FOOTPRINT = "footprint";
    public static final String MENU_ITEM_MESSAGE = "message";
    public static final String MENU_ITEM_CART = "cart";
    public static final String MENU_ITEM_HOME = "home";
    public static final String MENU_ITEM_SHARE = "share";
}

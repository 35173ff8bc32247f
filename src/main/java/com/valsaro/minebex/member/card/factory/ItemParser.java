/*
 * Lets CardItemFactory hand both JSON parsing and creator lookup to one pluggable object.
 */
package com.valsaro.minebex.member.card.factory;

import com.valsaro.minebex.member.card.module.CommonItemInfo;

import org.json.JSONObject;

public interface ItemParser extends CreatorProvider{

    /**
     * Returning null lets CardItemFactory try the next parser.
     */
    CommonItemInfo parseItem(JSONObject jitem, String... params);
}

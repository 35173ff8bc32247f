/*
 * Lets an item's data link itself to the other items of its batch.
 */
package com.valsaro.minebex.member.card.fragment;

import com.valsaro.minebex.member.card.module.CommonItemInfo;

import java.util.List;

public interface ItemLinkable {
    void linkSiblings(List<CommonItemInfo> originItems, CommonItemInfo all);
}

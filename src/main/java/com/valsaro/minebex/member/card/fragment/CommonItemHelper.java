/*
 * Prepares a freshly fetched batch before it is appended: each item whose data implements
 * ItemLinkable first links itself against the batch, and then SiblingInfo fills sibling links
 * between the existing list and the batch.
 */
package com.valsaro.minebex.member.card.fragment;

import com.valsaro.minebex.member.card.module.CommonItemInfo;
import com.valsaro.minebex.member.card.module.SiblingInfo;

import java.util.List;

public final class CommonItemHelper {

    /**
     * 拼接新的列表时，填充sibling并且回调ItemLinkable
     *
     * @param originItems 原始数据源
     * @param newItems    新加入列表item
     */
    public static void attachItems(List<CommonItemInfo> originItems, List<CommonItemInfo> newItems) {
        resolveItemData(newItems);
        SiblingInfo.addSiblingInfo(originItems, newItems);
    }

    private static void resolveItemData(List<CommonItemInfo> newItems) {
        if (newItems == null) return;
        for (int i = 0; i < newItems.size(); i++) {
            if (newItems.get(i) == null || newItems.get(i).getItemData() == null) {
                continue;
            }
            Object data = newItems.get(i).getItemData();
            if (data == null) continue;
            // linkSiblings is passed the new batch, not the original list, together with the item
            // itself; null items and null data were skipped above.
            if (data instanceof ItemLinkable) {
                ((ItemLinkable) data).linkSiblings(newItems, newItems.get(i));
            }
        }
    }
}

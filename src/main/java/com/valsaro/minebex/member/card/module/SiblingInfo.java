/*
 * Links page items to their neighbours: each SiblingInfo holds the previous and next item, and
 * addSiblingInfo builds these links when a batch of new items is appended after items already
 * shown.
 */
package com.valsaro.minebex.member.card.module;

import java.util.ArrayList;
import java.util.List;

public class SiblingInfo {

    /**
     * Typed as Object; addSiblingInfo stores CommonItemInfo instances here.
     */
    private Object mPrevious;
    private Object mNext;

    public Object getNextInfo() {
        return mNext;
    }

    public void setNextInfo(Object next) {
        mNext = next;
    }

    public Object getPreviousInfo() {
        return mPrevious;
    }

    public void setPreviousInfo(Object previous) {
        mPrevious = previous;
    }

    /**
     * Implemented by items such as CommonItemInfo that store the links built here.
     */
    public interface SiblingDataInterface {
        public SiblingInfo getSiblingInfo();
        public void setSiblingInfo(SiblingInfo siblingInfo);
    }

    /**
     * Neither list is changed; nulls and items of type MAINITEM_TYPE_NONE without data are
     * skipped, the kept old items come first, and only new items from startPos on get fresh links.
     * Example: old [A, B] and new [C, blank, D] give [A, B, C, D] with startPos 2, so C links to B
     * and D, and D links only back to C.
     */
    public static void addSiblingInfo(List<CommonItemInfo> disCardsInPage, List<CommonItemInfo> separatedTabsblocks) {
        if (disCardsInPage == null || separatedTabsblocks == null) {
            return; // nothing need to do
        }

        // strip empty data item
        List<CommonItemInfo> listAll = new ArrayList<>();
        for (int i = 0; i < disCardsInPage.size(); ++i) {
            CommonItemInfo info = disCardsInPage.get(i);
            if (info == null) {
                continue;
            }
            if (info.getType() == CommonItemInfo.MAINITEM_TYPE_NONE && info.getItemData() == null) {
                continue;
            }
            listAll.add(disCardsInPage.get(i));
        }
        int startPos = listAll.size();
        for (int i = 0; i < separatedTabsblocks.size(); ++i) {
            CommonItemInfo info = separatedTabsblocks.get(i);
            if (info == null) {
                continue;
            }
            if (info.getType() == CommonItemInfo.MAINITEM_TYPE_NONE && info.getItemData() == null) {
                continue;
            }
            listAll.add(separatedTabsblocks.get(i));
        }
        for (int i = startPos; i < listAll.size(); ++i) {
            CommonItemInfo info = listAll.get(i);
            if (info == null) { // 防护
                continue;
            }
            SiblingInfo siblingInfo = new SiblingInfo();
            if (i > 0) {
                siblingInfo.setPreviousInfo(listAll.get(i - 1));
            }
            if (i < listAll.size() - 1) {
                siblingInfo.setNextInfo(listAll.get(i + 1));
            }
            info.setSiblingInfo(siblingInfo);
        }
        // 修复下新老数据列表边界
        if (startPos > 0 && startPos < listAll.size() && listAll.get(startPos - 1) != null && listAll.get(startPos - 1).getSiblingInfo() != null) {
            // The last old item was linked before the new items existed, so its next is pointed at
            // the first new item, B to C in the example; it is left alone when it has no
            // SiblingInfo.
            listAll.get(startPos - 1).getSiblingInfo().setNextInfo(listAll.get(startPos));
        }
    }
}

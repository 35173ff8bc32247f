/*
 * Turns a recommendation response into rows of two items for a two-column list. reset replaces the
 * rows and title from one MartShowRecommend; add appends rows from a later page and keeps the
 * title. Each row is a MartShowRecomItemWrapper that reports both items' ids and tracking text to
 * analytics and files each item under its page in fillPagedMap.
 */
package com.valsaro.minebex.martshow.firsttabpage.recommend.model;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartShowRecomItem1x2 extends MineBexBaseModel {

    private String mRecomTitle = "";
    private List<MartShowRecomItemWrapper> mData = new ArrayList<MartShowRecomItemWrapper>();

    public String getRecomTitle() {
        return mRecomTitle;
    }

    public List<MartShowRecomItemWrapper> getList() {
        return mData;
    }

    /**
     * Must run before add for the first page, since only reset sets the title and clears old rows.
     */
    public void reset(MartShowRecommend srcItem) {
        mData.clear();
        mRecomTitle = srcItem.mRecomTitle;
        List<MartShowRecomItem> list = srcItem.mItemList;
        int size = (list == null) ? 0 : list.size();
        // Integer division drops an odd last item: 5 items give pageSize 2, pairing (0,1) and
        // (2,3) and leaving item 4 out. A null or empty list adds no rows.
        int pageSize = size / 2;
        for (int i = 0; i < pageSize; ++i) {
            int i2 = i * 2;
            int i1 = i2 + 1;
            // Each new wrapper is an inner-class instance bound to this object.
            mData.add(new MartShowRecomItemWrapper(list.get(i2), i1 >= size ? null : list.get(i1)));
        }
    }

    /**
     * Same pairing as reset, but rows are appended after the existing ones and mRecomTitle is left
     * unchanged.
     */
    public void add(MartShowRecommend srcItem) {
        List<MartShowRecomItem> list = srcItem.mItemList;
        int size = (list == null) ? 0 : list.size();
        int pageSize = size / 2;
        for (int i = 0; i < pageSize; ++i) {
            int i2 = i * 2;
            int i1 = i2 + 1;
            mData.add(new MartShowRecomItemWrapper(list.get(i2), i1 >= size ? null : list.get(i1)));
        }
    }

    public class MartShowRecomItemWrapper extends MineBexBaseModel {
        public MartShowRecomItem left;
        public MartShowRecomItem right;

        public MartShowRecomItemWrapper(MartShowRecomItem l, MartShowRecomItem r){
            left = l;
            right = r;
        }

        @Override
        public String analyseId() {
            // Ids 11 and 12 give "11,12"; if either side is null the row reports "".
            if (left != null && right != null)
                return left.mIId + "," + right.mIId;
            return "";
        }

        @Override
        public String analyseIdTrackData() {
            if (left != null && right != null)
                return left.item_track_data + "," + right.item_track_data;
            return "";
        }

        @Override
        public void fillPagedMap(Map<Object, Object> modelListMap, HashMap<Object, IdAnalyse.PagedToStringList> pagedToStringsMap) {
            // modelListMap maps each item to its page; an item with no page entry is skipped.
            Object page = modelListMap.get(left);
            if (page != null) {
                // The list for a page is created on first use, so items from the same page gather
                // in one PagedToStringList.
                if (pagedToStringsMap.get(page) == null) {
                    pagedToStringsMap.put(page, new IdAnalyse.PagedToStringList());
                }
                pagedToStringsMap.get(page).add(left);
            }
            if (right != null) {
                page = modelListMap.get(right);
                if (page != null) {
                    if (pagedToStringsMap.get(page) == null) {
                        pagedToStringsMap.put(page, new IdAnalyse.PagedToStringList());
                    }
                    pagedToStringsMap.get(page).add(right);
                }
            }
        }
    }
}

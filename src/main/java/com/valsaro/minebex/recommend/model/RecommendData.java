/*
 * Holds a recommendation feed. applyResult turns a server result into rows of two items each and
 * keeps the title, recomId and track data alongside them. Each RecommendWrapper reports its item
 * ids and recomId for analytics and sorts its items into paged lists.
 */
package com.valsaro.minebex.recommend.model;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐流数据结构
 */
public final class RecommendData {
    public String title;
    public List<RecommendWrapper> wrappers = new ArrayList<>();
    public List<BB1X2Item> recList;
    public String recomId;
    public String pageTrackData;

    /**
     * 转化接口返回的数据结构
     */
    public final void applyResult(RecommendResult data) {
        // Rows are cleared first, so a null result leaves an empty feed while title, recomId and
        // the other fields keep their previous values.
        wrappers.clear();
        if (data != null) {
            title = data.mTitle;
            recomId = data.mRecomId;
            pageTrackData = data.pageTrackData;
            recList = data.mRecList;
            // Items are paired, so n items give (n+1)/2 rows. For example, 5 items yield (0,1),
            // (2,3) and (4, null); a null list gives no rows.
            for (int i = 0, urlSize = data.mRecList == null ? 0 : data.mRecList.size(); i < (urlSize + 1) / 2; ++i) {
                wrappers.add(new RecommendData.RecommendWrapper(recomId, data.mRecList.get(2 * i),
                        (2 * i + 1) >= urlSize ? null : data.mRecList.get(2 * i + 1)));
            }
        }
    }

    /**
     * 推荐列表的模型
     * 组要是包着2个解析的道具
     */
    public static class RecommendWrapper extends MineBexBaseModel {
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_HEADER = 1;

        public int mType = TYPE_ITEM;
        public final BB1X2Item left;
        public final BB1X2Item right;
        public final String recomId;

        public RecommendWrapper(String recomId, BB1X2Item left, BB1X2Item right) {
            this.recomId = recomId;
            this.left = left;
            this.right = right;
        }

        @Override
        public String analyseId() {
            // Joins the item ids, for example "12,34", or gives just "12" when there is no right
            // item.
            return Long.toString(left.mIId) + (right == null ? "" : ("," + right.mIId));
        }

        @Override
        public String analyseRecomId() {
            // Returns the recomId twice, for example "r1,r1", even for one-item rows; returns
            // empty when recomId is null or empty.
            if (!TextUtils.isEmpty(recomId)) {
                return recomId + "," + recomId;
            } else {
                return "";
            }
        }

        @Override
        public void fillPagedMap(Map<Object, Object> copiedListWithIndexMap, HashMap<Object, IdAnalyse.PagedToStringList> pagedMap) {
            // Each item is added to the paged list keyed by its entry in copiedListWithIndexMap,
            // and that list is created on first use; items without an entry are skipped.
            if (copiedListWithIndexMap.get(left) != null) {
                if (pagedMap.get(copiedListWithIndexMap.get(left)) == null) {
                    pagedMap.put(copiedListWithIndexMap.get(left), new IdAnalyse.PagedToStringList());
                }
                pagedMap.get(copiedListWithIndexMap.get(left)).add(left);
            }

            if (right != null) {
                if (copiedListWithIndexMap.get(right) != null) {
                    if (pagedMap.get(copiedListWithIndexMap.get(right)) == null) {
                        pagedMap.put(copiedListWithIndexMap.get(right), new IdAnalyse.PagedToStringList());
                    }
                    pagedMap.get(copiedListWithIndexMap.get(right)).add(right);
                }
            }
        }
    }
}

/*
 * Maps one page of the followed-posts feed and, each time the list is read, drops posts whose
 * moment_type has no matching render type. The filter edits mMomentItems in place, so the removal
 * is lasting for this object and later reads see the shortened list. mCount is not adjusted and
 * can end up larger than the list size.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Iterator;
import java.util.List;

/**
 * 发现关注得到的数据
 */

public class DiscoveryMomentFollowGetModel extends MineBexBaseModel implements ListModel<DiscoveryMoment> {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("page")
    public int mPage;// 页码。
    @SerializedName("update_count")
    public int mNewCount;
    @SerializedName("count")
    public int mCount;// moment总数。
    @SerializedName("page_size")
    public int mPageSize;// 每页moment数。
    @SerializedName("moment_items")
    public List<DiscoveryMoment> mMomentItems;// moment详情列表。

    @SerializedName("recom_id")
    public String mRecomId = "default";

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    @Override
    public List<DiscoveryMoment> getList() {
        // Filters before returning, so every caller of getList gets only the four supported render
        // types. Repeated calls change nothing, because a filtered list has nothing more to
        // remove.
        filter(mMomentItems);
        return mMomentItems;
    }

    // 移除不支持渲染类型的帖子
    private void filter(List<DiscoveryMoment> list) {
        // A null or empty list is left as it is.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Removal goes through the Iterator, because removing through the list inside a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<DiscoveryMoment> iterator = list.iterator();
        while (iterator.hasNext()) {
            DiscoveryMoment item = iterator.next();
            // For example, types [1, 5, 3, 0] become [1, 3].
            if (item.mMomentType != DiscoveryMoment.RENDER_TYPE_NORMAL &&
                    item.mMomentType != DiscoveryMoment.RENDER_TYPE_RECOM &&
                    item.mMomentType != DiscoveryMoment.RENDER_TYPE_MAI_JIA_SHOW &&
                    item.mMomentType != DiscoveryMoment.RENDER_TYPE_CHANG_TU_WEN) {
                iterator.remove();
            }
        }
    }
}

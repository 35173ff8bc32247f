/*
 * Shows the next three recommendations each time the "replace" control in a
 * BuyTripleFollowRecommendViewHolder is tapped. It rotates through the full list using the
 * holder's rotateOffset, refills the holder's adapter and logs an EventTracker event with the row
 * position given at construction.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReplaceClickListener implements View.OnClickListener {
    private List list;
    private int position;
    private BuyTripleFollowRecommendViewHolder holder;

    public ReplaceClickListener(BuyTripleFollowRecommendViewHolder holder, List list, int position) {
        this.holder = holder;
        this.list = list;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The adapter is cleared first, so a list that is null or has fewer than three entries
        // leaves it empty.
        holder.recommendAdapter.clear();
        List subList = new ArrayList();

        // 轮换取下一组三个推荐
        if (list != null && list.size() >= 3) {
            int size = list.size();
            for (int i = 0; i < 3; i++) {
                // Indices wrap with the modulo. Example: with 5 entries and offset 0 the picks are
                // 0, 1, 2 and the offset becomes 3; the next tap picks 3, 4, 0 and sets the offset
                // to 1.
                subList.add(list.get((holder.rotateOffset + i) % size));
            }
            holder.rotateOffset = (holder.rotateOffset + 3) % size;
        }
        holder.recommendAdapter.addAll(subList);
        holder.recommendAdapter.notifyDataSetChanged();

        //数据埋点：
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put("tab", "关注");
        // position is fixed when the listener is created, not read from the holder at click time.
        params2.put("position", position);
        EventTracker.getInstance().track(null, "关注tab_好友推荐【换一换】", params2);
    }
}

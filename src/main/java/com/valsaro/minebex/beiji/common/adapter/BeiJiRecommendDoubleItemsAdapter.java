/*
 * Lists recommended goods in a paged RecyclerView and reports which goods were shown.
 * getItemViewType2 turns each bean's type string into a view type, onCreateHolder builds the
 * holder for it and onBindHolder passes the bean to title or double-item holders.
 * getAnalysePagedIds walks the visible range, collects the id and track data of both goods in each
 * double row and sends one "list_show" event. sourceTitle, pageName and pageType, set on the
 * adapter from outside, choose the label and page info of that event.
 */
package com.valsaro.minebex.beiji.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.holder.DoubleItemHolder;
import com.valsaro.minebex.beiji.common.model.RecommendItemDoubleModel;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.beiji.orderdetailv2.helper.TrackingParams;
import com.valsaro.minebex.beiji.orderdetailv2.holder2.TitleHolder;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeiJiRecommendDoubleItemsAdapter extends PageRecyclerViewAdapter<RecommendItemsBean> {

    /**
     * A non-empty sourceTitle selects the shared-goods tracking label; otherwise pageName and
     * pageType go into the tracking builder.
     */
    public String sourceTitle;
    public String pageName;
    public int pageType;

    public BeiJiRecommendDoubleItemsAdapter(Context context) {
        super(context, new ArrayList<RecommendItemsBean>());

    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        // The factory holder is created up front and is what gets returned for any view type other
        // than 1 and 2.
        RecyclerView.ViewHolder viewHolder = BizHolderFactory.createViewHolder(viewGroup, viewType, null);
        switch (viewType) {
            case 1:
                View inviteView = LayoutInflater.from(mContext).inflate(R.layout.beiji_order_detail_title_item_holder, viewGroup, false);
                return new TitleHolder(inviteView);
            case 2:
                View divider = LayoutInflater.from(mContext).inflate(R.layout.beiji_order_detail_recommend_double_item, viewGroup, false);
                return new DoubleItemHolder(divider, mContext);
        }
        return viewHolder;
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders from BizHolderFactory are not bound here; only the two local holder types
        // receive the bean and its position.
        if (viewHolder instanceof TitleHolder) {
            ((TitleHolder) viewHolder).bindData(getItem(i), i);
        } else if (viewHolder instanceof DoubleItemHolder) {
            ((DoubleItemHolder) viewHolder).bindData(getItem(i), i);
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        RecommendItemsBean bean = getItem(position);
        // The values 1 for "recommend_title" and 2 for "recommend_item_double" must match the
        // cases in onCreateHolder; any other type string takes the factory's view type.
        switch (bean.type) {
            case "recommend_title":
                return 1;
            case "recommend_item_double":
                return 2;
        }
        return BizHolderFactory.getViewType(bean);
    }

    /**
     * Drops the footer view reference; the null check only skips a redundant assignment.
     */
    public final void release() {
        if (mFootView != null) {
            mFootView = null;
        }
    }


    @Override
    public final Object getAnalysePagedIds(int firstItem, int lastItem, Map<Object, Object> props) {
        // Both ends are checked against mData's size; with 4 items, a range of 1 to 5 returns null
        // and sends nothing.
        if (getItemCount() == 0) {
            return null;
        }
        int count = this.mData.size();
        if (firstItem < 0 || firstItem >= count || lastItem < 0 || lastItem >= count) {
            return null;
        }
        try {
            List<RecommendItemsBean> goods = mData;

            String pageName = this.pageName;
            int pageType = this.pageType;
            TrackingParams.Builder builder;
            if (!TextUtils.isEmpty(sourceTitle)) {
                builder = new TrackingParams.Builder("大家都在赚商品列表", sourceTitle);

            } else {
                builder = new TrackingParams.Builder("提现详情页_商品列表", pageName, pageType);
            }

            // The range is inclusive at both ends, so 1 to 3 visits three rows.
            for (int i = firstItem; i <= lastItem; ++i) {
                RecommendItemsBean redPacketGoodsBeen = goods.get(i);

                if (redPacketGoodsBeen == null) {
                    continue;
                }

                // Title rows carry no goods, and double rows with fewer than two goods are skipped
                // too, so each counted row adds exactly two ids.
                if ("recommend_title".equals(redPacketGoodsBeen.type)) {
                    continue;
                }

                List<RecommendItemDoubleModel.RecommendItemBean> recommendItemBeans = redPacketGoodsBeen.mRecommendItemDouble.mRecommendItemBeans;

                if (recommendItemBeans == null || recommendItemBeans.size() < 2) {
                    continue;
                }

                // The extra value is the first entry of props.values() in the map's iteration
                // order, or an empty string when props is null or empty; the same value goes with
                // every item.
                Object value = "";
                if (props != null && !props.values().isEmpty()) {
                    value = props.values().toArray()[0];
                }

                // For visible rows 1 to 3, where row 1 is a title and rows 2 and 3 are doubles,
                // four ids are appended.
                builder.append2(recommendItemBeans.get(0).mIid, recommendItemBeans.get(0).mItemTrackData, value);
                builder.append2(recommendItemBeans.get(1).mIid, recommendItemBeans.get(1).mItemTrackData, value);
            }

            // 按 track_data 分组上报曝光的商品 id
            if (builder.records != null && builder.records.size() != 0) {
                // records maps each track data to its ids; each key becomes one list entry with
                // "ids" and "track_data", so goods sharing track data are reported together.
                builder.params.put("router", builder.pagePath);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object trackData : builder.records.keySet()) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("ids", builder.records.get(trackData));
                    item.put("track_data", trackData);
                    list.add(item);
                }
                builder.params.put("list", list);
                AnalyseManager.getInstance().trackEvent("list_show", builder.params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The return value comes only from the parent class; the tracking above is a side effect.
        return super.getAnalysePagedIds(firstItem, lastItem, props);
    }
}

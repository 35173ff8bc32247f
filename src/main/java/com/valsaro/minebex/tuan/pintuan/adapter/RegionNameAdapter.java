/*
 * Backs a region picker with sticky section headers. Regions are keyed by the first character of
 * their pinyin, or '#' when the pinyin is empty. getHeaderId and getHeaderView derive the same
 * key, so consecutive rows sharing a first character fall under one header. Tapping a region posts
 * a RegionHolder on the default EventBus and then finishes the activity, so subscribers receive
 * the choice as the picker closes.
 */
package com.valsaro.minebex.tuan.pintuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.pintuan.model.RegionHolder;
import com.valsaro.minebex.tuan.pintuan.model.RegionName;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public class RegionNameAdapter extends BaseListAdapter<RegionName> implements StickyListHeadersAdapter {

    public RegionNameAdapter(Activity activity, List<RegionName> data) {
        super(activity, data);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RegionName region = getItem(position);
        RegionItemHolder holder;
        // A row is inflated only when there is no recycled view; its child views are cached in the
        // tag and reused on later calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(TuanResources.Layout2.pintuan_layout_list_region, null);
            holder = new RegionItemHolder();
            holder.nameView = (TextView) convertView.findViewById(TuanResources.Id.tv_region);
            holder.divider = convertView.findViewById(TuanResources.Id.v_divider);
            holder.root = convertView;
            convertView.setTag(holder);
        } else {
            holder = (RegionItemHolder) convertView.getTag();
        }

        // The divider shows only when the next row has the same header key. The position check
        // stops the lookup at the last row. For example, with pinyin "beijing", "baoding",
        // "chengdu", the first row shows a divider, while the second (next starts with 'c') and
        // the third (last row) do not.
        if (position < getCount() - 1 && getHeaderId(position) == getHeaderId(position + 1)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        holder.nameView.setText(region.mRegionName);
        // The listener is set again on every call, so it captures the region of the current
        // position rather than the one a recycled view last showed.
        holder.root.setOnClickListener(new View.OnClickListener(){
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The event is posted before finish, so the selection is already sent when the
                // activity closes.
                EventBus.getDefault().post(new RegionHolder(region));
                mActivity.finish();
            }
        });

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        RegionHeaderHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(TuanResources.Layout2.pintuan_region_name_title, parent, false);
            holder = new RegionHeaderHolder();
            holder.title = (TextView) view.findViewById(TuanResources.Id.tv_group_title);
            view.setTag(holder);
        } else {
            holder = (RegionHeaderHolder) view.getTag();
        }

        // TextUtils.isEmpty covers both null and "", which both fall back to the "#" title.
        String headerTitle = TextUtils.isEmpty(mData.get(position).mPinYin) ? "#" : mData.get(position).mPinYin.charAt(0) + "";
        holder.title.setText(headerTitle);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // The char widens to a long key, for example 'b' → 98 and '#' → 35. Upper and lower case
        // letters give different keys and so separate sections.
        return TextUtils.isEmpty(mData.get(position).mPinYin) ? '#' : mData.get(position).mPinYin.charAt(0);
    }

    /**
     * Caches one row's views in the convertView tag; root is the view that receives the click
     * listener.
     */
    private class RegionItemHolder {
        public TextView nameView;
        public View divider;
        public View root;

        private RegionItemHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }

    /**
     * Caches the header title view in the header view's tag.
     */
    private class RegionHeaderHolder {
        public TextView title;

        private RegionHeaderHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }
}

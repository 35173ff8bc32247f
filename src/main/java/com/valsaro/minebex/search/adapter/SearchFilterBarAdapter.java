/*
 * Runs a filter bar of at most four buttons that share one popup listing the selected filter's
 * values. A button tap goes through selectItem unless the interceptor claims it. selectItem keeps
 * a single selectedPosition, with -1 meaning none, redraws the affected buttons and shows or
 * dismisses the popup. Picking a popup value stores it on the FilterProp, posts a SearchRange on
 * the default EventBus, and calls selectItem with the same position, which closes the popup.
 * Touches outside the popup or on its anchor call selectItem(-1).
 */
package com.valsaro.minebex.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.FilterProp;
import com.valsaro.minebex.search.model.PropValue;
import com.valsaro.minebex.search.model.SearchRange;
import com.valsaro.minebex.search.view.FilterPopupWindow;
import com.valsaro.minebex.search.view.OutsideTouchListener;
import com.valsaro.minebex.search.view.TouchDismissListener;
import com.valsaro.minebex.search.view.adapter.SearchFilterAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 搜索筛选栏的Filter（最多4格）
 */
public class SearchFilterBarAdapter extends BaseRecyclerViewAdapter<FilterProp> {

    public interface FilterInterceptor{
        boolean intercept(int position, String filterProp);
    }
    /**
     * Checked on every button tap before anything is selected; returning true cancels the tap. It
     * must be assigned before the bar can be tapped.
     */
    public FilterInterceptor interceptor;
    private Context context;
    /**
     * Index of the filter whose popup is open, or -1 when none is open. Only selectItem changes
     * it.
     */
    private int selectedPosition = -1;
    private FilterPopupWindow filterPopup;

    private int itemWidth;

    public SearchFilterBarAdapter(Context context, List<FilterProp> data, final View anchor) {
        super(context, data);
        this.context = context;
        // The screen width minus five 12dp gaps is split four ways. For example, on a 1080px
        // screen where 12dp converts to 36px: (1080 - 180) / 4 = 225px per button. Integer
        // division drops any remainder.
        itemWidth = (AppUtils3.getScreenWidth(this.context) - AppUtils3.dpToPx(context, 12.0F) * 5) / 4;

        filterPopup = new FilterPopupWindow(context, anchor);
        filterPopup.dismissListener = new FilterPopupWindow.DismissListener() {
            @Override
            public void onDismiss() {
                selectItem(-1);
            }
        };
        // Both of these touch paths end in the same dismiss listener, so either one clears the
        // selected button through selectItem(-1).
        filterPopup.setTouchInterceptor(new OutsideTouchListener(filterPopup, filterPopup.dismissListener));
        filterPopup.anchorView.setOnTouchListener(new TouchDismissListener(filterPopup, filterPopup.dismissListener));

        final SearchFilterAdapter.OnFilterItemClickListener clickListener = new SearchFilterAdapter.OnFilterItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // The tap is ignored if no filter is open or either index is outside its list.
                if (mData != null && !mData.isEmpty() && selectedPosition >= 0 && selectedPosition < mData.size()) {
                    FilterProp filter = mData.get(selectedPosition);
                    if (filter != null && filter.mPropValueList != null && !filter.mPropValueList.isEmpty() && position >= 0 && position < filter.mPropValueList.size()) {
                        PropValue value = filter.mPropValueList.get(position);
                        filter.mSelectedId = value.mVid;
                        filter.mSelectedName = value.mName;
                        // SearchRange fields carry filter data here. text holds the filter pid,
                        // start holds the value id, end holds the value's index in the list, label
                        // holds the filter name and hint holds the value name. Subscribers must
                        // read the fields this way.
                        SearchRange searchRange = new SearchRange();
                        searchRange.text = mData.get(selectedPosition).mPid;
                        searchRange.start = value.mVid;
                        searchRange.end = position;
                        searchRange.label = mData.get(selectedPosition).mName;
                        searchRange.hint = value.mName;
                        EventBus.getDefault().post(searchRange);
                        // Passing the position that is already open takes selectItem's
                        // same-position branch. That clears the selection and dismisses the popup.
                        selectItem(selectedPosition);
                    }
                }
            }
        };
        filterPopup.adapter.listener = clickListener;
    }

    @Override
    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        if (mData == null) {
            return 0;
        }
        // Caps the bar at four buttons. With six filters, only the first four are bound.
        return mData.size() > 4 ? 4 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_layout_btn_filter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindDataViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = ((MyViewHolder) viewHolder);
        // The width is set on every bind so that recycled holders keep the computed quarter width.
        holder.box.getLayoutParams().width = itemWidth;
        if (selectedPosition == position) {
            holder.box.setBackgroundResource(R.drawable.search_bg_filter_btn_selected);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.search_ic_filter_bar_red), null);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.search_main_color));
            // A selected id above zero shows the chosen value's name. Zero or below falls back to
            // the filter's own name, in both the selected and unselected styles.
            if (mData.get(position).mSelectedId > 0) {
                holder.titleView.setText(mData.get(position).mSelectedName);
            } else {
                holder.titleView.setText(mData.get(position).mName);
            }
        } else {
            holder.box.setBackgroundResource(R.drawable.search_bg_filter_btn);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.search_ic_filter_bar_grey), null);

            if (mData.get(position).mSelectedId > 0) {
                holder.titleView.setText(mData.get(position).mSelectedName);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.search_main_black));
            } else {
                holder.titleView.setText(mData.get(position).mName);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.search_main_black));
            }
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                // The interceptor receives the filter's display name. If it returns true, both the
                // selection and the popup stay as they are.
                if (position >= 0 && position < mData.size() && !interceptor.intercept(position, mData.get(position).mName)) {
                    selectItem(pos);
                }
            }
        });
    }

    /**
     * Opens, moves or closes the single selection. From none, any position other than -1 opens it.
     * From an open filter, -1 or the same position closes it. Another position moves the
     * selection. Example: filter 1 is open and 3 is tapped. selectedPosition becomes 3, buttons 1
     * and 3 redraw, and the popup refills with filter 3's values. Calling with -1 when nothing is
     * open does nothing.
     */
    public final void selectItem(int position) {
        if (selectedPosition == -1) {
            if (position != -1) {
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                filterPopup.showItems(mData.get(selectedPosition).mPropValueList);
            }
        } else {
            if (position == -1) {
                // The old index is saved before the reset so that its button can be redrawn
                // unselected.
                int selected = selectedPosition;
                selectedPosition = -1;
                notifyItemChanged(selected);
                filterPopup.dismiss();
            } else if (selectedPosition == position) {
                selectedPosition = -1;
                notifyItemChanged(position);
                filterPopup.dismiss();
            } else {
                int selected = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(selected);
                notifyItemChanged(position);
                filterPopup.showItems(mData.get(selectedPosition).mPropValueList);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View container;
        LinearLayout box;
        TextView titleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_item_container);
            titleView = (TextView) itemView.findViewById(R.id.tv_fliter_btn);
            box = (LinearLayout) itemView.findViewById(R.id.ll_item_box);
        }
    }
}

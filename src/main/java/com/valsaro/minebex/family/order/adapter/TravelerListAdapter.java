/*
 * Lists saved travellers and keeps at most one of them selected. The selection is stored as
 * selectedId rather than a position, so it survives list reloads and reordering.
 * getSelectedTraveller resolves that id against the current data on each call, and
 * setTravellerList drops the id when no row matches it. Row clicks go through setSelectedId, which
 * redraws every row. Edit opens FamilyEditTravelerActivity for a result, passing the traveller as
 * JSON. Delete only reports the id to OnDeleteListener and does not remove the row. The context
 * must be an Activity for edit to work.
 */
package com.valsaro.minebex.family.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.order.FamilyEditTravelerActivity;
import com.valsaro.minebex.family.order.modle.TradeTravellerListResult;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用出游人列表：点一行选中该出游人（单选，按 t_id 记住）；编辑打开编辑页（请求码 18），删除交给页面的 OnDeleteListener。
 */
public class TravelerListAdapter extends RecyclerListAdapter<TradeTravellerListResult.TravellerInfo> {

    public interface OnDeleteListener {
        void onDelete(String delId);
    }

    private OnDeleteListener onDeleteListener;
    /**
     * Traveller id of the selected row, or null; set by setSelectedId, it can name a traveller
     * that is not in the list until setTravellerList checks it.
     */
    private String selectedId;

    public TravelerListAdapter(Context context, List<TradeTravellerListResult.TravellerInfo> data) {
        // Null becomes an empty list, so mData is never null in the other methods.
        super(context, data == null ? new ArrayList<TradeTravellerListResult.TravellerInfo>() : data);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    /**
     * The id is not checked against the list; an unknown id marks no row and leaves hasSelected
     * false.
     */
    public void setSelectedId(String travellerId) {
        selectedId = travellerId;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list; a selection whose traveller is no longer listed is dropped.
     */
    public void setTravellerList(List<TradeTravellerListResult.TravellerInfo> travellers) {
        // travellers must not be null, or addAll throws after the old rows have already been
        // cleared.
        mData.clear();
        mData.addAll(travellers);
        // Runs after the refill, so the lookup sees the new list; for example, selected id 7 with
        // a new list holding only ids 3 and 5 clears the selection.
        if (getSelectedTraveller() == null) {
            selectedId = null;
        }
        notifyDataSetChanged();
    }

    public boolean hasSelected() {
        return getSelectedTraveller() != null;
    }

    /**
     * Linear search by id; if ids repeat, the first match is returned.
     */
    public TradeTravellerListResult.TravellerInfo getSelectedTraveller() {
        if (selectedId == null) {
            return null;
        }
        for (TradeTravellerListResult.TravellerInfo info : mData) {
            // TextUtils.equals treats two nulls as equal, but selectedId is non-null here, so a
            // row with a null id never matches.
            if (TextUtils.equals(info.mTravellerId, selectedId)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.family_item_traveler, parent, false);
        return new TravelerHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final TradeTravellerListResult.TravellerInfo info = mData.get(position);
        TravelerHolder travelerHolder = (TravelerHolder) holder;
        travelerHolder.nameView.setText(info.mName);
        travelerHolder.phoneView.setText(info.mMobilNum);
        travelerHolder.cardView.setText(info.mIdCardNum);
        // The null check stops a row with a null id from looking selected when nothing is
        // selected; INVISIBLE rather than GONE keeps the row layout the same in both states.
        travelerHolder.selectView.setVisibility(selectedId != null && TextUtils.equals(info.mTravellerId, selectedId) ? View.VISIBLE : View.INVISIBLE);
        travelerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row keeps it selected; rows offer no way to
                // deselect.
                setSelectedId(info.mTravellerId);
            }
        });
        travelerHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host Activity's onActivityResult receives request code 18; the cast below
                // fails unless the adapter was built with an Activity context.
                Intent intent = new Intent(mContext, FamilyEditTravelerActivity.class);
                intent.putExtra("KEY_TRAVELLER_DATA", info.toJsonString());
                ((Activity) mContext).startActivityForResult(intent, 18);
            }
        });
        travelerHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    // Only the id is passed; the row stays in the list until the data is replaced.
                    onDeleteListener.onDelete(info.mTravellerId);
                }
            }
        });
    }

    static class TravelerHolder extends RecyclerView.ViewHolder {
        final ImageView selectView;
        final TextView nameView;
        final TextView phoneView;
        final TextView cardView;
        final View editView;
        final View deleteView;

        TravelerHolder(View itemView) {
            super(itemView);
            selectView = (ImageView) itemView.findViewById(R.id.iv_traveler_select);
            nameView = (TextView) itemView.findViewById(R.id.tv_traveler_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_traveler_phone);
            cardView = (TextView) itemView.findViewById(R.id.tv_traveler_card_id);
            editView = itemView.findViewById(R.id.tv_traveler_edit);
            deleteView = itemView.findViewById(R.id.tv_traveler_delete);
        }
    }
}

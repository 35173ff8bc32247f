/*
 * Shows sticker category names as tabs, styling the row at selectedIndex as the current one.
 * selectedIndex is a public field, so the caller sets it and then notifies the adapter itself to
 * rebind the affected rows.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.model.StickerSort;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class SortAdapter extends BaseRecyclerViewAdapter<StickerSort> {

    public int selectedIndex = 0;

    public SortAdapter(Fragment fragment, List<StickerSort> sorts) {
        super(fragment, sorts);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filtershow_fragment_sort_list_item, parent, false);

        return new SortHolder(v);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        SortHolder sortHolder = (SortHolder) holder;

        StickerSort sort = mData.get(position);
        sortHolder.nameView.setText(sort.sortName);

        // Selected rows get 18sp opaque white text and the indicator; the others get 16sp partly
        // transparent white. Both branches set every property because holders are recycled between
        // positions.
        if (selectedIndex == position) {
            sortHolder.nameView.setTextSize(18);
            sortHolder.nameView.setTextColor(Color.parseColor("#FFFFFFFF"));
            // INVISIBLE rather than GONE keeps the indicator's space, so rows don't change size
            // when the selection moves; the checks skip the call when the view already has the
            // wanted state.
            if (sortHolder.indicatorView.getVisibility() == View.INVISIBLE) {
                sortHolder.indicatorView.setVisibility(View.VISIBLE);
            }
        } else {
            sortHolder.nameView.setTextSize(16);
            sortHolder.nameView.setTextColor(Color.parseColor("#CCFFFFFF"));
            if (sortHolder.indicatorView.getVisibility() == View.VISIBLE) {
                sortHolder.indicatorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getDataCount() {
        return mData.size();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class SortHolder extends RecyclerView.ViewHolder {
        private View indicatorView;
        private TextView nameView;

        public SortHolder(View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.v_sort_indicator);
            nameView = (TextView) itemView.findViewById(R.id.tv_sort_name);
        }
    }

    /**
     * Only forwards to the base-class handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}

/*
 * A RecyclerView holder for one footprint group header, plus the Header model that the adapter
 * stores in its list. bind draws the title and the check state from the model each time. In edit
 * mode a row click flips header.isCheck, updates the icon at once, and passes the new state with
 * the bound position to ItemCheckListener.onItemChecked, so the adapter can mark the group's
 * items. Outside edit mode the click listener is removed.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HeaderHolder  extends RecyclerView.ViewHolder {
    @BindView(R2.id.ll_root)         LinearLayout    mLLRoot;
    @BindView(R2.id.fl_check)        FrameLayout     mFlCheck;
    @BindView(R2.id.iv_check)        ImageView       mIvCheck;
    @BindView(R2.id.tv_title)        TextView        mTvTitle;

    private HeaderHolder(View v) {
        super(v);
        // Generated ButterKnife bindings fill the four view fields from the inflated layout.
        ButterKnife.bind(this, v);
    }

    public final void bind(final HeaderHolder.Header header, boolean showCheck, final ItemCheckListener itemCheckListener, final int position) {
        HeaderHolder holder = this;
        if (showCheck) {
            mFlCheck.setVisibility(View.VISIBLE);
            // The click handler captures the position given at bind time, so a stale position
            // stays in use until the row is bound again.
            mLLRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    header.isCheck = !header.isCheck;
                    if (header.isCheck) {
                        holder.mIvCheck.setImageResource(R.drawable.footprint_ic_selected);
                    } else {
                        holder.mIvCheck.setImageResource(R.drawable.footprint_ic_normal);
                    }
                    itemCheckListener.onItemChecked(position, header.isCheck);
                }
            });
        } else {
            mFlCheck.setVisibility(View.GONE);
            // Clears any handler left over from an edit-mode bind of this reused holder.
            mLLRoot.setOnClickListener(null);
        }

        // The icon always follows the model, so check state survives scrolling and rebinding.
        if (header.isCheck) {
            mIvCheck.setImageResource(R.drawable. footprint_ic_selected);
        } else {
            mIvCheck.setImageResource(R.drawable.footprint_ic_normal);
        }
        mTvTitle.setText(header.mTitle);
    }

    public static HeaderHolder create(Context context, ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.footprint_item_head, parent, false));
    }

    /**
     * The check flag lives in the list data rather than in the holder, which is reused across
     * rows.
     */
    public static class Header extends MineBexBaseModel {
        /**
         * 标题
         */
        public String mTitle;

        /**
         * 是否选中
         */
        public boolean isCheck;
    }
}

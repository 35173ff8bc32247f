/*
 * Adapts NewTimeLineMoment.Tag entries into plain TextView chips through BaseHeaderFooterAdapter's
 * item hooks, building each view in code instead of inflating a layout. All data items share one
 * view type, and binding only sets the tag name, so all styling is fixed when the view is created.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FontManager;

import java.util.List;

public class MomentTagAdapter extends BaseHeaderFooterAdapter<NewTimeLineMoment.Tag> {
    public MomentTagAdapter(Context context, List<NewTimeLineMoment.Tag> list) {
        super(context, list);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // All styling is applied once here and recycled holders keep it, so bindItemViewHolder
        // only has to change the text. Sizes are converted from dp to pixels for the current
        // screen density.
        TextView textView = new TextView(parent.getContext());
        int paddingHorizon = DisplayUtils.dp2px(parent.getContext(), 9);
        int paddingVertical = DisplayUtils.dp2px(parent.getContext(), 6);
        textView.setPadding(paddingHorizon, paddingVertical, paddingHorizon, paddingVertical);
        textView.setBackgroundResource(R.drawable.c2c_home_tag_bg);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTypeface(FontManager.getTypeface(parent.getResources()));
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(DisplayUtils.dp2px(context, 45f));
        // The 9dp right margin spaces each chip from the next one, and the chip's height matches
        // the row it sits in.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = DisplayUtils.dp2px(context, 9);
        textView.setLayoutParams(layoutParams);
        return new MomentTagViewHolder(textView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only shown source of holders and it
        // always returns MomentTagViewHolder.
        MomentTagViewHolder momentTagViewHolder = (MomentTagViewHolder) holder;
        NewTimeLineMoment.Tag tag = data.get(position);
        momentTagViewHolder.tagView.setText(tag.tag_name);
    }

    @Override
    public int getDataItemViewType(int position) {
        // A single type for every tag, since all chips are built the same way.
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    class MomentTagViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        public MomentTagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView;
            Class<Hack> hackClass = Hack.class;
        }
    }
}

/*
 * Renders a moment's tags as small chips in a RecyclerView with header and footer support from
 * HeaderFooterAdapter. Each chip is a TextView built in code rather than inflated: grey 12dp text
 * on a tag background, centered, with a minimum size and a right margin. Binding sets only the tag
 * name.
 */
package com.valsaro.minebex.c2c.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.FontUtils;

import java.util.List;

public class TimeLineTagAdapter extends HeaderFooterAdapter<NewTimeLineMoment.Tag> {
    public TimeLineTagAdapter(Context context, List<NewTimeLineMoment.Tag> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int horizontalPadding = DisplayUtils.dip2px(parent.getContext(), 10f);
        // Vertical padding is zero; the chip height comes from the 20dp minimum and centered
        // gravity instead.
        int verticalPadding = DisplayUtils.dip2px(parent.getContext(), 0f);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setBackgroundResource(R.drawable.ic_c2c_product_tag);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(Color.parseColor("#858485"));
        textView.setTypeface(FontUtils.getFontTypeFace(parent.getResources()));
        textView.setGravity(Gravity.CENTER);
        // Short tags still get a chip at least 45dp wide.
        textView.setMinWidth(DisplayUtils.dip2px(mContext, 45f));
        textView.setMinHeight(DisplayUtils.dip2px(parent.getContext(), 20f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 9dp right margin spaces chips apart and is applied after the last chip too.
        lp.rightMargin = DisplayUtils.dip2px(mContext, 9f);
        textView.setLayoutParams(lp);
        return new TagViewHolder(textView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        NewTimeLineMoment.Tag tagItem = mData.get(position);
        viewHolder.text.setText(tagItem.tag_name);
    }

    @Override
    public int getBasicItemType(int position) {
        // All chips share one view type.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public TagViewHolder(View itemView) {
            super(itemView);
            // The holder's text is the item view itself, so no lookup is needed.
            text = (TextView) itemView;
        }
    }
}

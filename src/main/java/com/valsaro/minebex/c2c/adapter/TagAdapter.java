package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

/**
 * Shows a NewTimeLineMoment's tags as small grey chips, all of one view type. Each chip is a
 * TextView created in code, not inflated from a layout, and binding only sets its text to the tag
 * name.
 */
public class TagAdapter extends BaseRecyclerViewAdapter<NewTimeLineMoment.Tag>{

    public TagAdapter(Context context, List<NewTimeLineMoment.Tag> list) {
        super(context, list);
    }

    @Override
    public final int getDataCount() {
        return mData.size();
    }

    @Override
    public final int getDataViewType(int i) {
        return 0;
    }

    final class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView;
        }
    }

    @Override
    public final RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // The chip has 10dp of horizontal padding and none vertically. The minimum height set
        // below gives it its vertical size.
        int hPadding = AppUtils3.dpToPx(parent.getContext(), 10);
        int vPadding = AppUtils3.dpToPx(parent.getContext(), 0);
        textView.setPadding(hPadding, vPadding,hPadding,vPadding);
        textView.setBackgroundResource(R.drawable.ic_c2c_product_tag);
        // The text size is in dp, not sp, so the system font-scale setting does not enlarge the
        // tag text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(Color.parseColor("#858485"));
        Resources resources = parent.getResources();
        textView.setTypeface(Typeface.DEFAULT);
        textView.setGravity(Gravity.CENTER);
        // The minimum width of 45dp keeps short tags at a uniform size. The right margin below
        // spaces the chips apart.
        textView.setMinWidth(AppUtils3.dpToPx(mContext, 45));
        textView.setMinHeight(AppUtils3.dpToPx(parent.getContext(), 20));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = AppUtils3.dpToPx(mContext, 9);
        textView.setLayoutParams(layoutParams);

        // The TextView itself is the item view, so the holder just casts itemView back.
        return new TagViewHolder(textView);
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder)viewHolder;
        NewTimeLineMoment.Tag item = mData.get(position);
        holder.tagView.setText(item.tag_name);
    }

}

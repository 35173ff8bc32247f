/*
 * Shows each brand of a TagItem list as one line of text using the hot-tag row layout. getView
 * inflates the row once, caches its views in a holder kept as the view tag, and on every call sets
 * only the brand name.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.TagItem;

import java.util.List;

public class HotTagAdapter2 extends BaseDataAdapter<TagItem.Brand> {

    public HotTagAdapter2(Activity activity, List<TagItem.Brand> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTagViewHolder holder;
        if(convertView == null){
            holder = new HotTagViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_hot_tag_item, null);

            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            holder.divider = convertView.findViewById(R.id.view_divider);

            convertView.setTag(holder);
        } else {
            holder = (HotTagViewHolder) convertView.getTag();
        }

        // Only the text changes per position; the divider keeps the layout's look.
        holder.text.setText(mData.get(position).brandName);
        return convertView;
    }

    class HotTagViewHolder{
        TextView text;
        View divider;
    }
}

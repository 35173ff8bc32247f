/*
 * Shows second-level tags as single text rows, reusing the same hot-tag layout as the brand list.
 * getView inflates it once, caches the text and divider views in a holder kept as the view tag,
 * and sets only the tag name per position.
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

public class SecondHotTagAdapter extends BaseDataAdapter<TagItem.Tag2> {

    public SecondHotTagAdapter(Activity activity, List<TagItem.Tag2> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondHotTagViewHolder holder;
        if(convertView == null){
            holder = new SecondHotTagViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_hot_tag_item, null);

            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            holder.divider = convertView.findViewById(R.id.view_divider);

            convertView.setTag(holder);
        } else {
            holder = (SecondHotTagViewHolder) convertView.getTag();
        }
        // Only tagName changes between rows; the divider keeps the layout's look.
        holder.text.setText(mData.get(position).tagName);
        return convertView;
    }

    class SecondHotTagViewHolder{
        TextView text;
        View divider;
    }
}

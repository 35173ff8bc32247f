/*
 * Lists TagItem.Brand entries by brandName using the c2c_hot_tag_item row layout and the view-tag
 * holder pattern, so each recycled row skips the view lookups.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.TagItem;

import java.util.List;

public class TagItemAdapter extends BaseListAdapter<TagItem.Brand> {

    public TagItemAdapter(Activity activity, List<TagItem.Brand> data) {
        super(activity, data);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagItemViewHolder holder;
        if (convertView == null) {
            holder = new TagItemViewHolder();
            // A null root means the inflated row gets its layout parameters from the list rather
            // than from the XML root.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_hot_tag_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (TagItemViewHolder) convertView.getTag();
        }

        // The brand name is set unconditionally so a recycled row never keeps stale text from the
        // entry it showed before.
        holder.contentText.setText(mData.get(position).brandName);

        return convertView;
    }

    class TagItemViewHolder {
        TextView contentText;
        View divider;

        TagItemViewHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }
}

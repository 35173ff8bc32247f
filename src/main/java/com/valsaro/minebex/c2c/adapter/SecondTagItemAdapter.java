/*
 * Shows TagItem.Tag2 entries by name in an adapter-backed list, one inflated c2c_hot_tag_item row
 * per entry. Rows are reused through a holder stored as the view's tag.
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

public class SecondTagItemAdapter extends BaseListAdapter<TagItem.Tag2>{

    public SecondTagItemAdapter(Activity activity, List<TagItem.Tag2> data) {
        super(activity, data);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondTagItemViewHolder holder;
        if (convertView == null) {
            holder = new SecondTagItemViewHolder();
            // Inflated without a parent, so the layout root's own layout_ attributes are dropped
            // and the list supplies default row parameters.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_hot_tag_item, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (SecondTagItemViewHolder) convertView.getTag();
        }

        // The text is set on every call, new row or reused, so a recycled row never shows a
        // previous entry's name.
        holder.contentText.setText(mData.get(position).tagName);

        return convertView;
    }

    class SecondTagItemViewHolder {
        TextView contentText;
        View divider;

        SecondTagItemViewHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }
}

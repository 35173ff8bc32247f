/*
 * Binds brand tags into the shared hot-tag item layout. The row's only TextView is stored directly
 * as the view tag, with no holder class.
 */
package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.module.c2c.bean.BrandItem;

import java.util.List;

/**
 * One row per brand tag, showing the brand name.
 */
public class BrandAdapter extends BaseDataAdapter<BrandItem> {

    public BrandAdapter(Activity activity, List<BrandItem> tags) {
        super(activity, tags);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView contentText;
        // Inflating with a null parent means the layout's root layout attributes are not applied.
        // A recycled row reuses the TextView stored in its tag.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.c2c_hot_tag_item, null);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(contentText);
        } else {
            contentText = (TextView) convertView.getTag();
        }
        contentText.setText(mData.get(position).name);
        return convertView;
    }
}

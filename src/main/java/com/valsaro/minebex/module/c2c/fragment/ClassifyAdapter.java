package com.valsaro.minebex.module.c2c.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.bean.C2CClassify;

import java.util.List;

/**
 * Categories of one level, by name; a category with children ("1" in mIsParent) shows an arrow.
 */
class ClassifyAdapter extends BaseDataAdapter<C2CClassify> {

    ClassifyAdapter(Activity activity, List<C2CClassify> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_classify, parent, false);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.tv_title);
        C2CClassify classify = getItem(position);
        // Recycled rows may carry an arrow, so it is cleared for leaf categories.
        if ("1".equals(classify.mIsParent)) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_mid, 0);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        titleText.setText(classify.mName);
        return convertView;
    }
}

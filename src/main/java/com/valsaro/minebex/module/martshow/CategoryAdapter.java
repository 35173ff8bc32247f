package com.valsaro.minebex.module.martshow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.Category;
import com.valsaro.minebex.model.CategoryModel;

import java.util.List;

/**
 * The side menu's category rows: one row (its name) for each item of a category group; the group's name is the key
 * the menu's taps are counted under.
 */
public class CategoryAdapter extends BaseListAdapter<CategoryModel> {

    private final String catKey;

    public CategoryAdapter(Activity activity, Category category) {
        super(activity, category.mCatItems);
        catKey = category.mCatName;
    }

    public String getCatKey() {
        return catKey;
    }

    public void setItems(List<CategoryModel> items) {
        setData(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_sliding_menu_category, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_category)).setText(getItem(position).mDesc);
        return convertView;
    }
}

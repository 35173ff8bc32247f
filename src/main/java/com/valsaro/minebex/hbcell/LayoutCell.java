/*
 * Cell that shows a fixed layout with no data binding.
 */
package com.valsaro.minebex.hbcell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutCell extends HBCell {

    private int layoutId = -1;
    private View customView;

    public LayoutCell(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {
        // customView takes precedence over layoutId. With neither set, onCreateView returns null.
        if (customView != null) {
            view = customView;
        } else {
            if (layoutId != -1) {
                // attachToRoot false leaves adding the view to the list or container.
                view = layoutInflater.inflate(layoutId, parent, false);
            }
        }
        return view;
    }

    @Override
    public void onBind(Object model) {

    }

}

/*
 * Shows a single activity title row in the pay page list. The factory creates a holder, has it
 * build its view and tags the view with it; bind then copies the title text of a
 * PayActivityTitleCell into one gray TextView. onCreateView must run before bind, because bind
 * writes to the TextView found there.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.utils.ViewTextUtils;

/**
 * 活动标题条目
 */
public final class ActivityTitleHolder extends CellViewHolder {

    /**
     * Creates one holder per row view. setTag stores the holder on the view, so code that has only
     * the view can fetch it back with getTag.
     */
    public static final class ActivityTitleHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ActivityTitleHolder holder = new ActivityTitleHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

    private TextView titleView;
    private PayActivityTitleCell cell;

    /**
     * Only a PayActivityTitleCell updates the text; any other cell leaves the view as it was.
     * False is returned in every case.
     */
    @Override
    public final boolean bind(Object obj) {
        ItemCell cell = (ItemCell) obj;

        if (cell instanceof PayActivityTitleCell) {
            this.cell = (PayActivityTitleCell) cell;
            ViewTextUtils.setText(titleView, this.cell.getTitleText());
        }
        return false;
    }

    public ActivityTitleHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_avtivity_cell, parent, false);
        titleView = (TextView) view.findViewById(R.id.tv_desc);
        titleView.setTextColor(Color.parseColor("#8F8F8F"));
        return view;
    }
}

/*
 * Fills the header of a failed-payment result with a top title, a left icon, and up to two lines
 * split from the bottom text. The factory builds and tags the view. onCreateView finds the four
 * views that bind later writes, so it must run first. Cells of any other type leave the row
 * unchanged.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHeaderCell;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class FailHeaderHolder extends CellViewHolder {

    public static final class FailHeaderHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            FailHeaderHolder holder = new FailHeaderHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

    private TextView topTitleView;
    private TextView middleTitleView;
    private TextView bottomTitleView;
    private ImageView leftIcon;

    private PayFailHeaderCell cell;

    @Override
    public final boolean bind(Object obj) {
        ItemCell cell = (ItemCell) obj;
        if (cell instanceof PayFailHeaderCell) {
            this.cell = (PayFailHeaderCell) cell;

            ViewTextUtils.setText(topTitleView, this.cell.getTopTitleText());
            ViewTextUtils.loadImage(context, leftIcon, this.cell.getLeftIcon());
            // The bottom text is split on newlines into a middle line and a bottom line. For
            // example, A newline B newline C puts A in the middle view and B in the bottom view,
            // and C is dropped; a single line A fills only the middle view. If the text is null or
            // empty, neither view is touched and any earlier text stays.
            String bottomText = this.cell.getBottomTitleText();
            if (!TextUtils.isEmpty(bottomText)) {
                String[] items = bottomText.split("\n");
                if (items != null) {
                    if (items.length > 1) {
                        ViewTextUtils.setText(middleTitleView, items[0]);
                        ViewTextUtils.setText(bottomTitleView, items[1]);
                    } else {
                        ViewTextUtils.setText(middleTitleView, items[0]);
                    }
                }
            }
        }
        // Returns false whether or not the cell matched.
        return false;
    }

    public FailHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_fail_header_cell, parent, false);
        topTitleView = (TextView) view.findViewById(R.id.tv_right_title);
        middleTitleView = (TextView) view.findViewById(R.id.tv_middle_title);
        bottomTitleView = (TextView) view.findViewById(R.id.tv_bottom_title);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
        return view;
    }
}

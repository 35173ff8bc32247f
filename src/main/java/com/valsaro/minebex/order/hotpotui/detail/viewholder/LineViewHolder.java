/*
 * Draws a horizontal divider line whose height, side margins and color come from an OrderLineCell.
 * onCreateView inflates the line layout and keeps the line view, and bind rewrites the line's
 * LinearLayout params and background on each call. The nested Factory creates the holder and tags
 * its view with it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.NumberParser;

public final class LineViewHolder extends CellViewHolder {

    private View lineView;
    private OrderLineCell cell;

    public LineViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_line_item, parent, false);
        lineView = view.findViewById(R.id.v_line_item);
        return view;
    }

    @Override
    public boolean bind(Object o) {
        return bindCell((ItemCell) o);
    }

    private boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderLineCell) {
            cell = (OrderLineCell) itemCell;
            // The cast requires the line view's parent in the layout to be a LinearLayout, since
            // the params type follows the parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            int height = cell.getHeight();
            // A height of 1 becomes a fixed 2 pixels; any other value is treated as dp, so a
            // height of 4 becomes dpToPx(4) pixels for the screen's density.
            if (height == 1) {
                layoutParams.height = 2;
            } else {
                layoutParams.height = AppUtils3.dpToPx(context, (float) height);
            }
            // Margins are parsed from strings and passed straight to setMargins, which takes
            // pixels, so "12" gives a 12 px left margin; a value that doesn't parse falls back to
            // the default 0.
            layoutParams.setMargins(NumberParser.parseIntOrDefault(cell.getMarginLeft(), 0), 0, NumberParser.parseIntOrDefault(cell.getMarginRight(), 0), 0);
            lineView.setLayoutParams(layoutParams);
            String colorStr = cell.getColor();
            if (!TextUtils.isEmpty(colorStr)) {
                // A bare hex value such as 333333 gets a leading # so Color.parseColor accepts it
                // as #333333.
                if (!colorStr.startsWith("#")) {
                    colorStr = "#" + colorStr;
                }
                try {
                    lineView.setBackgroundColor(Color.parseColor(colorStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            LineViewHolder viewHolder = new LineViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }

}

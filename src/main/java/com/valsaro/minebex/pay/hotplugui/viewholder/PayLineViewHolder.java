/*
 * Draws a configurable divider: bind sets the line view's height and side margins from the cell
 * and colors both the line and its background container. The factory creates the holder, takes the
 * view from createView and tags it with the holder. bind relies on the views found during
 * inflation.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewTextUtils;

/**
 * 分割线
 */
public final class PayLineViewHolder extends CellViewHolder {

    private LinearLayout backgroundLayout;
    private View lineView;

    private PayLineCell cell;

    public PayLineViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_line_item, container, false);
        lineView = rootView.findViewById(R.id.v_line_item);
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);

        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        if (cell instanceof PayLineCell) {
            this.cell = (PayLineCell) cell;
            ViewGroup.LayoutParams lPar = lineView.getLayoutParams();
            // The cast requires the line's parent in the layout to be a LinearLayout; any other
            // parent type throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lPar;

            int lineHeight = this.cell.getHeight();
            // A zero or negative height falls back to exactly 1 pixel, not 1 dp. A height of 2, by
            // contrast, becomes the pixel count of 2 dp.
            if (lineHeight <= 0) {
                params.height = 1;
            } else {
                params.height = AppUtils3.dpToPx(context, Float.valueOf(lineHeight));
            }

            int leftMargin = this.cell.getLeftMargin();
            int rightMargin = this.cell.getRightMargin();
            // Left and right margins are treated as dp; top and bottom are forced to 0.
            params.setMargins(AppUtils3.dpToPx(context, leftMargin), 0, AppUtils3.dpToPx(context, rightMargin), 0);

            // Reassigning the params makes the view request a new layout, so the edited height and
            // margins take effect.
            lineView.setLayoutParams(params);

            ViewTextUtils.setBackgroundColor(backgroundLayout, this.cell.getBackgroundColor());
            ViewTextUtils.setBackgroundColor(lineView, this.cell.getLineColor());
        }

        return false;
    }

    /**
     * 工厂
     */
    public static final class PayLineViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayLineViewHolder holder = new PayLineViewHolder(context);
            View convertView = holder.createView(container);
            convertView.setTag(holder);

            return convertView;
        }
    }
}

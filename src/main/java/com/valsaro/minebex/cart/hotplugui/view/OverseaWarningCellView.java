/*
 * Shows a warning line for overseas items in the cart. The factory inflates the layout and tags
 * the view with its holder. bind takes a CartOverseaWarningCell and passes its title to the single
 * text view through setTextOrHide. A cell of any other type leaves the text as last bound.
 */
package com.valsaro.minebex.cart.hotplugui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * 海淘商品提示
 */
public class OverseaWarningCellView extends CellViewHolder<ItemCell> {

    private TextView extraInfoView;
    /**
     * Set on each matching bind. Nothing here reads it afterwards.
     */
    private CartOverseaWarningCell warningCell;

    public OverseaWarningCellView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_oversea_warning, root, false);
        extraInfoView = (TextView) view.findViewById(R.id.cart_oversea_ui_tv_extra_info);
        return view;
    }

    @Override
    protected boolean bind(ItemCell cell) {
        // Only this cell type changes the view. Other types pass through, and bind still returns
        // false.
        if (cell instanceof CartOverseaWarningCell) {
            warningCell = (CartOverseaWarningCell) cell;

            ViewUtils.setTextOrHide(extraInfoView, warningCell.mTitle);
        }
        return false;
    }

    public static class OverseaWarningCellViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OverseaWarningCellView cellView = new OverseaWarningCellView(context);
            View view = cellView.createView(parent);
            view.setTag(cellView);
            return view;
        }

    }
}

/*
 * Draws a divider between bundles and colours it from a BundleDividerLineCell. The nested factory
 * creates the holder, inflates the layout through createView and tags the view with the holder, so
 * the holder can be fetched from the view later. bind then sets the background colour on the line
 * view found during inflation.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public final class BundleDividerLineHolder extends CellViewHolder {

    private View divider;

    public BundleDividerLineHolder(Context context) {
        super(context);
    }

    @Override
    protected final View onCreateView(ViewGroup container) {
        // Keeps the line view so bind can recolor it. This means bind must not run before
        // createView.
        View view = LayoutInflater.from(context).inflate(R.layout.hotplugui_default_bundle_divider_line_view, container, false);
        divider = view.findViewById(R.id.bundle_line);
        return view;
    }

    @Override
    protected final boolean bind(Object o) {
        ItemCell itemCell = (ItemCell) o;
        // Any other cell type leaves the line's current colour unchanged.
        if (!(itemCell instanceof BundleDividerLineCell)) return false;
        BundleDividerLineCell lineCell = (BundleDividerLineCell) itemCell;
        // mColorBg goes straight to setBackgroundColor, so it is a packed ARGB int; for example,
        // 0xFFCCCCCC is opaque grey.
        divider.setBackgroundColor(lineCell.mColorBg);
        // Returns false even after recolouring, so accepts reports false for this holder as well.
        return false;
    }

    /**
     * 工厂：创建本类实例及其View，并把实例关联到View的tag上
     */
    public static final class BundleDividerLineFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup container) {
            BundleDividerLineHolder cellViewHolder = new BundleDividerLineHolder(context);
            View cellView = cellViewHolder.createView(container);
            cellView.setTag(cellViewHolder);
            return cellView;
        }
    }

}

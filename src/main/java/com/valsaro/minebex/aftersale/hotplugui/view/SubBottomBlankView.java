/*
 * Spacer that closes a sub block using two colours from an AsTagSubBottomBlankCell: the sub back
 * colour on a blank child and the back colour on this container. Other cell types leave it
 * unchanged. The nested Factory creates it and tags it with itself under tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 子区块底部空白view
 */
public class SubBottomBlankView extends LinearLayout implements IHotPlugView {
    private View blankView;

    public SubBottomBlankView(Context context) {
        this(context, null);
    }

    public SubBottomBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubBottomBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_tag_sub_bottom_blank_view, this);
        blankView = findViewById(R.id.v_as_tag_sub_bottom_blank);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagSubBottomBlankCell) {
            AsTagSubBottomBlankCell cell = (AsTagSubBottomBlankCell) itemCell;
            // The child and the container carry different colours, so the outer colour shows only
            // where the child leaves the container uncovered.
            blankView.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
            // Unlike AsTagBottomBlankView and AsTagMiddleBlankView, this spacer also sets its own
            // background on every matching bind.
            setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new SubBottomBlankView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

/*
 * Spacer view that colours one blank child with an AsTagMiddleBlankCell's back colour and
 * otherwise shows nothing. Cells of other types leave it as it was. The nested factory creates it
 * and stores the view as its own tag under tag_refund_view, so the holder can be retrieved through
 * getTag.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 中间空白view
 */
public class AsTagMiddleBlankView extends LinearLayout implements IHotPlugView {
    /**
     * The only coloured part; the container's own background is not touched, and the child's size
     * is left to the inflated layout.
     */
    private View blankView;

    public AsTagMiddleBlankView(Context context) {
        this(context, null);
    }

    public AsTagMiddleBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagMiddleBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_tag_middle_blank_view, this);
        blankView = findViewById(R.id.v_as_tag_middle_blank);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagMiddleBlankCell) {
            // A reused spacer takes the new colour on each bind, since the colour is the only
            // state it carries.
            blankView.setBackgroundColor(UiUtils.parseColorSafe(((AsTagMiddleBlankCell) itemCell).getBackColor()));
        }
    }

    public static class AsTagMiddleBlankCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new AsTagMiddleBlankView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

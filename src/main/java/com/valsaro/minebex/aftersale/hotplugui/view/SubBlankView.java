/*
 * Draws a blank spacer whose outer layout and inner view take two colours from the bound cell. The
 * constructor inflates the layout and looks up both children once. After that, setItemCell only
 * recolours them.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 空白view
 */
public class SubBlankView extends LinearLayout implements IHotPlugView {
    private View blankView;
    private View blankLayout;

    /**
     * Assigned on each bind but not read anywhere else in this class.
     */
    private AsTagSubBlankCell cell;

    public SubBlankView(Context context) {
        this(context, null);
    }

    public SubBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors funnel into this one, so inflation and child lookup happen once per
     * instance.
     */
    public SubBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tag_sub_blank_view, this);
        blankLayout = findViewById(R.id.l_as_tag_sub_blank);
        blankView = findViewById(R.id.v_as_tagsub_blank);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A cell of another type leaves the previous colours untouched.
        if (itemCell instanceof AsTagSubBlankCell) {
            cell = (AsTagSubBlankCell) itemCell;

            // The inner spacer takes the cell's blank colour and the surrounding layout takes its
            // back colour, so the two can differ.
            blankView.setBackgroundColor(UiUtils.parseColorSafe(cell.getTagSubBlankColor()));
            blankLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class SubBlankViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // Builds a new view on each call and tags it with its holder under tag_refund_view, so
            // getTag can return the IHotPlugView later.
            IHotPlugView holder = new SubBlankView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

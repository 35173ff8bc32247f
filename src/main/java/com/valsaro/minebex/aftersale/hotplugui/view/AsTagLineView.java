/*
 * Draws a divider line with an optional title, both taken from an AsTagLineCell. setItemCell sets
 * the title through TextViewHelper.setTextOrHide and colours the line child and this container
 * separately. Other cell types are ignored. The nested factory creates the view and tags it with
 * itself under tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 分割线view，可带标题
 */
public class AsTagLineView extends LinearLayout implements IHotPlugView {
    private TextView titleView;
    /**
     * Child whose background colour is the line; its thickness comes from the inflated layout,
     * since nothing here sets it.
     */
    private View lineView;

    public AsTagLineView(Context context) {
        this(context, null);
    }

    public AsTagLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_tag_line_view, this);
        titleView = (TextView) findViewById(R.id.tv_as_tag_line_title);
        lineView = findViewById(R.id.v_as_tag_line);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagLineCell) {
            AsTagLineCell cell = (AsTagLineCell) itemCell;
            // The helper receives the text view and the title together, so there is no separate
            // branch here for a missing title.
            TextViewHelper.setTextOrHide(titleView, cell.getTitle());
            lineView.setBackgroundColor(UiUtils.parseColorSafe(cell.getLineColor()));
            // The line colour and the row background come from separate cell fields, so the two
            // can differ.
            setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class AsTagLineCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new AsTagLineView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

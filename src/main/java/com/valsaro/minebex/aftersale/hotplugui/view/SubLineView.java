/*
 * Draws a divider line inside two nested backgrounds, taking all three colours from the bound
 * cell. The constructor inflates the layout and looks up the line and both background views once.
 * After that, each setItemCell call only recolours them and sets no text.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 分割线view
 */
public class SubLineView extends LinearLayout implements IHotPlugView {
    private View backgroundLayout;
    private View subBackgroundLayout;
    private View lineView;

    /**
     * Assigned on each bind but not read anywhere else in this class.
     */
    private AsTagSubLineCell cell;

    public SubLineView(Context context) {
        this(context, null);
    }

    public SubLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so the layout is inflated exactly once per instance.
     */
    public SubLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tagsubline_view, this);
        lineView = findViewById(R.id.v_as_tagsubline);
        backgroundLayout = findViewById(R.id.rl_as_tagsubline_bg);
        subBackgroundLayout = findViewById(R.id.rl_as_tagsubline);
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
        // A cell of any other type leaves the current colours in place.
        if (itemCell instanceof AsTagSubLineCell) {
            cell = (AsTagSubLineCell) itemCell;

            // The line, the outer background and the inner background take the line, back and
            // sub-back colours. Each colour is parsed separately through UiUtils.parseColorSafe.
            lineView.setBackgroundColor(UiUtils.parseColorSafe(cell.getLineColor()));
            backgroundLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
            subBackgroundLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
        }
    }

    public static class SubLineViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The viewGroup argument is unused. The new view carries its holder as a tag under
            // tag_refund_view, so the IHotPlugView can be fetched back through getTag.
            IHotPlugView holder = new SubLineView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

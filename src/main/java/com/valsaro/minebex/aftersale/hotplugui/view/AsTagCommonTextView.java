/*
 * Shows a single title from an AsTagCommonTextCell in the cell's text colour over the cell's
 * background colour. The constructor inflates the layout once and keeps the text view. setItemCell
 * fills that text view for matching cells and leaves the view unchanged for any other type. The
 * nested factory builds the view and tags it with itself under tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 普通文本view
 */
public class AsTagCommonTextView extends LinearLayout implements IHotPlugView {
    /**
     * Holds the cell's title text; it is the only child this view updates.
     */
    private TextView titleView;

    public AsTagCommonTextView(Context context) {
        this(context, null);
    }

    public AsTagCommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagCommonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_tag_common_text_view, this);
        titleView = (TextView) findViewById(R.id.tv_as_tag_common_text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagCommonTextCell) {
            AsTagCommonTextCell cell = (AsTagCommonTextCell) itemCell;
            titleView.setText(cell.getTitle());
            titleView.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            // The background goes on this container rather than the text view, so it covers the
            // whole view and not only the text.
            setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class AsTagCommonTextCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new AsTagCommonTextView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

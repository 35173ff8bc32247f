/*
 * Renders a refund title row with title, price and time texts in one shared colour, over two
 * nested backgrounds taken from the bound cell. The constructor inflates the layout and caches its
 * five children once. Each setItemCell call then writes the three strings and their colours,
 * followed by the outer and inner background colours.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

public class SubRefundTitleView extends LinearLayout implements IHotPlugView {
    private View backgroundLayout;
    private View subBackgroundLayout;
    private TextView titleText;
    private TextView priceText;
    private TextView timeText;

    /**
     * Assigned on each bind but not read anywhere else in this class.
     */
    private AsTagSubRefundTitleCell cell;

    public SubRefundTitleView(Context context) {
        this(context, null);
    }

    public SubRefundTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so initViews runs once per instance.
     */
    public SubRefundTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tag_sub_refund_title_view, this);
        backgroundLayout = findViewById(R.id.rl_tag_sub_refund_title_bg);
        subBackgroundLayout = findViewById(R.id.rl_tag_sub_refund_title);
        titleText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_text);
        priceText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_price);
        timeText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_time);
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
        // A cell of another type is ignored, and all five children keep their previous content.
        if (itemCell instanceof AsTagSubRefundTitleCell) {
            cell = (AsTagSubRefundTitleCell) itemCell;

            // getTextColor is parsed again for each of the three texts, so title, price and time
            // always share one colour.
            titleText.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            titleText.setText(cell.getText());
            priceText.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            priceText.setText(cell.getPrice());
            timeText.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            timeText.setText(cell.getTime());
            // The outer layout takes the back colour and the inner layout takes the sub-back
            // colour.
            backgroundLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
            subBackgroundLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
        }
    }

    public static class SubRefundTitleViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The viewGroup argument is unused. The holder is tagged under tag_refund_view, so
            // getTag on the returned View gives back the IHotPlugView.
            IHotPlugView holder = new SubRefundTitleView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

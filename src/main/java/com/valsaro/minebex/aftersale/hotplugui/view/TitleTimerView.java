/*
 * A horizontal LinearLayout holding a title TextView and a timer TextView, both filled from an
 * AsTagTitleTimerCell passed to setItemCell. The constructor inflates the layout into this view
 * and then looks up the two TextViews. setItemCell copies the title and timer text and applies one
 * text color to both views and a separate background color to the whole row. The nested Factory
 * builds an instance from a context alone and stores that instance as a tag under
 * R.id.tag_refund_view, so the holder can be read back from the returned view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 标题 + 剩余时间view
 */
public class TitleTimerView extends LinearLayout implements IHotPlugView {
    private TextView titleView;
    private TextView timerView;

    public TitleTimerView(Context context) {
        this(context, null);
    }

    public TitleTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this as the root attaches the layout's children to this view. It must run
        // before the two findViewById calls, or those lookups would find nothing and return null.
        inflate(getContext(), R.layout.as_tag_title_timer_view, this);
        titleView = (TextView) findViewById(R.id.tv_as_tag_title_timer_title);
        timerView = (TextView) findViewById(R.id.tv_as_tag_title_timer_time);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A cell of any other type is ignored, so the previous text and colors stay in place.
        if (itemCell instanceof AsTagTitleTimerCell) {
            AsTagTitleTimerCell cell = (AsTagTitleTimerCell) itemCell;
            titleView.setText(cell.getTitle());
            timerView.setText(cell.getTimerText());
            // One parsed color is shared by both texts. The background is parsed separately from
            // getBackColor.
            int textColor = UiUtils.parseColorSafe(cell.getTextColor());
            titleView.setTextColor(textColor);
            timerView.setTextColor(textColor);
            setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new TitleTimerView(context);
            View view = holder.getView();
            // The holder and the returned view are the same object, so the tag refers back to the
            // view itself.
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

/*
 * Shows one time line of text in a vertical LinearLayout, as one plug-in view of the hot-plug
 * list. The constructors inflate the layout and find the time TextView once. setItemCell then
 * copies the time, text colour and background colour from an AsTimeLineCell into it. The nested
 * factory creates the view and tags it with itself under tag_refund_view, so callers can get from
 * the View back to setItemCell.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

public class AsTimeLineView extends LinearLayout implements IHotPlugView {
    private TextView timeView;
    private AsTimeLineCell cell;

    public AsTimeLineView(Context context) {
        this(context, null);
    }

    public AsTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Orientation is set before inflating, so the inflated children are laid out vertically.
     */
    private void initViews(){
        //设置方向为纵向
        setVerticalOrientation();

        inflate(getContext(), R.layout.as_timeline_view, this);

        //初始化
        timeView = (TextView) findViewById(R.id.tv_as_timeline);
    }

    private void setVerticalOrientation() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Other cell types are skipped, so the earlier text and colours remain.
        if (itemCell instanceof AsTimeLineCell) {
            this.cell = (AsTimeLineCell) itemCell;
            //时间
            timeView.setText(this.cell.getTime());
            //颜色
            timeView.setTextColor(UiUtils.parseColorSafe(this.cell.getTextColor()));
            // The colour strings from the cell go through UiUtils.parseColorSafe. The background
            // is set on the time text itself, not on this container.
            timeView.setBackgroundColor(UiUtils.parseColorSafe(this.cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTimeLineViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            IHotPlugView hotPlugView = new AsTimeLineView(context);

            View rootView = hotPlugView.getView();
            // Keeps the IHotPlugView reachable from the returned View through the tag_refund_view
            // key.
            rootView.setTag(R.id.tag_refund_view, hotPlugView);

            return rootView;
        }
    }
}

/*
 * Shows the text of an AsRefundInfoTextCell in its text colour and paints two backgrounds taken
 * from the cell. setItemCell applies all four values on each matching bind. Other cell types are
 * ignored and the previous content stays. The nested factory creates the view and tags it with
 * itself for later lookup through getTag.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 退款信息文本view：外层取back_color，文本块取sub_back_color
 */
public class AsRefundInfoTextView extends LinearLayout implements IHotPlugView {
    private TextView textView;

    public AsRefundInfoTextView(Context context) {
        this(context, null);
    }

    public AsRefundInfoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsRefundInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.as_tag_refund_info_text_view, this);
        textView = (TextView) findViewById(R.id.tv_as_tag_refund_info_text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsRefundInfoTextCell) {
            AsRefundInfoTextCell cell = (AsRefundInfoTextCell) itemCell;
            // All four values are reapplied together, so a reused view keeps nothing from the cell
            // it showed before.
            textView.setText(cell.getText());
            textView.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            // The inner colour goes on the text view and the outer one on this container, so the
            // outer colour shows wherever the text view does not cover the container.
            textView.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
            setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class AsRefundInfoTextCreator implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            IHotPlugView holder = new AsRefundInfoTextView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

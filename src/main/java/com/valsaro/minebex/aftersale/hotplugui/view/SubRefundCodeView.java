/*
 * Presents a refund code string in a text view with its own background, inside an outer view with
 * a separate background, all styled from the bound cell. The constructor inflates the layout and
 * looks up both views once. Each setItemCell call then applies the text and the colours.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

public class SubRefundCodeView extends LinearLayout implements IHotPlugView {
    private View backgroundView;
    private TextView refundCodeText;

    /**
     * Assigned on each bind but not read anywhere else in this class.
     */
    private AsTagSubRefundCodeCell cell;

    public SubRefundCodeView(Context context) {
        this(context, null);
    }

    public SubRefundCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so inflation and lookup happen once per instance.
     */
    public SubRefundCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tag_sub_refund_code_view, this);
        backgroundView = findViewById(R.id.l_as_tag_subrefundcode_view);
        refundCodeText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_code_view);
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
        // A cell of another type is ignored, and the previous code stays shown.
        if (itemCell instanceof AsTagSubRefundCodeCell) {
            cell = (AsTagSubRefundCodeCell) itemCell;

            backgroundView.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
            refundCodeText.setText(cell.getText());
            refundCodeText.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            // The text view carries the sub-back colour itself, while backgroundView carries the
            // back colour, so the code area can be tinted apart from the row.
            refundCodeText.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
        }
    }

    public static class SubRefundCodeViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The viewGroup argument is unused. The holder is stored as a tag under
            // tag_refund_view, so the IHotPlugView can be recovered from the View through getTag.
            IHotPlugView holder = new SubRefundCodeView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

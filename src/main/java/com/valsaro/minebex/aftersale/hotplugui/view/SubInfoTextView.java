/*
 * Displays a single info text on a two-layer coloured background supplied by the bound cell. The
 * constructor inflates the layout and finds the child views once. Each setItemCell call then
 * copies the text and the three colours into those children.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

public class SubInfoTextView extends LinearLayout implements IHotPlugView {

    private TextView infoText;
    private View infoBackground;

    /**
     * Assigned on each bind but not read anywhere else in this class.
     */
    private AsTagSubInfoTextCell cell;

    public SubInfoTextView(Context context) {
        this(context, null);
    }

    public SubInfoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tagsubinfotext_view, this);
        infoText = (TextView) findViewById(R.id.tv_as_tagsub_info_text);
        infoBackground = findViewById(R.id.tv_as_tagsub_info_bg);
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
        // A non-matching cell type is ignored, and whatever was shown before stays.
        if (itemCell instanceof AsTagSubInfoTextCell) {
            cell = (AsTagSubInfoTextCell) itemCell;

            // The text gets the cell's text colour and sub-back colour, while the outer view gets
            // the back colour. The text area and its surroundings can therefore be coloured
            // separately.
            infoText.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            infoText.setText(cell.getText());
            infoText.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
            infoBackground.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class SubInfoTextViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The viewGroup argument is unused. The holder is attached as a tag under
            // tag_refund_view, so code holding only the View can recover the IHotPlugView through
            // getTag.
            IHotPlugView holder = new SubInfoTextView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

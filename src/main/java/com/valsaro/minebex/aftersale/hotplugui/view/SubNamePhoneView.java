/*
 * Shows a name and a phone number in one text colour, over an inner and an outer background taken
 * from the bound cell. The constructor inflates the layout and looks up the four children once.
 * Each setItemCell call then copies the cell's two strings and three colours into them.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 姓名电话展示
 */
public class SubNamePhoneView extends LinearLayout implements IHotPlugView {

    private TextView nameText;
    private TextView phoneText;
    private View nameValueLayout;
    private View backgroundLayout;

    /**
     * Assigned on each bind but not read anywhere else in this class.
     */
    private AsTagSubNamePhoneCell cell;

    public SubNamePhoneView(Context context) {
        this(context, null);
    }

    public SubNamePhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors reach this one, so initViews runs once whichever is used.
     */
    public SubNamePhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tag_sub_name_phone_view, this);
        nameText = (TextView) findViewById(R.id.tv_as_tag_sub_name);
        phoneText = (TextView) findViewById(R.id.tv_as_tag_sub_phonbe);
        nameValueLayout = findViewById(R.id.rl_tag_sub_name_phone);
        backgroundLayout = findViewById(R.id.rl_tag_sub_name_phone_bg);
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
        // A cell of another type is ignored, and the old name and phone stay on screen.
        if (itemCell instanceof AsTagSubNamePhoneCell) {
            cell = (AsTagSubNamePhoneCell) itemCell;
            nameText.setText(cell.getName());
            // Name and phone share the cell's single text colour, since there is no separate
            // colour for each field.
            nameText.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            phoneText.setText(cell.getPhone());
            phoneText.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            // The inner layout takes the sub-back colour and the outer layout takes the back
            // colour.
            nameValueLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
            backgroundLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
        }
    }

    public static class SubNamePhoneViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The viewGroup argument is unused. The holder is tagged under tag_refund_view so
            // getTag on the returned View yields the IHotPlugView.
            IHotPlugView holder = new SubNamePhoneView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

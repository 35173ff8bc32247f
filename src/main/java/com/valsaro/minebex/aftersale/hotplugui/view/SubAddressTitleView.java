/*
 * Shows an address row with two background colours and a copy button that puts the cell's address
 * on the system clipboard. The constructor inflates the layout and caches its children. Each
 * setItemCell call then applies the colours and the display text, and attaches a fresh click
 * listener. The row shows getText, but the clipboard receives getAddress, so the two values can
 * differ.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;

/**
 * 地址标题栏
 */
public class SubAddressTitleView extends LinearLayout implements IHotPlugView {
    private View backgroundLayout;
    private View addressLayout;
    private TextView addressView;
    private Button copyButton;

    /**
     * Holds the bound cell. The copy listener reads this field at click time, so after a rebind it
     * copies the newer cell's address.
     */
    private AsTagSubAddressTitleCell cell;

    public SubAddressTitleView(Context context) {
        this(context, null);
    }

    public SubAddressTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubAddressTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_tag_sub_address_title_view, this);
        backgroundLayout = findViewById(R.id.rl_tag_sub_address_bg);
        addressLayout = findViewById(R.id.rl_tag_sub_address);
        addressView = (TextView) findViewById(R.id.tv_as_tag_sub_address);
        copyButton = (Button) findViewById(R.id.tv_as_tag_sub_copy);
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
        // A cell of another type is ignored, and the previous content stays.
        if (itemCell instanceof AsTagSubAddressTitleCell) {
            cell = (AsTagSubAddressTitleCell) itemCell;

            backgroundLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getBackColor()));
            addressLayout.setBackgroundColor(UiUtils.parseColorSafe(cell.getSubBackColor()));
            addressView.setText(cell.getText());
            addressView.setTextColor(UiUtils.parseColorSafe(cell.getTextColor()));
            // Each bind replaces the button's listener, so repeated binding leaves only one active
            // handler.
            copyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies getAddress, not the displayed getText, and then confirms with a
                    // toast.
                    cmb.setText(cell.getAddress());
                    ToastUtils.showToast("复制成功");
                }
            });
        }
    }

    public static class SubAddressTitleViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            // The viewGroup argument is unused. The holder is tagged under tag_refund_view so it
            // can be looked up later through getTag.
            IHotPlugView holder = new SubAddressTitleView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }
}

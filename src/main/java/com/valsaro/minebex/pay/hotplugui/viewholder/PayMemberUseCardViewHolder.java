/*
 * Shows a member-card row with an icon, a title, an optional "new" label and a checkbox that
 * mirrors the cell's switch state. A tap on the row posts the cell's action object on the default
 * EventBus. bind caps the title's width so it leaves room for the label. The factory creates the
 * holder, gets its view via createView and tags it with the holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberUseCardCell;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

/**
 * 会员卡
 */
public final class PayMemberUseCardViewHolder extends CellViewHolder {
    /**
     * Holds the inner clickable row, not the inflated root; the local of the same name in
     * onCreateView is the root.
     */
    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private CheckBox switchBox;
    private TextView newLabelView;

    PayMemberUseCardCell cell;

    public PayMemberUseCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pay_member_use_card, container, false);
        this.rootView = rootView.findViewById(R.id.rl_pay_clubcard);
        iconView = (ImageView) rootView.findViewById(R.id.img_pay_clubcard_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_pay_clubcard_title);
        switchBox = (CheckBox) rootView.findViewById(R.id.cb_use_member_card);
        newLabelView = (TextView) rootView.findViewById(R.id.pay_right_new_label);
        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof PayMemberUseCardCell) {
            cell = (PayMemberUseCardCell) itemCell;

            // Only "http" URLs are loaded; otherwise the icon view keeps its previous image.
            if (!TextUtils.isEmpty(cell.getLeftIcon()) && cell.getLeftIcon().startsWith("http")) {
                ViewTextUtils.loadImage(context, iconView, cell.getLeftIcon());
            }

            int widthLabel = 0;
            if (TextUtils.isEmpty(cell.getRightNewLabelText())) {
                newLabelView.setVisibility(View.GONE);
            } else {
                newLabelView.setVisibility(View.VISIBLE);
                newLabelView.setText(cell.getRightNewLabelText());
                // The width is measured in pixels with the label's paint so the title cap below
                // can subtract it. It stays 0 while the label is hidden.
                widthLabel = (int) newLabelView.getPaint().measureText(cell.getRightNewLabelText());
                // When getScreenWidth reports less than 300, the label is hidden and its width is
                // dropped from the calculation.
                if (AppUtils3.getScreenWidth(newLabelView.getContext()) < 300) {
                    newLabelView.setVisibility(View.GONE);
                    widthLabel = 0;
                }
            }
            // Example: a screen width of 1080, dpToPx(150) of 450 and a 120-pixel label give the
            // title a maximum width of 510.
            titleView.setMaxWidth(AppUtils3.getScreenWidth(context) - AppUtils3.dpToPx(150) - widthLabel);
            ViewTextUtils.setText(titleView, cell.getTitle());

            switchBox.setChecked(cell.getSwitchOn());
            // The checkbox can't be toggled directly: taps reach the row listener, and the checked
            // state changes only through a later bind.
            switchBox.setClickable(false);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cell is read at tap time, so the action of the latest bound cell is posted;
                    // a null action makes the tap do nothing.
                    if (cell.mAction != null) {
                        EventBus.getDefault().post(cell.mAction);
                    }
                }
            });
        }

        return false;
    }

    /**
     * 工厂
     */
    public static final class PayMemberUseCardViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayMemberUseCardViewHolder holder = new PayMemberUseCardViewHolder(context);
            View convertView = holder.createView(container);
            convertView.setTag(holder);
            return convertView;
        }
    }
}

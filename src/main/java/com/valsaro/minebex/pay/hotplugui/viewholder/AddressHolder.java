/*
 * Renders the delivery-address row of the pay page in one of two states, and reports clicks and an
 * exposure through the default EventBus. bind hands the cell to bindAddress. That method switches
 * between the filled-address container and the empty prompt, and wires the visible one to post the
 * cell's click event. It then posts a statistics event on every bind. bindAddress writes to the
 * views located in onCreateView, so creation must come first.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

public final class AddressHolder extends CellViewHolder {

    public static final class AddressHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            AddressHolder holder = new AddressHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

    private RelativeLayout noAddressLayout;
    private TextView editAddressView;
    private RelativeLayout addressContainer;
    private TextView nameView;
    private TextView addressView;
    private ImageView locationIcon;
    private ImageView arrowIcon;
    private ImageView bottomLine;

    /**
     * Latest bound cell. The click listeners read it when tapped, not when they are created, so a
     * rebind changes what an earlier listener posts.
     */
    PayAddressCell cell;

    @Override
    public final boolean bind(Object obj) {
        ItemCell cell = (ItemCell) obj;
        return bindAddress(cell);
    }

    public AddressHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_address_cell, parent, false);
        noAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_no_address);
        editAddressView = (TextView) view.findViewById(R.id.tv_edit_address);
        addressContainer = (RelativeLayout) view.findViewById(R.id.rl_address_container);
        nameView = (TextView) view.findViewById(R.id.tv_custom_name);
        addressView = (TextView) view.findViewById(R.id.tv_custom_address);
        locationIcon = (ImageView) view.findViewById(R.id.ic_pay_address);
        bottomLine = (ImageView) view.findViewById(R.id.ll_address_title_line);
        arrowIcon = (ImageView) view.findViewById(R.id.ic_arrow_mid);
        return view;
    }

    /**
     * Returns false for a cell that is not a PayAddressCell, which leaves the views untouched. It
     * also returns false after a full bind.
     */
    private boolean bindAddress(ItemCell cell) {
        if (!(cell instanceof PayAddressCell)) {
            return false;
        }

        this.cell = (PayAddressCell) cell;
        // The two branches give the two layouts opposite visibilities, so exactly one of the
        // filled address and the empty-state prompt is shown.
        if (this.cell.getHasAddress()) {
            // 如果有地址
            noAddressLayout.setVisibility(View.GONE);
            addressContainer.setVisibility(View.VISIBLE);
            ViewTextUtils.setText(nameView, this.cell.getContact());
            ViewTextUtils.setText(addressView, this.cell.getAddress());

            ViewTextUtils.loadImage(context, locationIcon, this.cell.getLocationIcon());
            ViewTextUtils.loadImage(context, arrowIcon, this.cell.getRightImage());
            ViewTextUtils.loadImage(context, bottomLine, this.cell.getBottomImage());

            // A fresh listener replaces the previous one on each bind. A tap posts the cell's
            // click event, wrapped in a ClickEventMessage, for an EventBus subscriber to act on.
            addressContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
                    event.clickEvent = AddressHolder.this.cell.getClickEvent();
                    EventBus.getDefault().post(event);
                }
            });

        } else {
            // 如果没有地址
            noAddressLayout.setVisibility(View.VISIBLE);
            addressContainer.setVisibility(View.GONE);
            ViewTextUtils.setText(editAddressView, this.cell.getEmptyLabel());
            // Same posting as the filled state, but attached to the empty-state prompt.
            noAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
                    event.clickEvent = AddressHolder.this.cell.getClickEvent();
                    EventBus.getDefault().post(event);
                }
            });
        }
        // 处理AID统计
        HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
        event.clickEvent = this.cell.getClickEvent();
        // 暂存原name，发送后复原
        String record = event.clickEvent.name;
        // The rename acts on the object returned by getClickEvent, not on a copy made here. That
        // is why the saved name is put back right after posting.
        event.clickEvent.name = "pay_open_address_aid";
        EventBus.getDefault().post(event);
        event.clickEvent.name = record;
        return false;
    }
}

/*
 * Shows a member-card row with an icon, an optional title and an optional right label from an
 * OrderMemberCardCell. Each bind also posts a ClickEventMessage on the default EventBus, named
 * member_card_ad_show and carrying the title, and sets a container click listener. The click
 * either passes a non-typed event to EventCenter or, for the pay_member_card_open_pop_layer type,
 * posts a UrlEvent and sends the event parameters to EventTracker. The nested Factory builds and
 * tags the view, and UrlEvent carries the URL to EventBus subscribers.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderMemberCardCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public final class MemberCardViewHolder extends CellBackgroundHolder {

    private View container;
    private ImageView iconView;
    private TextView titleView;
    private TextView rightLabelView;
    /**
     * Package-visible and replaced on every matching bind; the click listener reads it at click
     * time, so it uses the most recently bound cell.
     */
    OrderMemberCardCell cell;

    public MemberCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_member_card, parent, false);
        container = view.findViewById(R.id.rl_container);
        iconView = (ImageView) view.findViewById(R.id.iv_left_icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        rightLabelView = (TextView) view.findViewById(R.id.tv_right_label);
        return view;
    }

    @Override
    public boolean bind(ItemCell o) {
        return bindCell((ItemCell) o);
    }

    private boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderMemberCardCell) {
            // holder names this instance so the anonymous listener can reach its cell field.
            final MemberCardViewHolder holder = this;
            cell = (OrderMemberCardCell) itemCell;
            ViewTextUtils.loadImage(context, iconView, cell.getLeftIcon());
            // An empty title hides the title view with GONE so it takes no space, and a non-empty
            // one sets it VISIBLE again, because an earlier bind may have hidden it.
            if (TextUtils.isEmpty(cell.getTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                ViewTextUtils.bindText(titleView, cell.getTitle());
            }
            if (!TextUtils.isEmpty(cell.getRightLabelText())) {
                rightLabelView.setVisibility(View.VISIBLE);
                ViewTextUtils.bindText(rightLabelView, cell.getRightLabelText());
            } else {
                rightLabelView.setVisibility(View.GONE);
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Events that are not TypeClickEvent go straight to EventCenter and skip the
                    // handling below.
                    if (!(holder.cell.getClickEvent() instanceof TypeClickEvent)) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                        return;
                    }
                    TypeClickEvent customClickEvent = (TypeClickEvent) holder.cell.getClickEvent();
                    // Only this type is handled; a TypeClickEvent with any other type does nothing
                    // on click.
                    if (TextUtils.equals("pay_member_card_open_pop_layer", customClickEvent.type)) {
                        String url = customClickEvent.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            // The URL is posted only when it is non-empty; the tracking below runs
                            // either way.
                            EventBus.getDefault().post(new UrlEvent(url));
                        }
                        // Mapping and tracking failures are caught and logged so they cannot
                        // escape the click handler.
                        try {
                            JsonObject jsonData = customClickEvent.parameters;
                            if (jsonData != null) {
                                Map<String, Object> param = HotPlugMapper.toMap(jsonData);
                                // Only the parameter map is passed; the first two arguments are
                                // null.
                                EventTracker.getInstance().track(null, null, param);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Posted once per bind, not once per cell: the cell's click event is given the name
            // member_card_ad_show and sent with the title as its data.
            HotPlugEvents.ClickEventMessage eventCell = new HotPlugEvents.ClickEventMessage();
            ClickEvent clickEvent = cell.getClickEvent();
            clickEvent.name = "member_card_ad_show";
            eventCell.clickEvent = clickEvent;
            eventCell.data = new CommonData();
            eventCell.data.data = cell.getTitle();
            EventBus.getDefault().post(eventCell);
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            MemberCardViewHolder viewHolder = new MemberCardViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }

    /**
     * Message posted on the default EventBus when the pop-layer click carries a non-empty url; it
     * holds that url.
     */
    public static final class UrlEvent {
        private String url;

        public UrlEvent(String url) {
            this.url = url;
        }
    }
}

/*
 * Draws the member-card promotion row of the pay page and handles its tap and its exposure report.
 * bindMemberCard fills the icon, title, subtitle, right label and right icon from a
 * TradeMemberCardCell, hiding text views whose value is empty. On each bind it then installs a
 * click listener and posts a display statistics event through the default EventBus. A tap either
 * opens a popup URL by posting an OpenUrlEvent or is passed to EventCenter.dispatch. onCreateView
 * must run before bind, because bindMemberCard writes to the views found there.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.hotplugui.cell.TradeMemberCardCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public final class MemberCardHolder extends CellBackgroundHolder {

    public static final class MemberCardHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            MemberCardHolder holder = new MemberCardHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

    private View container;
    private ImageView leftIcon;     // 左边图标
    private TextView titleView;     // 标题文字
    private TextView subTitleView;  // 子标题文字
    private TextView rightLabelView;// 右边标签
    private ImageView rightIcon;    // 右边标签图标
    /**
     * Last bound cell. The click listener reads it at tap time.
     */
    TradeMemberCardCell cell;

    /**
     * Overrides the ItemCell-typed bind of CellBackgroundHolder and hands all the work to
     * bindMemberCard.
     */
    @Override
    public final boolean bind(ItemCell obj) {
        ItemCell cell = (ItemCell) obj;
        return bindMemberCard(cell);
    }

    public MemberCardHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_member_card, parent, false);
        container = view.findViewById(R.id.rl_container);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        rightLabelView = (TextView) view.findViewById(R.id.tv_right_label);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right_icon);
        return view;
    }

    /**
     * 根据cell信息，绑定UI
     */
    private boolean bindMemberCard(ItemCell cell) {
        if (!(cell instanceof TradeMemberCardCell)) {
            return false;
        }
        this.cell = (TradeMemberCardCell) cell;
        ViewTextUtils.loadImage(context, leftIcon, this.cell.getLeftIcon());
        if (TextUtils.isEmpty(this.cell.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            ViewTextUtils.setTextVisible(titleView, this.cell.getTitle());
        }
        if (TextUtils.isEmpty(this.cell.getSubTitle())) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            ViewTextUtils.setTextVisible(subTitleView, this.cell.getSubTitle());
        }
        // The label colour is applied only when one is given. Color.parseColor throws on text it
        // cannot read, such as abc, and the catch keeps whatever colour the label already had.
        if (!TextUtils.isEmpty(this.cell.getRightLabelText())) {
            rightLabelView.setVisibility(View.VISIBLE);
            ViewTextUtils.setTextVisible(rightLabelView, this.cell.getRightLabelText());
            try {
                if (!TextUtils.isEmpty(this.cell.getRightLabelColor())) {
                    rightLabelView.setTextColor(Color.parseColor(this.cell.getRightLabelColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rightLabelView.setVisibility(View.GONE);
        }

        // A shown icon gets a 4 dp left margin, converted with AppUtils3.dpToPx. Without an icon
        // it becomes INVISIBLE, which still takes up its width, and the margin drops to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
        if (!TextUtils.isEmpty(this.cell.getRightIcon())) {
            rightIcon.setVisibility(View.VISIBLE);
            ViewTextUtils.loadImage(context, rightIcon, this.cell.getRightIcon());
            params.leftMargin = AppUtils3.dpToPx(4.0f);
        } else {
            rightIcon.setVisibility(View.INVISIBLE);
            params.leftMargin = 0;
        }
        rightIcon.setLayoutParams(params);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeMemberCardCell cell = MemberCardHolder.this.cell;
                // 特殊处理弹层事件
                if (cell.getClickEvent() instanceof TypeClickEvent) {
                    if (TextUtils.equals("pay_member_card_open_pop_layer", ((TypeClickEvent) cell.getClickEvent()).type)) {
                        String url = cell.getClickEvent().getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            EventBus.getDefault().post(new OpenUrlEvent(url));
                        }
                        // Failures while converting or tracking the JSON are printed and
                        // swallowed. The URL event has already been posted by then.
                        try {
                            JsonObject json = cell.getClickEvent().getEventClick();
                            if (json != null) {
                                Map<String, Object> map = HotPlugMapper.toMap(json);
                                EventTracker.getInstance().track(null, null, map);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            }
        });

        // Each bind re-sets the background and posts a display event. The cell's click event is
        // renamed member_card_ad_show and sent with the title as data, so one exposure is reported
        // per bind.
        container.setBackgroundResource(R.drawable.trade_cart_pay_member_card_bg);
        HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
        ClickEvent clickEvent = this.cell.getClickEvent();
        // 添加一个BI统计事件用于展示
        clickEvent.name = "member_card_ad_show";
        event.clickEvent = clickEvent;
        event.data = new CommonData();
        event.data.data = this.cell.getTitle();
        EventBus.getDefault().post(event);
        return false;
    }

    /**
     * Carries the popup URL from a tap to whichever EventBus subscriber opens it.
     */
    public static final class OpenUrlEvent {
        public String url;

        public OpenUrlEvent(String url) {
            this.url = url;
        }
    }
}

/*
 * Renders the VIP opt-in row of the pay page from a PayVipCheckboxCell: a title with an inline
 * question-mark icon, optional description, price and promotion texts, a left icon and a checkbox.
 * bindCell fills the views and wires taps on the row and on the title area to post a VIP refresh
 * event. It also reports an exposure to the analytics manager on every bind. onAttachImage builds
 * the title and makes the icon itself report and post the cell's click event. onCreateView must
 * run first, because both methods write to the views and the titleLayout found there.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipCheckboxCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.HtmlSpanHelper;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public final class VipCheckboxHolder extends CellBackgroundHolder {

    public static final class VipCheckboxHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            VipCheckboxHolder holder = new VipCheckboxHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

    private ImageView leftIcon;
    private TextView titleView;
    private LinearLayout titleLayout;
    private TextView descView;
    private TextView priceView;
    private TextView promotionView;
    private CheckBox checkBox;
    /**
     * Root of the inflated row, kept so that bindCell can attach the whole-row click listener.
     */
    private View rootView;

    @Override
    public final boolean bind(ItemCell o) {
        ItemCell cell = (ItemCell) o;
        return bindCell(cell);
    }

    public VipCheckboxHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_vip_checkbox_cell, parent, false);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        promotionView = (TextView) rootView.findViewById(R.id.tv_promotion);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        return rootView;
    }

    /**
     * 根据cell信息绑定UI，并上报曝光
     */
    private boolean bindCell(final ItemCell cell) {
        if (!(cell instanceof PayVipCheckboxCell)) {
            return false;
        }

        final PayVipCheckboxCell itemCell = (PayVipCheckboxCell) cell;
        // Each optional text is shown only when it is non-empty and is set to GONE otherwise. An
        // empty price, for instance, gives up its space instead of leaving a blank gap.
        if (!TextUtils.isEmpty(itemCell.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            onAttachImage(titleView, itemCell);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemCell.getDesc())) {
            descView.setVisibility(View.VISIBLE);
            ViewTextUtils.setTextVisible(descView, itemCell.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemCell.getPrice())) {
            priceView.setVisibility(View.VISIBLE);
            ViewTextUtils.setTextVisible(priceView, itemCell.getPrice());
        } else {
            priceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemCell.getPromotion())) {
            promotionView.setVisibility(View.VISIBLE);
            ViewTextUtils.setTextVisible(promotionView, itemCell.getPromotion());
        } else {
            promotionView.setVisibility(View.GONE);
        }

        ViewTextUtils.loadImage(context, leftIcon, itemCell.getLeftIcon());
        // Only the exact string 1 checks the box. Null, 0 or any other value unchecks it, so a
        // reused row does not keep an earlier check.
        if (TextUtils.equals(itemCell.getChecked(), "1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // 整行点击同样发送vip刷新事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
                event.clickEvent = cell.getClickEvent();
                event.data = new CommonData();
                event.data.data = "key_pay_vip_refresh_event";
                EventBus.getDefault().post(event);
            }
        });

        // The exposure report turns the click JSON into a map, adds the e_name label and the
        // router of PageInfoManager's current page, and tracks it as show. A null click event, a
        // null current page or a mapping error is caught and printed, so binding still completes.
        try {
            JsonObject json = itemCell.getClickEvent().getEventClick();
            if (json != null) {
                Map<String, Object> map = HotPlugMapper.toMap(json);
                map.put("e_name", "结算页_VIP开通_曝光");
                map.put("router", PageInfoManager.getInstance().currentPage.router);
                AnalyseManager.getAnalyser().trackEvent("show", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在标题后插入问号图标，点击图标时上报并发送事件
     */
    protected void onAttachImage(final TextView textView, final PayVipCheckboxCell cell) {
        // Runs only when the inline icon is tapped. It tracks the click JSON, then posts the click
        // event. The data is the CMS amount when the cell has action parameters, and an empty
        // CommonData otherwise.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JsonObject json = cell.getClickEvent().getEventClick();
                    if (json != null) {
                        Map<String, Object> map = HotPlugMapper.toMap(json);
                        EventTracker.getInstance().track(null, null, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
                event.clickEvent = cell.getClickEvent();
                CommonData data = new CommonData();
                if (cell.getParametersFromAction() != null)
                    data.data = cell.getCmsAmt();
                event.data = data;
                EventBus.getDefault().post(event);
            }
        };
        HtmlSpanHelper.ImageClickTagHandler tagHandler = new HtmlSpanHelper.ImageClickTagHandler(listener);
        // The title is parsed as HTML, so any markup in it is rendered. The appended img tag,
        // parsed with no image getter, yields an ImageSpan, and the tag handler ties the listener
        // above to that tag.
        final Spanned sp = Html.fromHtml(cell.getTitle() + " <img>\u200b", null, tagHandler);
        // 将占位的图片替换为问号图标
        if (sp instanceof SpannableStringBuilder) {
            for (ImageSpan span : sp.getSpans(0, sp.length(), ImageSpan.class)) {
                int start = sp.getSpanStart(span);
                int end = sp.getSpanEnd(span);
                HtmlSpanHelper.BitmapDrawableSpan imageSpan = new HtmlSpanHelper.BitmapDrawableSpan(context,
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.trade_icon_vip_question_mark));
                SpannableStringBuilder builder = (SpannableStringBuilder) sp;
                builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.removeSpan(span);
            }
        }
        if (textView != null) {
            textView.setText(sp);
            // Taps on the text go through HtmlSpanHelper's ParentClickMovementMethod. The
            // transparent highlight colour keeps a tapped span from being tinted.
            textView.setMovementMethod(HtmlSpanHelper.ParentClickMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击发送vip刷新事件
                HotPlugEvents.ClickEventMessage event = new HotPlugEvents.ClickEventMessage();
                event.clickEvent = cell.getClickEvent();
                event.data = new CommonData();
                event.data.data = "key_pay_vip_refresh_event";
                EventBus.getDefault().post(event);
            }
        });
    }
}

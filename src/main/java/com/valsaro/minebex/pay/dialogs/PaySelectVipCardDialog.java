/*
 * Bottom-sheet dialog fragment that lets the user pick a VIP card and an auto-renew choice.
 * newInstance stores a JSON string in the arguments, and onCreateView parses it into
 * PayVipSelectModel and builds one row per card, a profit strip and a rotating strip of atmosphere
 * entries. A card tap goes through clearSelection, updateAutoRenew and updateRule, which share
 * selectedCard and the auto-renew checkbox. The confirm button reads that state, reports it to the
 * OnVipConfirmListener, logs an event and dismisses, while onStart and onStop start and stop the
 * flipper.
 */
package com.valsaro.minebex.pay.dialogs;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.model.PayVipSelectModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.beiji.common.view.MarqueeFlipperView;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付选择Vip卡（底部弹窗）dialog
 */
public class PaySelectVipCardDialog extends BaseDialogFragment {
    private TextView titleView;
    private TextView autoTitleView;
    private TextView autoDescView;
    private TextView autoRuleView;
    private TextView confirmView;
    private ImageView closeView;
    /**
     * The user sees this box only when the selected card's auto-renew info has mShowStatus set,
     * and confirm reads its state only in that case.
     */
    CheckBox autoRenewCheck;
    private LinearLayout cardListLayout;
    private View checkContainer;
    private LinearLayout profitContainer;
    private LinearLayout toastContainer;
    private MarqueeFlipperView toastFlipper;
    /**
     * Set either by a card whose mChecked is true while the list is built or by a tap. It stays
     * null when no card is preselected or tapped, and confirm then sends nothing to the listener.
     */
    PayVipSelectModel.VipCard selectedCard;

    /**
     * Assigned by the caller. When it is null, confirm still logs the event and dismisses.
     */
    public OnVipConfirmListener listener;

    public PaySelectVipCardDialog() {
        // The style is set in the constructor so that it is in place before the fragment creates
        // its dialog: no title bar, trade dialog theme.
        int style = STYLE_NO_TITLE;
        int theme = R.style.TradeDialogStyle;
        setStyle(style, theme);
    }

    public static PaySelectVipCardDialog newInstance(String data) {
        // The JSON payload is kept in the fragment arguments, so it is still there when Android
        // recreates the fragment; onCreateView reads it back under the same "data" key.
        Bundle args = new Bundle();
        args.putString("data", data);
        PaySelectVipCardDialog fragment = new PaySelectVipCardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // The dialog and its window exist by onStart, and here the window becomes a full-width
        // sheet anchored to the bottom of the screen.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // onCreateView has already filled the flipper by now. It rotates only when it has at least
        // two entries, because a single entry has nothing to flip to.
        if (!toastFlipper.isFlipping() && toastFlipper.getChildCount() > 1) {
            toastFlipper.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This stop pairs with the start in onStart, so the marquee does not keep running while
        // the dialog is stopped.
        if (toastFlipper.isFlipping()) {
            toastFlipper.stopFlipping();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_pay_select_vip_card_dialog, container, false);
        titleView = view.findViewById(R.id.tv_pop_title);
        autoTitleView = view.findViewById(R.id.tv_auto_title);
        autoDescView = view.findViewById(R.id.tv_auto_desc);
        autoRuleView = view.findViewById(R.id.tv_auto_rule);
        confirmView = view.findViewById(R.id.tv_confirm);
        closeView = view.findViewById(R.id.iv_close);
        autoRenewCheck = view.findViewById(R.id.cb_auto_renew);
        cardListLayout = view.findViewById(R.id.ll_card_list);
        checkContainer = view.findViewById(R.id.rl_check_container);
        profitContainer = view.findViewById(R.id.ll_profit_container);
        toastContainer = view.findViewById(R.id.trade_mfv_toast_contain);
        toastFlipper = view.findViewById(R.id.trade_mfv_toast);

        // Expects arguments built by newInstance. An empty payload dismisses the dialog, but the
        // inflated view is still returned unbound and with no listeners attached.
        Bundle args = getArguments();
        String data = args.getString("data");
        if (TextUtils.isEmpty(data)) {
            dismiss();
        } else {
            // A null parse result dismisses immediately and returns before any binding.
            final PayVipSelectModel model = GsonUtils.fromJsonSafely(data, PayVipSelectModel.class);
            if (model == null) {
                dismiss();
                return view;
            }
            ViewUtils.setFormattedTextOrGone(titleView, model.mPopTitle);

            // 卡片列表
            List<PayVipSelectModel.VipCard> cardList = model.mVipCard;
            // Card rows are built only when the list has entries and the fragment is attached to
            // an activity, which the inflation and dp conversion below use.
            if (cardList != null && !cardList.isEmpty() && getActivity() != null) {
                // Rows are rebuilt from scratch, and a transparent divider 1 px by 12 dp, drawn
                // only between children, spaces them apart.
                cardListLayout.removeAllViews();
                cardListLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable divider = new GradientDrawable();
                divider.setColor(Color.TRANSPARENT);
                divider.setSize(1, AppUtils3.dpToPx(getActivity(), 12f));
                cardListLayout.setDividerDrawable(divider);
                for (int i = 0; i < cardList.size(); i++) {
                    final PayVipSelectModel.VipCard card = cardList.get(i);
                    View item = LayoutInflater.from(getActivity()).inflate(R.layout.trade_pay_select_vip_card_view, cardListLayout, false);
                    // A null entry still adds a hidden row, so child indices in cardListLayout
                    // keep matching positions in cardList.
                    if (card == null) {
                        item.setVisibility(View.GONE);
                        cardListLayout.addView(item);
                        continue;
                    }
                    View container0 = item.findViewById(R.id.rl_container);
                    TextView tvTitle = item.findViewById(R.id.tv_card_title);
                    TextView tvPrice = item.findViewById(R.id.tv_price);
                    TextView tvOrigin = item.findViewById(R.id.tv_origin_price);
                    TextView tvTimeDesc = item.findViewById(R.id.tv_time_desc);
                    TextView tvPromotionDesc = item.findViewById(R.id.tv_promotion_desc);
                    View ivArrow = item.findViewById(R.id.iv_promotion_arrow);
                    // 处理标题
                    if (!TextUtils.isEmpty(card.mName)) {
                        tvTitle.setText(card.mName);
                        tvTitle.setVisibility(View.VISIBLE);
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }
                    // 处理价钱
                    if (card.mPrice > 0) {
                        tvPrice.setText("¥" + AppUtils3.formatTrimmedDecimal(card.mPrice, 100));
                        tvPrice.setVisibility(View.VISIBLE);
                    } else {
                        tvPrice.setVisibility(View.GONE);
                    }
                    // 处理划线价
                    if (card.mOriginPrice > 0) {
                        tvOrigin.setText("¥" + AppUtils3.formatTrimmedDecimal(card.mOriginPrice, 100));
                        // setFlags replaces every existing paint flag with just strike-through and
                        // anti-aliasing.
                        tvOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvOrigin.setVisibility(View.VISIBLE);
                    } else {
                        tvOrigin.setVisibility(View.GONE);
                    }
                    // 时长
                    if (!TextUtils.isEmpty(card.mEffectiveTimeDesc)) {
                        tvTimeDesc.setText(card.mEffectiveTimeDesc);
                        tvTimeDesc.setVisibility(View.VISIBLE);
                    } else {
                        tvTimeDesc.setVisibility(View.GONE);
                    }
                    // 处理小标签
                    if (!TextUtils.isEmpty(card.mPromotionDesc)) {
                        tvPromotionDesc.setText(card.mPromotionDesc);
                        tvPromotionDesc.setVisibility(View.VISIBLE);
                        ivArrow.setVisibility(View.VISIBLE);
                    } else {
                        tvPromotionDesc.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.GONE);
                    }
                    // 刷新选中状态
                    if (card.mChecked) {
                        clearSelection();
                        item.setSelected(true);
                        selectedCard = card;
                        updateAutoRenew(card);
                        updateRule(card);
                    }
                    // The click handler reads the card back from this tag.
                    item.setTag(card);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap replaces the selection and refreshes the rule text and the
                            // auto-renew row, which also resets the checkbox to that card's
                            // default.
                            selectedCard = (PayVipSelectModel.VipCard) v.getTag();
                            clearSelection();
                            v.setSelected(true);
                            updateAutoRenew(selectedCard);
                            updateRule(selectedCard);
                        }
                    });
                    cardListLayout.addView(item);
                }
            }
            confirmView.setText(model.mVipBtnText);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // autoRenew stays null when there is no listener or no selection, and
                    // otherwise starts as "0". If the card has auto-renew info, a shown row uses
                    // the user's checkbox and a hidden row uses the preset mAutoRenewChecked. For
                    // example, mShowStatus false with mAutoRenewChecked true sends "1" whatever
                    // the checkbox shows.
                    String autoRenew = null;
                    if (listener != null && selectedCard != null) {
                        autoRenew = "0";
                        PayVipSelectModel.AutoRenew autoRenewInfo = selectedCard.mAutoRenew;
                        if (autoRenewInfo != null) {
                            if (selectedCard.mAutoRenew.mShowStatus) {
                                autoRenew = autoRenewCheck.isChecked() ? "1" : "0";
                            } else {
                                autoRenew = selectedCard.mAutoRenew.mAutoRenewChecked ? "1" : "0";
                            }
                        }
                        listener.onConfirm(selectedCard.mCardType, autoRenew);
                    }

                    // The event is logged on every confirm tap, even without a listener or
                    // selection. In that case tab is null and rid falls back to the integer 0.
                    Map<String, Object> eventArgs = new HashMap<>();
                    eventArgs.put("tab", autoRenew);
                    eventArgs.put("rid", selectedCard != null ? selectedCard.mCardType : 0);
                    EventTracker.getInstance().trackEvent(null, "结算页_VIP开通_弹窗", eventArgs);
                    // Every confirm tap dismisses the dialog, whether or not the listener was
                    // called.
                    dismiss();

                }
            });

            fillProfits(model.profitList);
            // A null or empty atmosphere list hides the whole strip. Otherwise each entry becomes
            // an avatar-and-text view handed to the flipper, and onStart starts it once it holds
            // more than one.
            if (model.atmosphereList == null || model.atmosphereList.isEmpty()) {
                toastContainer.setVisibility(View.GONE);
            } else {
                toastContainer.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<>();
                for (int i = 0, size = model.atmosphereList.size(); i < size; i++) {
                    PayVipSelectModel.Atmosphere atmosphere = model.atmosphereList.get(i);
                    // Inflated with no parent, so the root's layout attributes are not turned into
                    // layout params at this point.
                    View fightView = LayoutInflater.from(getActivity()).inflate(R.layout.trade_pay_vip_pop_fight_recom_fight_layout, null);
                    RoundedImageView imageView = fightView.findViewById(R.id.img_item);
                    TextView tvInfo = fightView.findViewById(R.id.tv_recom_tips);
                    ImageLoader.with(getActivity()).load(atmosphere.avatar).into(imageView);
                    tvInfo.setText(atmosphere.desc);
                    views.add(fightView);
                }
                toastFlipper.setViews(views);
                toastFlipper.setOnFlipperChangedListener(new MarqueeFlipperView.OnFlipperChangedListener() {
                });
            }
        }

        return view;
    }

    /**
     * Rebuilds the profit strip. A null or empty list, or a fragment with no activity, leaves
     * whatever the container already holds.
     */
    private void fillProfits(List<PayVipSelectModel.Profit> profits) {
        if (profits != null && !profits.isEmpty() && getActivity() != null) {
            profitContainer.removeAllViews();
            for (int i = 0; i < profits.size(); i++) {
                PayVipSelectModel.Profit profit = profits.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_pay_select_vip_card_profit_item, profitContainer, false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each tile is a third of the screen width (integer division) and 0.74 of that
                // tall, truncated. On a 1080 px screen that gives 360 by 266 px, because 360 ×
                // 0.74 = 266.4.
                layoutParams.width = (DeviceInfo2.getScreenWidth(getActivity()) / 3);
                layoutParams.height = (int) ((1f * layoutParams.width) * 0.74f);
                view.setLayoutParams(layoutParams);
                TextView tvTitle = view.findViewById(R.id.trade_tv_title);
                TextView tvSubTitle = view.findViewById(R.id.trade_tv_sub_title);
                ImageView imageView = view.findViewById(R.id.trade_iv_img);
                // INVISIBLE, unlike GONE, keeps the view's space in the tile when the text is not
                // shown.
                ViewUtils.setFormattedTextOrVisibility(tvTitle, profit.title, View.VISIBLE, View.INVISIBLE);
                ViewUtils.setFormattedTextOrVisibility(tvSubTitle, profit.subTitle, View.VISIBLE, View.INVISIBLE);
                ImageLoader.with(getActivity()).load(profit.img).into(imageView);
                profitContainer.addView(view);
            }
        }
    }

    /**
     * Deselects every row in the card list, including the hidden rows for null cards. When the
     * list has not been inflated yet, the count is 0 and nothing happens.
     */
    final void clearSelection() {
        int count = cardListLayout != null ? cardListLayout.getChildCount() : 0;
        for (int i = 0; i < count; i++) {
            cardListLayout.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Resets the checkbox to the card's default every time it is called, so a toggle made on one
     * card is lost when another card is chosen. The row is shown only when the card has auto-renew
     * info and mShowStatus is true, and the title and description update even while the row stays
     * hidden.
     */
    private void updateAutoRenew(PayVipSelectModel.VipCard card) {
        if (card == null) {
            checkContainer.setVisibility(View.GONE);
            return;
        }
        PayVipSelectModel.AutoRenew autoRenew = card.mAutoRenew;
        if (autoRenew == null) {
            checkContainer.setVisibility(View.GONE);
        } else {
            autoRenewCheck.setChecked(autoRenew.mAutoRenewChecked);
            autoTitleView.setText(autoRenew.mTitle);
            autoDescView.setText(autoRenew.mDesc);
            if (autoRenew.mShowStatus) {
                checkContainer.setVisibility(View.VISIBLE);
            } else {
                checkContainer.setVisibility(View.GONE);
            }
        }
    }

    private void updateRule(PayVipSelectModel.VipCard card) {
        // A missing card or an empty rule hides the rule view. Otherwise the rule is shown as HTML
        // with clickable links.
        if (card == null || TextUtils.isEmpty(card.mRule)) {
            autoRuleView.setVisibility(View.GONE);
        } else {
            autoRuleView.setText(buildRuleText(card.mRule));
            // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpans added
            // by buildRuleText.
            autoRuleView.setMovementMethod(LinkMovementMethod.getInstance());
            autoRuleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places a ClickableSpan over the exact range and flags of an existing URLSpan and leaves the
     * URLSpan in place. A tap wraps the URL in an Ads target and opens it through AdRouter with
     * the activity current at click time, and the link is drawn in opaque blue with no underline.
     */
    private void bindLinkSpan(SpannableStringBuilder builder, final URLSpan span) {
        final int start = builder.getSpanStart(span);
        final int end = builder.getSpanEnd(span);
        final int flags = builder.getSpanFlags(span);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String target = span.getURL();
                Ads ads = new Ads();
                ads.target = target;
                AdRouter.openAd(ads, getActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF2BACFA);//设置高光颜色
                ds.setUnderlineText(false);//取消下划线
            }
        }, start, end, flags);
    }

    /**
     * Parses the rule as HTML, copies it into a mutable builder and gives every link its own click
     * handler through bindLinkSpan.
     */
    private CharSequence buildRuleText(String data) {
        CharSequence charSequence = data;
        Spanned spanned = TextFormatUtils.fromHtml(charSequence.toString(), 0, null, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] spans = builder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            bindLinkSpan(builder, span);
        }
        return builder;
    }

    /**
     * Vip选择监听
     */
    public interface OnVipConfirmListener {
        void onConfirm(String cardId, String autoRenew);
    }
}

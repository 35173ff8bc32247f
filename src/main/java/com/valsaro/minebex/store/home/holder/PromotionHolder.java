/*
 * Holds the views of a promotion card in a RecyclerView list and draws its countdown. create
 * inflates the row, and the private constructor finds each child view and caches the highlight
 * color. Binding code assigns model; PromotionCountdown then calls updateCountdown with
 * model.mGmtEnd on every tick. updateCountdown compares TimeUtils.elapsedSince(0L) with that end
 * value, switches the time background, and formats the remaining seconds through formatTime, whose
 * tenth digit depends on state that persists between calls. refresh and cancelCountdown stop the
 * timer but never restart it.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.utils.StoreViewBinder;
import com.valsaro.minebex.store.home.Refreshable;
import com.valsaro.minebex.store.home.model.PromotionModel;
import com.valsaro.minebex.store.home.view.SaleProgressBar;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 首页推广活动
 */
public class PromotionHolder extends RecyclerView.ViewHolder implements Refreshable {

    public Context context;

    /**
     * Assigned from outside; each countdown tick and PromotionClickListener dereference it, so it
     * must be set before the timer starts or the card can be tapped.
     */
    public PromotionModel model;

    /**
     * Package-private so PromotionImageListener can replace its background when the banner bitmap
     * arrives.
     */
    View topContainer;
    public ImageView flagImage;
    public TextView timeText;

    public ImageView productImage;
    public IconPromotionView iconPromotion;
    public TextView titleText;
    public TextView promotionText;
    public PriceTextView priceText;
    public TextView oriPriceText;
    public SaleProgressBar saleProgress;
    public TextView soldOutLabel;
    private TextView grabButton;
    public VipPriceInfoView vipPriceInfo;

    /**
     * Seconds part (0 to 59 for non-negative input) from the previous formatTime call; -1 means no
     * call yet, so the first call always resets tenthCounter.
     */
    private long lastSecond = -1;
    /**
     * Falling tenth digit: set to 9 when the seconds part changes, then lowered by one on each
     * later call within the same second and held at 0. It matches real tenths only if formatTime
     * runs about ten times a second.
     */
    private long tenthCounter = 9;

    public PromotionCountdown mCountdown;

    /**
     * Color resolved once in the constructor and used by updateCountdown to highlight digits.
     */
    private int textColor;

    private PromotionHolder(View view, Context context) {
        super(view);
        textColor = ContextCompat.getColor(context, R.color.store_main_color);
        this.context = context;
        this.topContainer = view.findViewById(R.id.store_home_item_promotion_top_container);
        this.flagImage = (ImageView) view.findViewById(R.id.store_home_item_promotion_iv_flag);
        this.timeText = (TextView) view.findViewById(R.id.store_home_item_promotion_tv_time);
        this.productImage = (ImageView) view.findViewById(R.id.store_home_item_iv_product);
        this.iconPromotion = (IconPromotionView) view.findViewById(R.id.store_home_item_icv);
        this.titleText = (TextView) view.findViewById(R.id.store_home_item_tv_title);
        this.promotionText = (TextView) view.findViewById(R.id.store_home_item_tv_promotion);
        this.priceText = (PriceTextView) view.findViewById(R.id.store_home_item_tv_price);
        this.oriPriceText = (TextView) view.findViewById(R.id.store_home_item_tv_price_ori);
        this.saleProgress = (SaleProgressBar) view.findViewById(R.id.store_home_item_spb);
        this.soldOutLabel = (TextView) view.findViewById(R.id.store_home_item_promotion_sold_out_label);
        this.grabButton = (TextView) view.findViewById(R.id.store_home_item_tv_qiang_btn);
        this.vipPriceInfo = view.findViewById(R.id.vip_price_info);
    }

    /**
     * Splits an absolute number of seconds into days (only when day is true), hours, minutes and
     * seconds. For example, 90061 with day=true gives dayCount 1 (86400) and leaves 3661, so hour
     * 1, min 1, second 1. With day=false, hours are not capped at 24, so the same input gives 25
     * hours, 1 minute and 1 second.
     */
    private CharSequence formatTime(long second, boolean tenth, boolean day) {
        StringBuilder builder = new StringBuilder();

        // A negative count is formatted by its size, so time past the end shows in the same form
        // as time left.
        if (second < 0) {
            second = -second;
        }

        long dayCount = 0;
        if (day) {
            dayCount = second / (24 * 3600);
            second -= dayCount * (24 * 3600);
        }

        long hour = second / 3600;
        second -= hour * 3600;
        long min = second / 60;
        second -= min * 60;

        // The tenth counter advances only when the same seconds part comes back on a later call,
        // so it depends on the order and rate of calls.
        if (lastSecond != second) {
            lastSecond = second;
            tenthCounter = 9;
        } else {
            --tenthCounter;
            if (tenthCounter < 0) {
                tenthCounter = 0;
            }
        }

        // The day part is written only when at least one whole day remains.
        if (day && dayCount != 0) {
            builder.append(dayCount).append("");
        }

        builder.append(String.format("", hour)).append("");
        builder.append(String.format("", min)).append("");
        builder.append(String.format("", second));
        // The tenth digit is appended after a dot only when the caller asks for it;
        // updateCountdown always does.
        if (tenth) {
            builder.append(".").append(String.format("", tenthCounter));
        }
        builder.append("");

        return builder.toString();
    }

    /**
     * 取消倒计时
     */
    public final void cancelCountdown() {
        // mCountdown is assigned from outside and may still be null when refresh runs.
        if (mCountdown == null) {
            return;
        }

        mCountdown.cancel();
    }

    /**
     * 更新倒计时
     */
    public final void updateCountdown(long gmtEnd) {
        // At or past gmtEnd, the timeout background is shown and the time text is replaced.
        // Otherwise, the seconds from TimeUtils.secondsUntil are formatted with days and tenths,
        // and the digits are highlighted in textColor.
        long current = TimeUtils.elapsedSince(0L);
        if (current >= gmtEnd) {
            timeText.setBackgroundResource(R.drawable.store_home_item_promotion_timeout_bg);
            timeText.setText("");
        } else {
            timeText.setBackgroundResource(R.drawable.store_home_item_promotion_time_bg);
            long left = TimeUtils.secondsUntil(gmtEnd);
            // Only the size of the count is used, matching formatTime's own handling of negative
            // values.
            if (left < 0) {
                left = -left;
            }
            String remain = "" + formatTime(left, true, true);
            StoreViewBinder.highlightDigits(timeText, remain, textColor);
        }
    }

    @Override
    public final void refresh() {
        cancelCountdown();
    }

    /**
     * Timer bound to its enclosing holder. Each tick redraws from the holder's current model, so a
     * rebound holder shows the new end time. onFinish does nothing, so the text from the last tick
     * stays.
     */
    public final class PromotionCountdown extends CountDownTimer2 {

        private PromotionHolder holder;

        public PromotionCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Keeps the outer holder that created this timer.
            holder = PromotionHolder.this;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            holder.updateCountdown(holder.model.mGmtEnd);
        }

        @Override
        public final void onFinish() {

        }
    }

    /**
     * Inflates without attaching to parent, since RecyclerView attaches the item view itself.
     */
    public static PromotionHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_item_promotion, parent, false);
        return new PromotionHolder(view, context);
    }
}

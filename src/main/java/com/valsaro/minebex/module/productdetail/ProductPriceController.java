/*
 * Drives the price, title, tax and countdown area of a product detail page from the current
 * ItemDetail. It acts as an Observer: each update() reads the latest detail from the activity
 * state and runs the updaters of three view holders in a fixed order: group-buy, normal, then
 * pintuan. Each holder either hides its own layout or shows it and claims the shared countdownText
 * view and priceCallback, so whichever shown holder runs last owns them. refreshCountdown then
 * picks a numeric countdownState from stock and begin/end times, and either renders a final state
 * once or starts a CountDownTimer whose ticks redraw the text. When the timer finishes, the page
 * is reloaded and the state is worked out again.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.module.productdetail.views.TaxInfoDialog;
import android.os.CountDownTimer;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Holds only view references and countdown bookkeeping. All displayed data comes from the
 * itemDetail field, which update() replaces, so every updater, click listener and timer callback
 * reads whatever detail was fetched most recently.
 */
public class ProductPriceController implements Observer {
    /**
     * Layout resource that holds the views this controller looks up; it is public and static so
     * other code can refer to it.
     */
    public static int priceLayoutId = R.layout.pdtdetail_price;


    /**
     * Latest detail from the activity's detail provider. It stays null until update() first sees a
     * non-null detail, and no updater runs before that.
     */
    ItemDetail itemDetail;

    private final PdtDetailActivity activity;
    private final NormalPriceHolder normalHolder;
    private final TuanPriceHolder tuanHolder;
    private final PinTuanPriceHolder pinTuanHolder;

    /**
     * lastSeconds and tickCounter keep their values between formatCountdownDetailed calls; they
     * make a sub-second digit that counts down within each second.
     */
    private long lastSeconds = -1;
    /**
     * Starts at 9 and is reset to 9 whenever the seconds value changes, so with the 99 ms tick it
     * steps roughly 9, 8, … 0 within each second.
     */
    private long tickCounter = 9;
    /**
     * At most one timer is live: startCountdown cancels the previous one before it creates a new
     * one.
     */
    CountdownTimer countdownTimer;

    /**
     * Reassigned by each holder that shows itself. Implementations treat -1 in either argument as
     * "no value given".
     */
    protected PriceCallback priceCallback;
    /**
     * Points at the countdown view of whichever holder last showed itself. refreshCountdown and
     * the show methods dereference it, so an updater must assign it before it calls
     * refreshCountdown.
     */
    private TextView countdownText;

    /**
     * Set only in refreshCountdown: 0 before start, 1 running with a day or more left, 4 running
     * with under a day left, 2 ended, 5 out of stock. createCountdownTimer and refreshByState
     * switch on it.
     */
    private int countdownState;

    /**
     * Lets a caller push a new price into whichever price view is active. The normal and group-buy
     * versions fall back to the item's own price when both arguments are -1.
     */
    public interface PriceCallback {
        public void onPriceUpdate(int originPrice, int price);
    }

    /**
     * When true, formatCountdownDetailed colours the seconds part of the countdown text.
     */
    private boolean useRedColor = false;

    /**
     * The holders call findViewById on root straight away and set paint flags on the views they
     * find, so root must already be inflated with the price layouts when this constructor runs.
     */
    public ProductPriceController(PdtDetailActivity activity, View root) {
        this.activity = activity;
        normalHolder = new NormalPriceHolder(root);
        tuanHolder = new TuanPriceHolder(root);
        pinTuanHolder = new PinTuanPriceHolder(root);
    }

    /**
     * 海淘包税
     */
    private void bindTax(final View overseaLayout, final View newTaxLayout, final TextView newTaxDescView) {
        // Shows the overseas shipping block only when the event type equals the literal checked
        // here; otherwise the whole block is hidden and the tax views are left as they are.
        if ("".equals(itemDetail.mEventType)) {
            overseaLayout.setVisibility(View.VISIBLE);
            ImageView countryIcon = (ImageView) overseaLayout.findViewById(R.id.country_icon);
            // The country icon is hidden when there is no icon URL; otherwise it is loaded with a
            // placeholder shown while loading.
            if (TextUtils.isEmpty(itemDetail.mCountIconCircle))
                countryIcon.setVisibility(View.GONE);
            else {
                countryIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(activity).placeholder(R.drawable.default_80_80).load(itemDetail.mCountIconCircle)
                        .into(countryIcon);
            }
            ((TextView) overseaLayout.findViewById(R.id.country_tv)).setText(itemDetail.mShipCountryText);
            ((TextView) overseaLayout.findViewById(R.id.shipping_desc)).setText(itemDetail.mShipmengs);

            // Two tax entry points exist: tax_btn inside the overseas layout and the separate
            // new_tax_layout. Exactly one of them is handed to bindTaxInfo as the shown view, and
            // the other is always hidden.
            View taxJumpHide = overseaLayout.findViewById(R.id.tax_btn);
            // 对于拼团,因为布局的原因,只取hide的tax_btn
            if (itemDetail.isPinTuan()) {
                bindTaxInfo(taxJumpHide, newTaxLayout, null);
            } else {
                bindTaxInfo(newTaxLayout, taxJumpHide, newTaxDescView);
            }
        } else {
            overseaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * hide is always set to GONE first. show becomes visible only when the item carries tax info;
     * otherwise both entry points end up hidden.
     */
    private void bindTaxInfo(final View show, View hide, final TextView newTaxDescView) {
        hide.setVisibility(View.GONE);
        // The click listener reads itemDetail.mTaxInfo when it is clicked, not when it is bound. A
        // detail refreshed after binding is used, and a detail whose mTaxInfo has since become
        // null would throw on click.
        if (itemDetail.mTaxInfo != null) {
            show.setVisibility(View.VISIBLE);
            if (newTaxDescView != null) {
                newTaxDescView.setText(itemDetail.mTaxDesc);
            }
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no URL, the tax info opens in a local dialog. With a URL,
                    // WebViewActivity is started with it under the "url" extra through
                    // PageNavigator.
                    if (TextUtils.isEmpty(itemDetail.mTaxInfo.mUrl)) {
                        TaxInfoDialog dialog = new TaxInfoDialog(activity, itemDetail.mTaxInfo);
                        dialog.show();
                    } else {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", itemDetail.mTaxInfo.mUrl);
                        PageNavigator.startActivity(activity, intent);
                    }
                }
            });
        } else {
            show.setVisibility(View.GONE);
        }
    }

    /**
     * Returns {min, max} of mPrice over the SKU's stocks. The first stock seeds both ends, so an
     * empty stock list returns {0, 0}. For example, stocks priced 1500, 2000 and 1200 give {1200,
     * 2000}.
     */
    public static int[] getPriceRange(SKU sku) {
        int[] range = new int[2];
        boolean hasValue = false;
        // getStocks is handed a fresh empty list, and the loop iterates whatever list it returns.
        for (SKU.Stock stock : sku.getStocks(new ArrayList<SKU.Stock>())) {
            // The first element must seed both bounds. Starting from the array's default zeros
            // would give a wrong minimum whenever every price is positive.
            if (!hasValue) {
                range[0] = stock.mPrice;
                range[1] = stock.mPrice;
                hasValue = true;
                continue;
            }
            if (range[1] < stock.mPrice) {
                range[1] = stock.mPrice;
            }
            if (range[0] > stock.mPrice) {
                range[0] = stock.mPrice;
            }
        }
        return range;
    }

    /**
     * Shorthand for formatPriceWithPrefix with an empty prefix.
     */
    public static CharSequence formatPrice(int price, float size) {
        return formatPriceWithPrefix("", price, size);
    }

    /**
     * Formats price, which is passed to formatAmount with a divisor of 100, after the prefix. It
     * then enlarges the first characters after the prefix, as many as price / 100 has digits. For
     * example, price 12345 gives 123, so 3 characters starting at prefix.length() get the larger
     * size.
     */
    public static CharSequence formatPriceWithPrefix(String prefix, int price, float size) {
        String priceText = prefix + FragmentHelper.formatAmount(price, 100);
        int priceTextIndex = prefix.length();
        // The length comes from the integer quotient, so a price below 100 still counts one digit
        // (0 has one digit).
        int priceTextLength = String.valueOf(price / 100).length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(priceText);
        // A size of zero or less falls back to 30 before conversion to pixels through toPixelSize.
        if (size <= 0)
            size = 30;
        spannable.setSpan(new AbsoluteSizeSpan(FragmentHelper.toPixelSize(MineBexApplication.getInstance(), size)),
                priceTextIndex, priceTextLength + priceTextIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Like formatPriceWithPrefix for minPrice, and when maxPrice is positive it appends a second
     * amount whose integer digits get the same size span. A maxPrice of 0 yields a single price,
     * which is how formatItemPrice asks for one.
     */
    public static CharSequence formatPriceRange(String currencyString, int minPrice, int maxPrice, float size) {
        String currency = currencyString + FragmentHelper.formatAmount(minPrice, 100);
        int priceTextIndex = currencyString.length();
        int priceTextLength = String.valueOf(minPrice / 100).length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(currency);
        if (size <= 0)
            size = 30;
        spannable.setSpan(new AbsoluteSizeSpan(FragmentHelper.toPixelSize(MineBexApplication.getInstance(), size)),
                priceTextIndex, priceTextLength + priceTextIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span starts at the builder's current length, so it begins right after the
        // text already built for the minimum price.
        if (maxPrice > 0) {
            String midText = "";
            String midString = midText + FragmentHelper.formatAmount(maxPrice, 100);
            int midStart = spannable.length() + midText.length();
            int midLength = String.valueOf(maxPrice / 100).length();
            spannable.append(midString);
            if (size <= 0)
                size = 30;
            spannable.setSpan(
                    new AbsoluteSizeSpan(FragmentHelper.toPixelSize(MineBexApplication.getInstance(), size)),
                    midStart, midLength + midStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * With no SKU, the item's single mPrice is formatted. With a SKU, the min/max of its stock
     * prices is used, and a zero-width range collapses to one price by passing 0 as the maximum.
     */
    public static CharSequence formatItemPrice(ItemDetail itemDetail, float size) {
        if (itemDetail.mSKU == null)
            return formatPrice(itemDetail.mPrice, size);
        else {
            int[] priceRange = getPriceRange(itemDetail.mSKU);
            // For example, a range of {1200, 1200} gives a difference of 0, so only 1200 is
            // rendered.
            if (priceRange[1] - priceRange[0] == 0)
                return formatPriceRange("", priceRange[0], 0, size);
            else
                return formatPriceRange("", priceRange[0], priceRange[1], size);
        }
    }

    /**
     * Formats the current item's mPriceOrig with a divisor of 100, with nothing prepended. The
     * argument does not enter the result.
     */
    private CharSequence formatOriginalPrice(int originPrice) {
        return "" + FragmentHelper.formatAmount(itemDetail.mPriceOrig, 100);
    }

    /**
     * Observer callback. A null detail is ignored, which leaves the views showing the previous
     * detail.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Replaces the shared detail before any updater runs, so all three holders, and any timer
        // or listener that fires later, see the same detail.
        itemDetail = activity.state.detailProvider.getItemDetail();
        if (itemDetail != null) {
            // The order matters: each updater that shows its layout overwrites countdownText and
            // priceCallback and calls refreshCountdown. When both the group-buy and normal layouts
            // are shown, the normal holder runs second and its countdown view and callback remain.
            tuanHolder.updater.run();
            normalHolder.updater.run();
            pinTuanHolder.updater.run();
        }
    }

    /**
     * 刷新倒计时
     *
     * @param itemDetail
     */
    public void refreshCountdown(ItemDetail itemDetail) {
        // Without a detail or SKU, or when the time should be hidden, the countdown view is hidden
        // and any running timer is cancelled.
        if (itemDetail == null || itemDetail.mSKU == null || itemDetail.mHiddenTime) {
            countdownText.setVisibility(View.GONE);
            stopCountdown();
            return;
        }
        // Per the inline notes, a non-negative difference means that moment has already passed,
        // and a negative one means it is still ahead.
        long beginDiff = TimeUtils.elapsedSince(itemDetail.mBeginTime);
        long endDiff = TimeUtils.elapsedSince(itemDetail.mEndTime);

        // 开始时间不合理的情况切有超过5天之后，丢弃这种数据展示内容
        if ((beginDiff > 0 && endDiff < 0 && TimeUtils.daysBetween(endDiff) > 5) || (beginDiff < 0 && TimeUtils.daysBetween(beginDiff) > 5)) {
            // Data whose upcoming start, or whose end during a running sale, lies more than 5 days
            // away (as judged by daysBetween) is not shown. The title text and countdown are
            // hidden and the current timer is left as it is.
            activity.titleBinder.hide();
            countdownText.setVisibility(View.GONE);
            return;
        } else {
            countdownText.setVisibility(View.VISIBLE);
        }

        // Zero stock is checked before any time, so a sold-out item shows the empty state even
        // while the sale window is open.
        if (itemDetail.mSKU.getStock() == 0) {
            countdownState = 5;
        } else if (beginDiff >= 0 /* begintime < now */) {
            if (endDiff >= 0) /* endtime < now */ {
                // 标记为收选完成
                countdownState = 2;
            } else /* endtime >= now */ {
                // 标记为结束前倒计时
                countdownState = 1;
                // -endDiff is the number of seconds left. For example, 3600 left is under 86400,
                // so the state moves from 1 to 4.
                if (-endDiff < 24 * 3600)
                    countdownState = 4;
            }
        } else /* begintime >= now */ {
            // 标记为开始前倒计时
            countdownState = 0;
        }
        // States 2 and 5 need no ticking, so they are rendered once. States 0, 1 and 4 start a
        // timer that redraws through refreshByState on every tick.
        boolean alreadyCountdownEnd = (countdownState == 2 || countdownState == 5);

        if (alreadyCountdownEnd) {
            refreshByState();
        } else {
            startCountdown();
        }
    }

    /**
     * The old timer is cancelled first so two timers never write to countdownText together. A null
     * result from createCountdownTimer leaves no timer running.
     */
    protected void startCountdown() {
        stopCountdown();
        countdownTimer = createCountdownTimer();
        if (countdownTimer != null)
            countdownTimer.start();
    }

    protected void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * An inner class, so its callbacks use the controller's current itemDetail and countdownState
     * rather than values captured when the timer was created.
     */
    private class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick, about every 99 ms, redraws the text for the current state from the time
            // left, not from millisUntilFinished.
            refreshByState();
        }

        @Override
        public void onFinish() {
            // When the window closes, the detail is reloaded and the state is worked out again
            // from the current detail, which may move it from 1 to 4, from 0 to 1, or to an ended
            // state.
            refreshPage();
            refreshCountdown(itemDetail);
        }

    }

    /**
     * Builds a timer whose length is the time until the next state boundary, in milliseconds. It
     * returns null for states with no branch, such as 2 and 5.
     */
    public CountdownTimer createCountdownTimer() {
        CountdownTimer timer = null;
        ItemDetail itemDetail = this.itemDetail;
        if (countdownState == 0) {
            // State 0 runs until the begin time, when onFinish moves it to a running state.
            timer = new CountdownTimer(TimeUtils.secondsUntil(itemDetail.mBeginTime) * 1000, 99);
        } else if (countdownState == 1) {
            // State 1 stops one second after the time left drops below a day. For example, with
            // 90000 s left, secondsUntil(end - 86399) gives 3601 s, so the timer runs 3,601,000 ms
            // and the next refreshCountdown picks state 4.
            timer = new CountdownTimer(
                    TimeUtils.secondsUntil(itemDetail.mEndTime - 24 * 3600 + 1) * 1000, 99);
        } else if (countdownState == 3) {
            // A window shorter than a day runs straight to the end with a 100 ms tick. A longer
            // one stops one second after the first day from the begin time.
            if (itemDetail.mEndTime - itemDetail.mBeginTime < 24 * 3600)
                timer = new CountdownTimer(TimeUtils.secondsUntil(itemDetail.mEndTime) * 1000, 100);
            else
                timer = new CountdownTimer(TimeUtils.secondsUntil(itemDetail.mBeginTime + 24 * 3600 + 1) * 1000,
                        99);
        } else if (countdownState == 4) {
            timer = new CountdownTimer(TimeUtils.secondsUntil(itemDetail.mEndTime) * 1000, 99);
        } else if (countdownState == 6) {
            timer = new CountdownTimer(TimeUtils.secondsUntil(itemDetail.mBeginTime) * 1000, 99);
        } else if (countdownState == 7) {
            timer = new CountdownTimer(TimeUtils.secondsUntil(itemDetail.mEndTime) * 1000, 99);
        }
        return timer;
    }

    /**
     * Maps countdownState to its renderer. Any value without a branch, including 5, falls through
     * to showEmpty.
     */
    public void refreshByState() {
        if (countdownState == 0) {
            showBeginCountdown();
        } else if (countdownState == 1) {
            showEndCountdown();
        } else if (countdownState == 2) {
            showClosed();
        } else if (countdownState == 3) {
            showUpcomingEndCountdown();
        } else if (countdownState == 4) {
            showEndingCountdown();
        } else if (countdownState == 6) {
            showNotStartedCountdown();
        } else if (countdownState == 7) {
            showEndedCountdown();
        } else {
            showEmpty();
        }
    }

    /**
     * When the event type equals the checked literal, the fixed literal is sent to the title bar
     * instead of the countdown text. The countdown view itself still gets the real text.
     */
    private String filterEventText(String text) {
        if ("".equals(itemDetail.mEventType)) {
            return "";
        } else {
            return text;
        }
    }

    /**
     * The show methods for states 0, 1, 3 and 4 differ only in which time they count toward: the
     * begin time for 0, the end time for the others.
     */
    public void showBeginCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        CharSequence text = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mBeginTime), "");
        activity.titleBinder.showText(filterEventText(text.toString()));
        countdownText.setText(text);
    }

    public void showEndCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        CharSequence text = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mEndTime), "");
        activity.titleBinder.showText(filterEventText(text.toString()));
        countdownText.setText(text);
    }

    /**
     * The closed text is set but the view is hidden along with the title bar, so nothing is shown
     * for an ended sale.
     */
    public void showClosed() {
        countdownText.setText(R.string.mart_closed);
        activity.titleBinder.hide();
        countdownText.setVisibility(View.GONE);
    }

    public void showUpcomingEndCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        CharSequence text = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mEndTime), "");
        activity.titleBinder.showText(filterEventText(text.toString()));
        countdownText.setText(text);
    }

    public void showEndingCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        CharSequence text = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mEndTime), "");
        activity.titleBinder.showText(filterEventText(text.toString()));
        countdownText.setText(text);
    }

    /**
     * Besides hiding the countdown, this reloads the detail and cancels the timer. It runs once
     * per refreshCountdown for a sold-out item rather than on every tick.
     */
    public void showEmpty() {
        countdownText.setVisibility(View.GONE);
        countdownText.setText(R.string.mart_empty);
        activity.titleBinder.hide();
        refreshPage();
        stopCountdown();
    }

    /**
     * The negation does not change the output, because formatCountdownDetailed takes the absolute
     * value. Each tick in this state and in showEndedCountdown also reloads the detail through
     * refreshPage.
     */
    public void showNotStartedCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        CharSequence text = formatCountdown("", -TimeUtils.secondsUntil(itemDetail.mBeginTime), "");
        countdownText.setText(text);
        refreshPage();
    }

    public void showEndedCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        CharSequence text = formatCountdown("", -TimeUtils.secondsUntil(itemDetail.mEndTime), "");
        countdownText.setText(text);
        refreshPage();
    }

    /**
     * Always omits the sub-second digit.
     */
    public CharSequence formatCountdown(String prefix, long seconds, String suffix) {
        return formatCountdownDetailed(prefix, seconds, suffix, false);
    }

    /**
     * Splits the absolute seconds into days, hours, minutes and seconds. For example, 93784 gives
     * 1 day, then 7384 left, so 2 hours, then 184 left, so 3 minutes and 4 seconds. The day part
     * is appended only when days is not zero.
     */
    public CharSequence formatCountdownDetailed(String prefix, long seconds, String suffix, boolean showMilliseconds) {
        // A negative count means the target time has passed; it is shown by its size.
        if (seconds < 0)
            seconds = -seconds;
        long hours;
        long minutes;

        long days = seconds / (24L * 60L * 60L);
        seconds = seconds - (24L * 60L * 60L) * days;
        hours = seconds / 3600;
        seconds = seconds - 3600 * hours;
        minutes = seconds / 60;
        seconds = seconds - 60 * minutes;
        StringBuilder builder = new StringBuilder();
        // The comparison uses only the 0–59 seconds remainder, and the counter never goes below 0.
        // Repeated calls within one second step it down from 9.
        if (lastSeconds == seconds) {
            tickCounter--;
            if (tickCounter < 0)
                tickCounter = 0;
        } else {
            lastSeconds = seconds;
            tickCounter = 9;
        }
        if (days != 0) {
            builder.append(days);
            builder.append("");
        }
        builder.append(String.format("", hours));
        builder.append("");
        builder.append(String.format("", minutes));
        builder.append("");
        // textStart and textEnd mark the seconds part, plus the sub-second digit when it is shown.
        // The colour span covers that range, shifted by the prefix length.
        int textStart = builder.length();
        builder.append(String.format("", seconds));
        if (showMilliseconds) {
            builder.append("");
            builder.append(String.format("", tickCounter));
        }
        int textEnd = builder.length();
        builder.append("");
        SpannableStringBuilder spannable = new SpannableStringBuilder(prefix + builder.toString() + suffix);
        // The range is offset by prefix.length() because the prefix is put in front only when the
        // spannable is built.
        if (useRedColor) {
            spannable.setSpan(new ForegroundColorSpan(0xFFFF4965), textStart + prefix.length(),
                    textEnd + prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Asks the activity to reload the detail. A reload that notifies this observer runs update()
     * again.
     */
    private void refreshPage() {
        activity.reloadDetail();
    }

    /**
     * Renders the regular price area: price, struck-through original price, presale info, labels,
     * title, description, tax, sold count and countdown. Its views are looked up once and captured
     * by the updater.
     */
    private class NormalPriceHolder {
        private Runnable updater;

        /**
         * This title and subtitle view are shared with the other holders' lookups, so whichever
         * holder runs last sets the title text.
         */
        public NormalPriceHolder(View root) {
            final TextView titleView = (TextView) root.findViewById(R.id.tv_title);
            final TextView subTitleView = (TextView) root.findViewById(R.id.tv_sub_title);
            final View priceLayout = root.findViewById(R.id.price_layout);
            final LinearLayout iconsView = (LinearLayout) root.findViewById(R.id.ll_icons);
            final TextView priceView = (TextView) root.findViewById(R.id.tv_price);
            priceView.setTypeface(null);
            priceView.getPaint().setFakeBoldText(true);
            final TextView originPriceView = (TextView) root.findViewById(R.id.tv_origin_price);
            // setFlags replaces all paint flags with anti-aliasing plus strike-through.
            originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            final TextView countdownView = (TextView) root.findViewById(R.id.countdown_text);
            final TextView soldCountView = (TextView) root.findViewById(R.id.selled_count);
            final View overseaLayout = root.findViewById(R.id.oversea_layout);
            final TextView presellOriginView = (TextView) root.findViewById(R.id.presell_originprice_desc);
            final TextView presellFinalTimeView = (TextView) root.findViewById(R.id.presell_final_time_desc);

            final View newTaxLayout = FragmentHelper.findView(root, R.id.new_tax_layout);
            final TextView newTaxDesc = FragmentHelper.findView(root, R.id.new_tax_desc);
            final View newTaxJumpView = FragmentHelper.findView(root, R.id.new_tax_jump);
            // Built once and run on every update(), so all text is rebuilt from the current
            // itemDetail each time.
            updater = new Runnable() {

                @Override
                public void run() {
// 如果有活动信息，就不显示价格布局了
                    if (!"".equals(itemDetail.mEventType) && !"".equals(itemDetail.mEventType)
                            && !itemDetail.isPresellItem() || itemDetail.isPinTuan()) {
                        // A pintuan item always hides this layout. Otherwise the layout is shown
                        // only when the event type equals the checked literal or the item is a
                        // presale.
                        priceLayout.setVisibility(View.GONE);
                    } else {
                        priceLayout.setVisibility(View.VISIBLE);
                        // Claims the shared countdown view before refreshCountdown is called at
                        // the end of this updater.
                        countdownText = countdownView;
                        if ("".equals(itemDetail.mEventType)) {
                            priceView.setTextColor(0xFF6633DD);
                        } else {
                            priceView.setTextColor(0xFFFF4965);
                        }

                        // Precedence: an explicit price wins, then a given original price; with
                        // neither (-1, -1) the item price or SKU range is shown at size 24.
                        priceCallback = new PriceCallback() {

                            @Override
                            public void onPriceUpdate(int originPrice, int price) {
                                if (price != -1) {
                                    priceView.setText(formatPrice(price, 24));
                                } else if (originPrice == -1) {
                                    priceView.setText(formatItemPrice(itemDetail, 24));
                                } else {
                                    priceView.setText(formatPrice(originPrice, 24));
                                }
                            }
                        };
                        // The initial call with (-1, -1) shows the item's own price or SKU range.
                        priceCallback.onPriceUpdate(-1, -1);
                        originPriceView.setText("" + FragmentHelper.formatAmount(itemDetail.mPriceOrig, 100));
                        // For a presale, the callback is replaced by one that ignores its
                        // arguments and always shows the deposit, so later price pushes cannot
                        // change the shown deposit.
                        if (itemDetail.isPresellItem()) {
                            priceCallback = new PriceCallback() {

                                @Override
                                public void onPriceUpdate(int originPrice, int price) {
                                    priceView.setText(formatPriceWithPrefix("",
                                            itemDetail.mPreSeInfo.mDeposit, 24));
                                }
                            };
                            priceCallback.onPriceUpdate(-1, -1);
                            originPriceView.setText("" + FragmentHelper.formatAmount(itemDetail.mPriceOrig, 100));
                            presellOriginView.setVisibility(View.VISIBLE);
                            presellOriginView.setText(String.format("", FragmentHelper.formatAmount(
                                    itemDetail.mPreSeInfo.mPresellPrice, 100)));
                            presellFinalTimeView.setVisibility(View.VISIBLE);
                            String timeDesc = "" + TimeUtils.formatWithPattern("", itemDetail.mPreSeInfo.mFinalBegin)
                                    + ""
                                    + TimeUtils.formatWithPattern("", itemDetail.mPreSeInfo.mFinalEnd);
                            presellFinalTimeView.setText(timeDesc);
                        } else {
                            presellOriginView.setVisibility(View.GONE);
                            presellFinalTimeView.setVisibility(View.GONE);
                        }

                        // Labels are rebuilt from scratch, so removeAllViews keeps repeated
                        // updates from adding duplicates. A null label list or a presale hides the
                        // row.
                        if (itemDetail.labels != null && !itemDetail.isPresellItem()) {
                            iconsView.setVisibility(View.VISIBLE);
                            iconsView.removeAllViews();
                            for (String label : itemDetail.labels) {
                                TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.label_price,
                                        iconsView, false);
                                if ("".equals(itemDetail.mEventType)) {
                                    tv.setBackgroundResource(R.drawable.pdtdetail_pricetag_bg_overseas);
                                } else {
                                    tv.setBackgroundResource(R.drawable.bg_discount);
                                }
                                // The label equal to the checked literal is a discount slot: it is
                                // filled from mDiscount through formatDiscount, or skipped when
                                // mDiscount is 100 or more.
                                if (TextUtils.equals(label, "")) {
                                    // A skipped label has already been inflated but is never
                                    // added, so it is simply dropped.
                                    if (itemDetail.mDiscount >= 100) {
                                        continue;
                                    } else {
                                        tv.setText(FragmentHelper.formatDiscount(itemDetail.mDiscount, 10, 1) + "");
                                    }
                                } else {
                                    if (itemDetail.isIgnoreOverseaSelfSellLabel()
                                            && TextUtils.equals("", label)) {
                                        continue;
                                    }
                                    tv.setText(label);
                                }
                                iconsView.addView(tv);
                            }
                        } else
                            iconsView.setVisibility(View.GONE);

                        // The result of elapsedSince(0) is compared directly with mBeginTime,
                        // which the Calendar code converts from seconds to milliseconds.
                        long serverTime = TimeUtils.elapsedSince(0);
                        if (!"".equals(itemDetail.mEventType) && !itemDetail.isQuerMallItem()) {
                            String titleText;
                            String dateDesc;
                            int color;
                            // For an upcoming start, the title is prefixed with a date description
                            // in its own colour. Calendar.MONTH is zero-based, hence the + 1, and
                            // Calendar.getInstance uses the device's default time zone.
                            if (itemDetail.mBeginTime > serverTime) {
                                if (TimeUtils.isSameDay(itemDetail.mBeginTime, serverTime)) {
                                    dateDesc = "";
                                } else if (TimeUtils.isSameYear(itemDetail.mBeginTime, serverTime)) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis((long) itemDetail.mBeginTime * 1000);
                                    dateDesc = (calendar.get(Calendar.MONTH) + 1) + ""
                                            + (calendar.get(Calendar.DAY_OF_MONTH)) + "";
                                } else {
                                    dateDesc = "";
                                }
                                titleText = dateDesc + " " + itemDetail.mTitle;
                                color = 0xFF2CCC8C;
                            } else {
                                if (TimeUtils.isSameDay(itemDetail.mBeginTime, serverTime)) {
                                }
                                titleText = "" + itemDetail.mTitle;
                                color = activity.getResources().getColor(R.color.topbar_bg);
                                dateDesc = "";
                            }

                            // A presale replaces any date prefix, so the colour span below covers
                            // only dateDesc as rebuilt here.
                            if (itemDetail.isPresellItem()) {
                                dateDesc = "";
                                titleText = "" + itemDetail.mTitle;
                            }
                            SpannableStringBuilder spannable = new SpannableStringBuilder(titleText);
                            // The colour span runs from 0 to the length of dateDesc, so only the
                            // prefix is coloured and the title that follows keeps the default
                            // colour.
                            spannable.setSpan(new ForegroundColorSpan(color), 0, dateDesc.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleView.setText(spannable);
                        } else {
                            // Without an event title, items flagged by
                            // isIgnoreOverseaSelfSellLabel get mOverseaProductSelfDesc put in
                            // front of the title in colour; other items show the plain title.
                            if (itemDetail.isIgnoreOverseaSelfSellLabel()) {
                                String overseaDesc = itemDetail.mOverseaProductSelfDesc;
                                String title = itemDetail.mTitle;
                                SpannableStringBuilder spannable = new SpannableStringBuilder(overseaDesc + title);
                                spannable.setSpan(new ForegroundColorSpan(0xFF6633DD), 0, overseaDesc.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                titleView.setText(spannable);
                            } else {
                                titleView.setText(itemDetail.mTitle);
                            }
                        }
                        // 设置描述
                        if (TextUtils.isEmpty(itemDetail.mDesc)) {
                            subTitleView.setVisibility(View.GONE);
                        } else {
                            subTitleView.setVisibility(View.VISIBLE);
                            subTitleView.setText(itemDetail.mDesc);
                        }
                        // 包税代购处理
                        bindTax(overseaLayout, newTaxLayout, newTaxDesc);

                        // After the start, the sold count is shown, and
                        // activity.state.soldNumOverride replaces mSoldNum unless it is the -1
                        // sentinel. Before the start, the follower count is shown instead.
                        if (TimeUtils.elapsedSince(itemDetail.mBeginTime) > 0) {
                            int soldNum = itemDetail.mSoldNum;
                            if (activity.state.soldNumOverride != -1) {
                                soldNum = activity.state.soldNumOverride;
                            }
                            if (soldNum == 0)
                                soldCountView.setText("");
                            else
                                soldCountView.setText(Integer.toString(soldNum) + "");
                        } else {
                            soldCountView.setText(Integer.toString(itemDetail.mFollowedNum) + "");
                        }
                        // 隐藏时间时不显示倒计时
                        if (itemDetail.isQuerMallItem() && itemDetail.mHiddenTime) {
                            // Quer-mall items with hidden time skip refreshCountdown entirely: the
                            // countdown view and title text are hidden and the timer is cancelled.
                            countdownView.setVisibility(View.GONE);
                            stopCountdown();
                            activity.titleBinder.hide();
                        } else {
                            // refreshCountdown runs last, after countdownText points at this
                            // holder's view.
                            refreshCountdown(itemDetail);
                        }
                    }
                }
            };
        }
    }

    /**
     * Renders the group-buy price band. It is shown only when the event type does not equal the
     * checked literal and the item is neither a presale nor a pintuan.
     */
    private class TuanPriceHolder {
        private final Runnable updater;

        /**
         * tv_title and tv_sub_title are the same views the other holders use, so the title written
         * here can be overwritten by a holder that runs later.
         */
        public TuanPriceHolder(View root) {
            final View tuanPriceLayout = root.findViewById(R.id.price_layout_tuan);
            final View tuanStartedLayout = root.findViewById(R.id.started_layout);
            final TextView unbeginTv = (TextView) root.findViewById(R.id.unbegin_tv);
            final TextView priceTv = (TextView) root.findViewById(R.id.tv_price_tuan);
            priceTv.setTypeface(null);
            priceTv.getPaint().setFakeBoldText(true);
            final TextView originPriceTv = (TextView) root.findViewById(R.id.tv_origin_price_tuan);
            final TextView selledPercentTv = (TextView) root.findViewById(R.id.selled_percent_tv);
            final ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.selled_percent_progress);
            final ProgressBar progressBarLess = (ProgressBar) root.findViewById(R.id.selled_percent_progress_less_15);
            final TextView countDownText = (TextView) root.findViewById(R.id.countdown_text_tuan);
            final TextView titleTv = (TextView) root.findViewById(R.id.tv_title);
            final TextView subTitleTv = (TextView) root.findViewById(R.id.tv_sub_title);

            originPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            updater = new Runnable() {
                @Override
                public void run() {
                    // Any one of the three conditions hides the band. The rest of the updater,
                    // including its countdown, then does nothing.
                    if (!("".equals(itemDetail.mEventType)) || itemDetail.isPresellItem() || itemDetail.isPinTuan())
                        tuanPriceLayout.setVisibility(View.GONE);
                    else {
                        tuanPriceLayout.setVisibility(View.VISIBLE);
                        countdownText = countDownText;
                        // 未开团状态
                        if (TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0) {
                            // Before the start, the band gets one background and shows only the
                            // follower count. After the start, it gets the other background and
                            // shows the started layout with progress.
                            tuanPriceLayout.setBackgroundColor(0xFF2CCC8C);
                            originPriceTv.setTextColor(0xFFFFFFFF);
                            tuanStartedLayout.setVisibility(View.GONE);
                            unbeginTv.setVisibility(View.VISIBLE);
                            unbeginTv.setText(itemDetail.mFollowedNum + "");
                        } else {
                            tuanPriceLayout.setBackgroundColor(0xFFFF4965);
                            originPriceTv.setTextColor(0xFFFFB6C1);
                            tuanStartedLayout.setVisibility(View.VISIBLE);
                            unbeginTv.setVisibility(View.GONE);
                        }

                        // Same precedence as the normal holder's callback, rendered at size 36.
                        priceCallback = new PriceCallback() {

                            @Override
                            public void onPriceUpdate(int originPrice, int price) {
                                if (price != -1) {
                                    priceTv.setText(formatPrice(price, 36));
                                } else if (originPrice == -1) {
                                    priceTv.setText(formatItemPrice(itemDetail, 36));
                                } else {
                                    priceTv.setText(formatPrice(originPrice, 36));
                                }
                            }
                        };
                        priceCallback.onPriceUpdate(-1, -1);
                        originPriceTv.setText(formatOriginalPrice(itemDetail.mPriceOrig));

                        // Each override in activity.state replaces the item's value unless it is
                        // the -1 sentinel.
                        int tuanSoldNum = itemDetail.mTuanSoldNum;
                        if (activity.state.tuanSoldNumOverride != -1) {
                            tuanSoldNum = activity.state.tuanSoldNumOverride;
                        }

                        int num = itemDetail.mNum;
                        if (activity.state.numOverride != -1) {
                            num = activity.state.numOverride;
                        }
                        String numText = String.format("", num);
                        // The title begins with a text built from num plus, before the start, a
                        // date description. Only that prefix, measured as prefixLength, is
                        // coloured; the title after it keeps the view's colour.
                        if (itemDetail.mBeginTime > TimeUtils.elapsedSince(0)) {
                            if (TimeUtils.isSameDay(itemDetail.mBeginTime, TimeUtils.elapsedSince(0))) {
                                numText += "";
                            } else if (TimeUtils.isSameYear(itemDetail.mBeginTime, TimeUtils.elapsedSince(0))) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis((long) itemDetail.mBeginTime * 1000);
                                numText += (calendar.get(Calendar.MONTH) + 1) + ""
                                        + (calendar.get(Calendar.DAY_OF_MONTH)) + "";
                            } else {
                                numText += "";
                            }
                            // prefixLength is taken before the title is appended, so the span ends
                            // exactly where the title begins.
                            int prefixLength = numText.length();
                            numText += itemDetail.mTitle;
                            SpannableStringBuilder spannable = new SpannableStringBuilder(numText);
                            spannable.setSpan(new ForegroundColorSpan(0xFF2CCC8C), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleTv.setText(spannable);
                        } else {
                            if (TimeUtils.isSameDay(itemDetail.mBeginTime, TimeUtils.elapsedSince(0))) {
                                numText += "";
                            } else {
                                numText += "";
                            }
                            int prefixLength = numText.length();
                            numText += itemDetail.mTitle;
                            SpannableStringBuilder spannable = new SpannableStringBuilder(numText);
                            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.topbar_bg)), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleTv.setText(spannable);
                        }
                        // 设置描述
                        subTitleTv.setText(itemDetail.mDesc);
                        // A zero quota counts as 100% so there is no division by zero. Otherwise
                        // the value is truncated: 37 sold of 200 gives 18.5, shown as 18. It is
                        // not capped, so overselling gives more than 100.
                        int percent = num == 0 ? 100 : (int) (100.0f * tuanSoldNum / num);
                        if (tuanSoldNum == 0) {
                            selledPercentTv.setText("");
                        } else {
                            selledPercentTv.setText(String.format("", tuanSoldNum));
                        }
                        progressBar.setProgress(percent);
                        progressBarLess.setProgress(percent);
                        // Two progress bars share the value, and only one is visible: the one for
                        // less than 15% below that mark, the main one from 15% up.
                        if (percent >= 15) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBarLess.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            progressBarLess.setVisibility(View.VISIBLE);
                        }
                        // 刷新倒计时时间
                        refreshCountdown(itemDetail);
                    }
                }
            };
        }
    }

    /**
     * Renders the pintuan price, labels, title, activity text, tax entry, joined count and
     * countdown. It is shown only for pintuan items, and since the other two holders hide
     * themselves for those, this holder is then the only one that claims countdownText.
     */
    private class PinTuanPriceHolder {

        private final Runnable updater;

        /**
         * The price, label and countdown views are looked up inside their parent layouts, so those
         * parents must exist in root.
         */
        public PinTuanPriceHolder(View root) {
            final View pinTuanPriceLayout = FragmentHelper.findView(root, R.id.pintuan_price_layout);
            final TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
            final TextView tvSubTitle = (TextView) root.findViewById(R.id.tv_sub_title);
            final TextView tvActivityIntroduce = (TextView) root.findViewById(R.id.tv_activity_introduce);
            final TextView pinTuanPrice = FragmentHelper.findView(pinTuanPriceLayout,
                    R.id.pintuan_pintuan_price);
            pinTuanPrice.setTypeface(null);
            pinTuanPrice.getPaint().setFakeBoldText(true);
            final TextView temaiOriginPrice = FragmentHelper.findView(
                    pinTuanPriceLayout, R.id.pintuan_temai_origin_price);
            temaiOriginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            final LinearLayout labelLayout = FragmentHelper.findView(pinTuanPriceLayout,
                    R.id.pintuan_label_layout);

            final View countDownLayout = FragmentHelper.findView(root, R.id.pintuan_count_down_layout);
            final TextView pinTuanCountdown = FragmentHelper.findView(countDownLayout,
                    R.id.pintuan_countdown_tv);
            final TextView groupedPersonCount = FragmentHelper.findView(countDownLayout,
                    R.id.pintuan_grouped_person_count);

            final View overseaLayout = root.findViewById(R.id.oversea_layout);
            final View newTaxLayout = FragmentHelper.findView(root, R.id.new_tax_layout);
            final TextView newTaxDesc = FragmentHelper.findView(root, R.id.new_tax_desc);
            final View newTaxJumpView = FragmentHelper.findView(root, R.id.new_tax_jump);
            updater = new Runnable() {
                @Override
                public void run() {
                    // Everything below reads mPinTuanData, so a pintuan item is expected to carry
                    // it.
                    if (itemDetail.isPinTuan()) {
                        pinTuanPriceLayout.setVisibility(View.VISIBLE);
                        countDownLayout.setVisibility(View.VISIBLE);
                        pinTuanPrice.setText(formatPrice(itemDetail.mPinTuanData.mGroupPrice, 24));
                        temaiOriginPrice.setText(formatOriginalPrice(itemDetail.mPriceOrig));
                        // At most the first two labels are copied. A null or empty list hides the
                        // label row.
                        List<String> labels = new ArrayList<>(2);
                        if (itemDetail.labels != null) {
                            for (int i = 0; i < 2; i++) {
                                if (i < itemDetail.labels.size()) {
                                    labels.add(itemDetail.labels.get(i));
                                } else {
                                    break;
                                }
                            }
                        }
                        if (labels.size() > 0) {
                            labelLayout.setVisibility(View.VISIBLE);
                            labelLayout.removeAllViews();
                            // The discount slot, the label equal to the checked literal, is
                            // dropped when mDiscount is 100 or more; otherwise it is replaced by
                            // the formatted discount.
                            for (String label : labels) {
                                TextView tv = (TextView) activity.getLayoutInflater().inflate(R.layout.label_price,
                                        labelLayout, false);
                                tv.setBackgroundResource(R.drawable.pdtdetail_pintuan_price_label);
                                if (TextUtils.equals(label, "") && itemDetail.mDiscount >= 100) {
                                    continue;
                                }
                                tv.setText(TextUtils.equals(label, "") ?
                                        FragmentHelper.formatDiscount(itemDetail.mDiscount, 10, 1) + "" : label);
                                labelLayout.addView(tv);
                            }
                        } else {
                            labelLayout.setVisibility(View.GONE);
                        }

                        long serverTime = TimeUtils.elapsedSince(0);
                        int color;
                        String dateDesc;
                        // Same upcoming-start date prefix rule as the normal holder, but the
                        // presale override is left out and no space goes between the prefix and
                        // the title.
                        if (itemDetail.mBeginTime > serverTime) {
                            if (TimeUtils.isSameDay(itemDetail.mBeginTime, serverTime)) {
                                dateDesc = "";
                            } else if (TimeUtils.isSameYear(itemDetail.mBeginTime, serverTime)) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis((long) itemDetail.mBeginTime * 1000);
                                dateDesc = (calendar.get(Calendar.MONTH) + 1) + ""
                                        + (calendar.get(Calendar.DAY_OF_MONTH)) + "";
                            } else {
                                dateDesc = "";
                            }
                            color = 0xFF2CCC8C;
                        } else {
                            if (TimeUtils.isSameDay(itemDetail.mBeginTime, serverTime)) {
                            }
                            color = activity.getResources().getColor(R.color.topbar_bg);
                            dateDesc = "";
                        }
                        // The coloured span covers only dateDesc; for a started item it has zero
                        // length, so nothing is coloured.
                        SpannableStringBuilder spannable = new SpannableStringBuilder(dateDesc + itemDetail.mTitle);
                        spannable.setSpan(new ForegroundColorSpan(color), 0, dateDesc.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTitle.setText(spannable);

                        tvSubTitle.setText(itemDetail.mDesc);
                        if (itemDetail == null || itemDetail.mPinTuanData == null || TextUtils.isEmpty(itemDetail.mPinTuanData.mActivityIntroduce)) {
                            tvActivityIntroduce.setVisibility(View.GONE);
                        } else {
                            tvActivityIntroduce.setVisibility(View.VISIBLE);
                            tvActivityIntroduce.setText(itemDetail.mPinTuanData.mActivityIntroduce);
                        }
                        // A no-op callback, so prices pushed through priceCallback never change
                        // the group price shown here.
                        priceCallback = new PriceCallback() {
                            @Override
                            public void onPriceUpdate(int originPrice, int price) {
                                // do nothing
                            }
                        };
                        // 处理海淘包税
                        bindTax(overseaLayout, newTaxLayout, newTaxDesc);

                        // The pintuan countdown is always plain, and this view becomes the target
                        // of refreshCountdown and the timer ticks.
                        useRedColor = false;
                        countdownText = pinTuanCountdown;

                        // After the start, the joined count is shown, with
                        // activity.state.joinNumOverride in place of mJoinNum unless it is -1.
                        // Before the start, the follower count is shown instead.
                        if (TimeUtils.elapsedSince(itemDetail.mBeginTime) > 0) {
                            // 已开团
                            if (itemDetail.mPinTuanData.mJoinNum == 0) {
                                groupedPersonCount.setText("");
                            } else {
                                // A zero mJoinNum takes the branch above even when an override is
                                // set, so the override is used only when the item's own count is
                                // not zero.
                                int personNum = activity.state.joinNumOverride == -1
                                        ? itemDetail.mPinTuanData.mJoinNum : activity.state.joinNumOverride;
                                final String str = String.format("", String.valueOf(personNum));
                                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                                // The colour span starts at index 2 and covers the digits of the
                                // count. For example, 128 colours [2, 5).
                                builder.setSpan(
                                        new ForegroundColorSpan(0xFFFF4965),
                                        2, String.valueOf(personNum).length() + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                                groupedPersonCount.setText(builder);
                            }
                        } else {
                            // 未开团
                            final String str = String.format("", String.valueOf(itemDetail.mFollowedNum));
                            SpannableStringBuilder builder = new SpannableStringBuilder(str);
                            builder.setSpan(
                                    new ForegroundColorSpan(0xFFFF4965),
                                    2, String.valueOf(itemDetail.mFollowedNum).length() + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            groupedPersonCount.setText(builder);

                        }
                        // Called on every update of a pintuan item.
                        refreshCountdown(itemDetail);
                    } else {
                        // Non-pintuan items hide both the price layout and the countdown layout.
                        // countdownText and priceCallback are left to the other holders.
                        pinTuanPriceLayout.setVisibility(View.GONE);
                        countDownLayout.setVisibility(View.GONE);
                    }
                }
            };
        }
    }
}

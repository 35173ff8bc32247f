/*
 * Binds the price block of a product detail screen and keeps a title-bar countdown and a countdown
 * text view up to date. When the observed data changes, update() reads the current ItemDetail from
 * the activity and runs the tuan binder and then the regular price binder; each hides its own
 * layout based on mTuanSaleInfo, so only one of them renders. Both binders end in bindDetail,
 * which derives priceState from stock and begin/end times and then either renders once or starts a
 * ProductCountdownTimer. Each timer tick re-renders through updateCountdownByState, and the
 * timer's finish rebinds so the next state is chosen. The static helpers turn cent prices into
 * spans with an enlarged integer part.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.model.product.PromotionSKU;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.martshow.productdetail.views.TaxInfoDialog;
import com.valsaro.minebex.model.PdtTitleIcon;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ProductDetailPresenter implements Observer {

    /**
     * Display states kept in priceState; bindDetail assigns them, and updateCountdownByState and
     * createCountdownTimer dispatch on them, so a new state needs a branch in both.
     */
    private static final int PRICE_TO_START = 0;
    private static final int PRICE_TO_END = 1;
    private static final int PRICE_CLOSED = 2;
    private static final int PRICE_START_AFTER_END = 3;
    private static final int PRICE_END_COUNTDOWN = 4;
    private static final int PRICE_EMPTY = 5;
    private static final int PRICE_SELL_START_COUNTDOWN = 6;
    private static final int PRICE_SELL_END_COUNTDOWN = 7;

    public static int priceLayoutRes = R.layout.pdtdetail_price;
    private final PdtDetailActivity activity;

    private final PriceBinder priceBinder;
    private final TuanPriceBinder tuanBinder;
    private final EmptyBinder emptyBinder;

    /**
     * The SKU price listener currently in effect. Every binder run replaces it and calls reset()
     * right away, so the last assignment made during an update is the one left installed.
     */
    protected SkuHelper.NoOpSkuListener priceRefresher;
    /**
     * Seconds component seen by the last formatLeftTime or formatCountdownText call. Paired with
     * tenthsCounter, which restarts at 9 when the seconds value changes and drops by one, never
     * below 0, on each call that sees the same seconds again; both formatting methods share the
     * pair.
     */
    private long lastSeconds = -1;
    private long tenthsCounter = 9;
    /**
     * Running timer or null; startCountdown always cancels the previous one before creating a new
     * one, so this presenter drives at most one timer.
     */
    ProductCountdownTimer countdownTimer;

    /**
     * Snapshot taken from the activity in update(); the binders, show methods and timer callbacks
     * all read this field, so they depend on update having stored a non-null value.
     */
    ItemDetail itemDetail;
    /**
     * Target of the show methods; it can be null, so every write to it is guarded. Only the tuan
     * binder assigns it, pointing it at its own countdown view.
     */
    private TextView countdownText;
    /**
     * Starts at 0, which equals PRICE_TO_START, until bindDetail assigns a state.
     */
    private int priceState;

    /**
     * When true, formatCountdownText paints the seconds digits, and the tenths digit if present,
     * in a fixed color.
     */
    private boolean colorizeCountdown = false;

    /**
     * Span instances reused on every formatLeftTime call; each shrinks one unit character at fixed
     * offsets 2, 5, 8 and 11, which assumes two-digit fields before each unit.
     */
    private RelativeSizeSpan firstDigitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan secondDigitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan thirdDigitSpan = new RelativeSizeSpan(0.71f);
    private RelativeSizeSpan fourthDigitSpan = new RelativeSizeSpan(0.71f);


    /**
     * Builds all three binders from the same root view; each binder looks its views up once and
     * captures them in its updater runnable, so the root must already contain those ids.
     */
    public ProductDetailPresenter(final PdtDetailActivity activity, View view) {
        this.activity = activity;
        priceBinder = new PriceBinder(view);
        tuanBinder = new TuanPriceBinder(view);
        emptyBinder = new EmptyBinder(view);
    }

    private void setTitleWithIcon(View root, final String strTitle) {
        // Uses the future title icon while mBeginTime is still ahead of TimeUtils.elapsedSince(0)
        // and the current icon otherwise. A missing icon or non-positive size falls back to the
        // bare title; otherwise a placeholder image is shown until the real icon loads.
        final TextView titleText = (TextView) root.findViewById(R.id.tv_title);
        if (itemDetail != null) {
            long serverTime = TimeUtils.elapsedSince(0);
            PdtTitleIcon mPdtTitleIcon;
            if (itemDetail.mBeginTime > serverTime) {
                mPdtTitleIcon = itemDetail.mPdtFutureTitleIcon;
            } else {
                mPdtTitleIcon = itemDetail.mPdtTitleIcon;
            }

            if (mPdtTitleIcon == null || TextUtils.isEmpty(mPdtTitleIcon.icon)) {
                titleText.setText(strTitle);
                return;
            }
            final int width = mPdtTitleIcon.width;
            final int height = mPdtTitleIcon.height;
            if (width <= 0 || height <= 0) {
                titleText.setText(strTitle);
                return;
            }


            // The tuan description plus a trailing space is put in front of the title only on the
            // icon path. The two early fallbacks above show the title without it.
            String strCuxiao = "";
            if (itemDetail.mTuanSaleInfo != null && !TextUtils.isEmpty(itemDetail.mTuanSaleInfo.tuanDesc)) {
                strCuxiao = itemDetail.mTuanSaleInfo.tuanDesc + " ";
            }
            titleText.setText(strCuxiao + strTitle);

            final String finalStrCuxiao = strCuxiao;
            // The icon is drawn 13dp tall and its width keeps the icon's aspect ratio using
            // integer math. For example, a 60x20 icon at 3x density gives a height of 39px and a
            // width of 39*60/20 = 117px.
            int dipHeight = DisplayUtils.dip2px(activity, 13f);
            int dipWidth = dipHeight * width / height;
            Drawable loadingIcon = ContextCompat.getDrawable(AppHelper.getApplication().getApplicationContext(),
                    R.drawable.img_loading);
            loadingIcon.setBounds(0, 0, dipWidth, dipHeight);
            CenteredImageSpan imageSpan = new CenteredImageSpan(loadingIcon);
            // The leading four letters are a placeholder that the image span replaces, and the
            // following space keeps the icon apart from the text. The span range 0..4 must match
            // that prefix length.
            SpannableString spannableString = new SpannableString("oval " + strCuxiao + strTitle);
            spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            titleText.setText(spannableString);
            ImageLoader.with(activity).load(mPdtTitleIcon.icon).placeholderSmall().listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String loadUrl, String failReason) {
                    // When the icon fails to load, the title falls back to plain text with the
                    // tuan prefix and no image.
                    titleText.setText(finalStrCuxiao + strTitle);
                }

                @Override
                public void onLoadSuccessed(View view, String loadUrl, Object resource) {
                    // Assumes the loader delivers a Bitmap for this request; the drawable then
                    // gets explicit bounds, so its own density does not matter.
                    Bitmap bitmap = (Bitmap) resource;
                    BitmapDrawable localBitmapDrawable = new BitmapDrawable(null, bitmap);

                    // The size is recomputed with the same 13dp rule as the placeholder, so
                    // swapping in the loaded image does not change the line layout.
                    int dipHeight = DisplayUtils.dip2px(activity, 13f);
                    int dipWidth = dipHeight * width / height;
                    localBitmapDrawable.setBounds(0, 0, dipWidth, dipHeight);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(localBitmapDrawable);
                    SpannableString spannableString = new SpannableString("oval " + finalStrCuxiao + strTitle);
                    spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    titleText.setText(spannableString);
                }
            }).cache();
        }
    }

    private void bindOverseaInfo(View overseaLayout, View newTaxLayout, TextView newTaxDesc) {
        // The overseas block is shown only for the event type "oversea". Tax info is bound only
        // when ship info is present, so without ship info the tax layout keeps whatever visibility
        // it had.
        if ("oversea".equals(itemDetail.mEventType)) {
            overseaLayout.setVisibility(View.VISIBLE);

            ImageView countryIV = (ImageView) overseaLayout.findViewById(R.id.country_icon);
            // The country icon is hidden when there is no icon URL, so no empty image slot is
            // left.
            if (itemDetail.mPdtShipInfo != null && !TextUtils.isEmpty(itemDetail.mPdtShipInfo.countryIcon)) {
                countryIV.setVisibility(View.VISIBLE);
                ImageLoader.with(activity).placeholder(R.drawable.default_80_80).load(
                        itemDetail.mPdtShipInfo.countryIcon).into(countryIV);
            } else {
                countryIV.setVisibility(View.GONE);
            }

            if (itemDetail.mPdtShipInfo != null) {
                TextView countryTV = (TextView) overseaLayout.findViewById(R.id.country_tv);
                countryTV.setText(itemDetail.mPdtShipInfo.buyFrom);

                TextView shippingDesc = (TextView) overseaLayout.findViewById(R.id.shipping_desc);
                shippingDesc.setText(itemDetail.mPdtShipInfo.shipmentDesc);

                View newTaxJump = overseaLayout.findViewById(R.id.tax_btn);

                bindTaxInfo(newTaxLayout, newTaxJump, newTaxDesc);
            }
        } else {
            overseaLayout.setVisibility(View.GONE);
        }
    }

    private void bindTaxInfo(View newTaxLayout, View newTaxJump, TextView newTaxDesc) {
        // The jump view passed in is hidden every time, whether or not tax info exists; the whole
        // tax layout acts as the click target instead.
        newTaxJump.setVisibility(View.GONE);
        if (itemDetail.mTaxInfo != null) {
            newTaxLayout.setVisibility(View.VISIBLE);
            if (newTaxDesc != null) {
                newTaxDesc.setText(itemDetail.mTaxDesc);
            }
            newTaxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads mTaxInfo at click time. An empty URL opens the in-app tax
                    // dialog; otherwise the URL is URL-encoded into the webview route's query
                    // parameter so its own query string survives.
                    if (TextUtils.isEmpty(itemDetail.mTaxInfo.mUrl)) {
                        new TaxInfoDialog(activity, itemDetail.mTaxInfo).show();
                    } else {
                        String url = "minebex://bb/base/webview?url=" + URLEncoder.encode(itemDetail.mTaxInfo.mUrl);
                        HBRouter.open(activity, url);
                    }
                }
            });
        } else {
            newTaxLayout.setVisibility(View.GONE);
        }
    }

    private void bindPinTuanRules(View root) {
        // Fills the subtitle, the group-buy rule block with its optional winner-list link, and the
        // activity introduction, then delegates the overseas and tax rows. Both binders call it,
        // so it only reads itemDetail and sets visibility both ways.
        final View overseaLayout = root.findViewById(R.id.oversea_layout);
        TextView subTitleText = (TextView) root.findViewById(R.id.tv_sub_title);
        TextView presellOriginPriceDesc = (TextView) root.findViewById(R.id.presell_originprice_desc);
        TextView presellFinalTimeDesc = (TextView) root.findViewById(R.id.presell_final_time_desc);
        final View newTaxLayout = DisplayUtils.findView(root, R.id.new_tax_layout);
        final TextView newTaxDesc = DisplayUtils.findView(root, R.id.new_tax_desc);
        final View newTaxJump = DisplayUtils.findView(root, R.id.new_tax_jump);
        LinearLayout ruleLayout = (LinearLayout) root.findViewById(R.id.ll_rule);
        TextView ruleTitle = (TextView) root.findViewById(R.id.tv_rule_title);
        TextView ruleWinners = (TextView) root.findViewById(R.id.tv_rule_winners);
        TextView ruleIntroduce = (TextView) root.findViewById(R.id.tv_rule_introduce);
        TextView activityIntroduce = (TextView) root.findViewById(R.id.tv_activity_introduce);

        if (TextUtils.isEmpty(itemDetail.mDesc)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(itemDetail.mDesc);
        }

        // The rule block is shown only when pin-tuan data has a non-empty rule title; the winners
        // entry inside it is shown only when hasLotteryWinner() is true.
        if (itemDetail != null && itemDetail.mPinTuanData != null && !TextUtils.isEmpty(itemDetail.mPinTuanData.mRuleTitle)) {
            ruleLayout.setVisibility(View.VISIBLE);
            ruleTitle.setText(itemDetail.mPinTuanData.mRuleTitle);
            ruleIntroduce.setText(itemDetail.mPinTuanData.mRuleIntroduce);

            if (itemDetail.mPinTuanData.hasLotteryWinner()) {
                ruleWinners.setVisibility(View.VISIBLE);
                ruleWinners.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.trackEvent("拼团商详页_中奖名单_点击");
                        // The winner-list route carries the item id as its iid query parameter.
                        String url = String.format("minebex://bb/pintuan/winner_list?iid=%d", itemDetail.mId);
                        HBRouter.open(activity, url);
                    }
                });
            } else {
                ruleWinners.setVisibility(View.GONE);
            }
        } else {
            ruleLayout.setVisibility(View.GONE);
        }

        if (itemDetail != null && itemDetail.mPinTuanData != null && !TextUtils.isEmpty(itemDetail.mPinTuanData.mActivityIntroduce)) {
            activityIntroduce.setVisibility(View.VISIBLE);
            activityIntroduce.setText(itemDetail.mPinTuanData.mActivityIntroduce);
        } else {
            activityIntroduce.setVisibility(View.GONE);
        }

        bindOverseaInfo(overseaLayout, newTaxLayout, newTaxDesc);
    }

    private Drawable createTagBackground() {
        // Fill and 1px stroke both use the activity theme color, with corners rounded by 1dp. A
        // new drawable is made for each label, because views must not share one drawable's bounds
        // and state.
        int roundRadius = DisplayUtils.dip2px(activity, 1f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(activity.themeColor);
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setStroke(1, activity.themeColor);
        return gradientDrawable;
    }

    // 获得SKU价格区间
    public static int[] getPriceRange(SKU sku) {
        // Scans every stock once: the first stock seeds both ends, and later stocks widen the
        // minimum or maximum. For prices 1990, 2590 and 1590 the result is {1590, 2590}; with no
        // stocks it stays {0, 0}.
        int[] priceRange = new int[2];
        boolean firstConsume = false;
        for (SKU.Stock stock : sku.getStocks(new ArrayList<>())) {
            if (!firstConsume) {
                priceRange[0] = stock.mPrice;
                priceRange[1] = stock.mPrice;
                firstConsume = true;
                continue;
            }
            if (priceRange[1] < stock.mPrice) {
                priceRange[1] = stock.mPrice;
            }
            if (priceRange[0] > stock.mPrice) {
                priceRange[0] = stock.mPrice;
            }
        }
        return priceRange;
    }

    private CharSequence formatOriginPriceSpan(int price) {
        // Origin-price variant with no prefix and a 15dp integer part.
        return formatPriceWithPrefix("", price, 15);
    }

    /**
     * 带有￥前缀
     */
    public static CharSequence formatPriceSpan(int price, float size) {
        // The prefix is the ￥ sign.
        return formatPriceWithPrefix("￥", price, size);
    }

    public static CharSequence formatPriceWithPrefix(String prefix, int price, float size) {
        // The span starts right after the prefix and covers as many characters as price/100 has
        // digits. For example, ￥ and 12990 give 129, so indices 1..4 are enlarged. This relies on
        // deRound's text starting with the integer digits.
        String scentText = prefix + CommonUtils.deRound(price, 100);
        // 取整数部分的长度
        int intLength = String.valueOf(price / 100).length();
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(scentText);
        // A size of zero or less falls back to 30 before conversion to pixels.
        if (size <= 0) {
            size = 30;
        }
        priceBuilder.setSpan(new AbsoluteSizeSpan(ProductDetailUtils.dpToPx(AppHelper.getApplication(), size)),
                prefix.length(), intLength + prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return priceBuilder;
    }

    /**
     * 显示有价格区间的价格
     */
    public static CharSequence formatPriceRange(String prefix, int minPrice, int rangePrice, float size) {
        // Enlarges the integer digits of the minimum price the same way formatPriceWithPrefix
        // does, and when rangePrice is positive appends a dash and the second price with its own
        // integer digits enlarged. A rangePrice of 0 yields a single price.
        String scentText = prefix + CommonUtils.deRound(minPrice, 100);
        // 取整数部分的长度
        int minPriceIntLength = String.valueOf(minPrice / 100).length();
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(scentText);

        if (size <= 0) {
            size = 30;
        }
        priceBuilder.setSpan(new AbsoluteSizeSpan(ProductDetailUtils.dpToPx(AppHelper.getApplication(), size)),
                prefix.length(), minPriceIntLength + prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (rangePrice > 0) {
            String rangePriceText = "-" + CommonUtils.deRound(rangePrice, 100);
            int rangePriceIntLength = String.valueOf(rangePrice / 100).length();
            // Offsets for the second span are measured from the builder's length before the
            // append, plus one for the dash. With min 1590 and max 2590, the digits 15 and 25 are
            // enlarged.
            int rangePriceFromIndex = priceBuilder.length();
            priceBuilder.append(rangePriceText);

            if (size <= 0) {
                size = 30;
            }
            priceBuilder.setSpan(new AbsoluteSizeSpan(ProductDetailUtils.dpToPx(AppHelper.getApplication(), size)),
                    rangePriceFromIndex + "-".length(),
                    rangePriceFromIndex + "-".length() + rangePriceIntLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return priceBuilder;
    }

    public static CharSequence formatItemPrice(ItemDetail itemDetail, float size) {
        CharSequence rawPrice;
        // Without a SKU the item price is shown. With a SKU, 0 is passed as the upper bound when
        // min equals max, so only one price appears; for example {1590, 1590} gives ￥ and 1590
        // only.
        if (itemDetail.mSKU == null) {
            rawPrice = formatPriceSpan(itemDetail.mPrice, size);
        } else {
            int[] priceRange = getPriceRange(itemDetail.mSKU);
            rawPrice = formatPriceRange("￥", priceRange[0], priceRange[1] - priceRange[0] == 0 ? 0 : priceRange[1],
                    size);
        }
        return rawPrice;
    }

    /**
     * 图片与文字行垂直居中对齐
     */
    public class CenteredImageSpan extends ImageSpan {

        /**
         * Only draw is overridden; measuring still uses ImageSpan's default, so only the vertical
         * placement changes.
         */
        public CenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                int y, int bottom, Paint paint) {

            // transY centres the drawable on the text's midline, halfway between baseline+ascent
            // and baseline+descent. For y=100, ascent -30, descent 8 and a 39px-tall drawable, the
            // midline is (200-22)/2 = 89 and transY = 89-19 = 70.
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;

            // Save and restore keep the translation from leaking into the drawing of the rest of
            // the text.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 判断是否有价格区间
     */
    public static boolean hasPriceRange(ItemDetail itemDetail) {
        // Dereferences itemDetail.mSKU through getPriceRange, so callers need an item that has a
        // SKU; an item with no stocks reports no range because {0, 0} has equal ends.
        int[] priceRange = getPriceRange(itemDetail.mSKU);
        return !(priceRange[0] == priceRange[1]);
    }

    private CharSequence formatOriginPrice(int price) {
        // Builds plain, unspanned text with the ￥ prefix from the item's mPriceOrig field.
        String scentText = "￥" + CommonUtils.deRound(itemDetail.mPriceOrig, 100);
        return scentText;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs the tuan binder before the price binder, so countdownText is already assigned when
        // either one reaches bindDetail. A null detail only cancels the countdown and leaves the
        // views as they were.
        itemDetail = activity.detailData.itemDetail.getValue();
        if (itemDetail == null) {
            stopCountdown();
        } else {
            tuanBinder.updater.run();
            priceBinder.updater.run();
            emptyBinder.emptyUpdater.run();
        }
    }

    /**
     * Called on every binder run and again whenever a timer finishes. It either hides the
     * countdown and resets the title, hides it for far-off events, or selects a priceState and
     * renders it once or through a timer.
     */
    public void bindDetail(ItemDetail itemDetail) {
        //针对mall商品，无倒计时的，不用判断时间显隐
        if (itemDetail.mSKU == null || itemDetail == null || itemDetail.mHiddenTime
                || (itemDetail.isQuerMallItem() && itemDetail.mPinTuanData != null)) {
            // Items without a SKU, with mHiddenTime set, or mall pin-tuan items get a fixed title,
            // an empty subtitle and no timer.
            if (countdownText != null) {
                countdownText.setVisibility(View.GONE);
            }
            activity.titleBarManager.getTitleBar().setTitle((CharSequence) "商品详情");
            activity.titleBarManager.getTitleBar().setSubTitle("");
            stopCountdown();
            return;
        }
        // beginTime and endTime are the time elapsed since each moment: positive once the moment
        // has passed, negative while it is still ahead.
        long beginTime = TimeUtils.elapsedSince(itemDetail.mBeginTime);
        long endTime = TimeUtils.elapsedSince(itemDetail.mEndTime);

        // 若还未开始，但是距离开始超过5天，隐藏倒计时
        // 若还未结束，但是距离结束超过5天，隐藏倒计时
        if (beginTime > 0 && endTime < 0 && TimeUtils.getDays(endTime) > 5
                || beginTime < 0 && TimeUtils.getDays(beginTime) > 5) {
            // This early return leaves priceState and any running timer unchanged.
            activity.titleBarManager.getTitleBar().hideSubTitle();
            if (countdownText != null) {
                countdownText.setVisibility(View.GONE);
            }
            return;
        } else {
            if (countdownText != null) {
                countdownText.setVisibility(View.VISIBLE);
            }
        }
        // Stock is checked first, so a sold-out item shows the empty state whatever its times are.
        if (itemDetail.mSKU.getStock() == 0) {
            priceState = PRICE_EMPTY;
        } else {
            if (beginTime >= 0) {
                if (endTime < 0) {
                    priceState = PRICE_TO_END;
                    // Both sides are in the same seconds unit. An end 10 hours ahead gives
                    // -endTime = 36000, which is under 86400 and selects the end countdown; an end
                    // 3 days ahead stays PRICE_TO_END.
                    if (-endTime < 24 * 60 * 60) {
                        priceState = PRICE_END_COUNTDOWN;
                    }
                } else {
                    priceState = PRICE_CLOSED;
                }
            } else {
                priceState = PRICE_TO_START;
            }
        }
        // Closed and empty states are rendered once; the other states render on each tick of a new
        // timer.
        if (priceState == PRICE_CLOSED || priceState == PRICE_EMPTY) {
            updateCountdownByState();
        } else {
            startCountdown();
        }
    }

    public void updateCountdownByState() {
        // Runs on every tick; any value without its own branch, which includes PRICE_EMPTY, falls
        // through to showEmpty.
        if (priceState == PRICE_TO_START) {
            showCountdownToStart();
        } else if (priceState == PRICE_TO_END) {
            showCountdownToEnd();
        } else if (priceState == PRICE_CLOSED) {
            showClosed();
        } else if (priceState == PRICE_START_AFTER_END) {
            showStartAfterEnd();
        } else if (priceState == PRICE_END_COUNTDOWN) {
            showEndCountdown();
        } else if (priceState == PRICE_SELL_START_COUNTDOWN) {
            showSellStartCountdown();
        } else if (priceState == PRICE_SELL_END_COUNTDOWN) {
            showSellEndCountdown();
        } else {
            showEmpty();
        }
    }

    /**
     * Identity hook that every title-bar countdown passes through before setTitle.
     */
    private CharSequence passThrough(CharSequence sequence) {
        return sequence;
    }

    public void showCountdownToStart() {
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
        }
        // The same seconds value goes into both formatters, and each call updates the shared
        // tenths counter. The subtitle uses the server's beginTitle when it is non-empty and a
        // fixed default otherwise.
        CharSequence countdownSeq = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mBeginTime), "后开始");
        String titleText = (itemDetail.mPdtTopTitle != null && !TextUtils.isEmpty(itemDetail.mPdtTopTitle.beginTitle))
                ? itemDetail.mPdtTopTitle.beginTitle : "距离开始还剩";
        activity.titleBarManager.getTitleBar().setSubTitle(titleText);
        activity.titleBarManager.getTitleBar().setTitle(passThrough(formatLeftTime(TimeUtils.secondsUntil(itemDetail.mBeginTime))));
        if (countdownText != null) {
            countdownText.setText(countdownSeq);
        }
    }

    public void showCountdownToEnd() {
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
        }
        CharSequence countdownSeq = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mEndTime), "后结束");
        // The title bar shows the time only when the server sets isShowTime to 1; otherwise only
        // the countdown text view is updated.
        if (itemDetail.mPdtTopTitle != null && itemDetail.mPdtTopTitle.isShowTime == 1) {
            activity.titleBarManager.getTitleBar().setSubTitle(itemDetail.mPdtTopTitle.title);
            activity.titleBarManager.getTitleBar().setTitle(passThrough(formatLeftTime(TimeUtils.secondsUntil(itemDetail.mEndTime))));
        }
        if (countdownText != null) {
            countdownText.setText(countdownSeq);
        }
    }

    public void showClosed() {
        // The closed text is set and then the view is hidden right away, and the title bar returns
        // to its fixed title.
        if (countdownText != null) {
            countdownText.setText(R.string.mart_closed);
        }
        activity.titleBarManager.getTitleBar().setTitle("商品详情");
        activity.titleBarManager.getTitleBar().hideSubTitle();
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
    }

    public void showStartAfterEnd() {
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
        }
        // Counts toward mEndTime but uses the start wording and the start subtitle.
        CharSequence countdownSeq = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mEndTime), "后开始");
        String titleText = (itemDetail.mPdtTopTitle != null && !TextUtils.isEmpty(itemDetail.mPdtTopTitle.beginTitle))
                ? itemDetail.mPdtTopTitle.beginTitle : "距离开始还剩";
        activity.titleBarManager.getTitleBar().setSubTitle(titleText);
        activity.titleBarManager.getTitleBar().setTitle(passThrough(formatLeftTime(TimeUtils.secondsUntil(itemDetail.mEndTime))));
        if (countdownText != null) {
            countdownText.setText(countdownSeq);
        }
    }

    public void showEndCountdown() {
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
        }
        // Same rendering as showCountdownToEnd; it is reached when less than a day remains before
        // the end.
        CharSequence countdownSeq = formatCountdown("", TimeUtils.secondsUntil(itemDetail.mEndTime), "后结束");
        if (itemDetail.mPdtTopTitle != null && itemDetail.mPdtTopTitle.isShowTime == 1) {
            activity.titleBarManager.getTitleBar().setSubTitle(itemDetail.mPdtTopTitle.title);
            activity.titleBarManager.getTitleBar().setTitle(passThrough(formatLeftTime(TimeUtils.secondsUntil(itemDetail.mEndTime))));
        }
        if (countdownText != null) {
            countdownText.setText(countdownSeq);
        }
    }

    public void showEmpty() {
        // Hides the countdown, asks the activity to refresh and cancels the timer, so a tick that
        // lands here stops further ticks.
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
            countdownText.setText(R.string.mart_empty);
        }
        activity.titleBarManager.getTitleBar().setTitle("商品详情");
        refreshPage();
        stopCountdown();
    }

    public void showSellStartCountdown() {
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
        }
        // The negation has no visible effect because formatCountdownText uses the absolute value.
        // This state refreshes the whole page on every tick.
        CharSequence countdownSeq = formatCountdown("距开售：", -TimeUtils.secondsUntil(itemDetail.mBeginTime), "");
        if (countdownText != null) {
            countdownText.setText(countdownSeq);
        }

        refreshPage();
    }

    public void showSellEndCountdown() {
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
        }
        // Like showSellStartCountdown but measured to mEndTime, with a page refresh on each tick.
        CharSequence countdownSeq = formatCountdown("距结束：", -TimeUtils.secondsUntil(itemDetail.mEndTime), "");
        if (countdownText != null) {
            countdownText.setText(countdownSeq);
        }

        refreshPage();
    }

    protected void startCountdown() {
        // Cancelling first prevents two timers from both driving the same views.
        // createCountdownTimer returns null for states that need no ticking.
        stopCountdown();
        countdownTimer = createCountdownTimer();
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    protected void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public ProductCountdownTimer createCountdownTimer() {
        // Durations come from secondsUntil times 1000; the second argument is the tick interval
        // handed to IntervalCountDownTimer.
        ItemDetail itemDetail = this.itemDetail;
        ProductCountdownTimer timer = null;
        if (priceState == PRICE_TO_START) {
            timer = new ProductCountdownTimer(TimeUtils.secondsUntil(itemDetail.mBeginTime) * 1000L, 99);
        } else if (priceState == PRICE_TO_END) {
            // Stops exactly one day plus one second before the end, so the rebind at finish sees
            // -endTime < 86400 and switches to PRICE_END_COUNTDOWN. With secondsUntil in seconds,
            // an end 30 hours away gives 30*3600-86400+1 = 21601 seconds.
            timer = new ProductCountdownTimer(
                    TimeUtils.secondsUntil(itemDetail.mEndTime - 86400L + 1L) * 1000L, 99);
        } else if (priceState == PRICE_START_AFTER_END) {
            // If start and end are less than a day apart, the timer runs to the end; otherwise it
            // runs until one day plus one second after the start.
            if (itemDetail.mEndTime - itemDetail.mBeginTime < 86400L) {
                timer = new ProductCountdownTimer(TimeUtils.secondsUntil(itemDetail.mEndTime) * 1000L, 100);
            } else {
                timer = new ProductCountdownTimer(
                        TimeUtils.secondsUntil(itemDetail.mBeginTime + 86400L + 1L) * 1000L, 99);
            }
        } else if (priceState == PRICE_END_COUNTDOWN) {
            timer = new ProductCountdownTimer(TimeUtils.secondsUntil(itemDetail.mEndTime) * 1000L, 99);
        } else if (priceState == PRICE_SELL_START_COUNTDOWN) {
            timer = new ProductCountdownTimer(TimeUtils.secondsUntil(itemDetail.mBeginTime) * 1000L, 99);
        } else if (priceState == PRICE_SELL_END_COUNTDOWN) {
            timer = new ProductCountdownTimer(TimeUtils.secondsUntil(itemDetail.mEndTime) * 1000L, 99);
        }
        return timer;
    }

    private class ProductCountdownTimer extends IntervalCountDownTimer {
        /**
         * Ticks only re-render the current state; state changes happen at finish, when refreshPage
         * and bindDetail re-evaluate the presenter's current itemDetail.
         */
        public ProductCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            ProductDetailPresenter.this.updateCountdownByState();
        }

        @Override
        public void onFinish2() {
            ProductDetailPresenter.this.refreshPage();
            // The unqualified itemDetail is the presenter's field, so a newer snapshot stored by
            // update() is the one rebound.
            bindDetail(itemDetail);
        }
    }

    public CharSequence formatCountdown(String prefix, long timeLeft, String postfix) {
        // Variant without the tenths digit.
        return formatCountdownText(prefix, timeLeft, postfix, false);
    }

    /**
     * 将剩余秒数格式化为 天/时/分/秒，单位字符缩小显示
     */
    public CharSequence formatLeftTime(long secondLeftIn) {
        // Splits the absolute seconds into days, hours, minutes and seconds; for example 93784
        // gives 1, 2, 3 and 4. Each field is padded to two digits before its unit, and the unit
        // characters are shrunk.
        long secondLeft = secondLeftIn;
        if (secondLeft < 0) {
            secondLeft = -secondLeft;
        }
        long dayLeft = secondLeft / (24 * 60 * 60);
        long hourLeft = (secondLeft - dayLeft * 24 * 60 * 60) / (60 * 60);
        long minuteLeft = (secondLeft - dayLeft * 24 * 60 * 60 - hourLeft * 60 * 60) / 60;
        long secondLeftInHours = secondLeft - dayLeft * 24 * 60 * 60 - hourLeft * 60 * 60 - minuteLeft * 60;

        // Shares the tenths bookkeeping with formatCountdownText, even though this method never
        // prints the tenths digit.
        if (lastSeconds == secondLeftInHours) {
            tenthsCounter--;
            if (tenthsCounter < 0) {
                tenthsCounter = 0;
            }
        } else {
            lastSeconds = secondLeftInHours;
            tenthsCounter = 9;
        }

        StringBuilder scentBuilder = new StringBuilder();
        // Days appear only when non-zero. Without them the text is HH, unit, MM, unit, SS, unit at
        // nine characters, so only the first three spans apply.
        if (dayLeft != 0) {
            scentBuilder.append(String.format("%02d", dayLeft));
            scentBuilder.append("天");
        }

        scentBuilder.append(String.format("%02d", hourLeft));
        scentBuilder.append("时");
        scentBuilder.append(String.format("%02d", minuteLeft));
        scentBuilder.append("分");
        scentBuilder.append(String.format("%02d", secondLeftInHours));
        scentBuilder.append("秒");
        SpannableString scentBuilderNew = new SpannableString(scentBuilder);

        try {
            if (scentBuilder.length() >= 3) {
                scentBuilderNew.setSpan(firstDigitSpan, 2, 3, Spannable.SPAN_MARK_MARK);
            }
            if (scentBuilder.length() >= 6) {
                scentBuilderNew.setSpan(secondDigitSpan, 5, 6, Spannable.SPAN_MARK_MARK);
            }
            if (scentBuilder.length() >= 9) {
                scentBuilderNew.setSpan(thirdDigitSpan, 8, 9, Spannable.SPAN_MARK_MARK);
            }
            if (scentBuilder.length() >= 12) {
                scentBuilderNew.setSpan(fourthDigitSpan, 11, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Drops the leading zero of a one-digit day count, turning 01 days into 1. subSequence
            // keeps the spans shifted with the text. Because the return is in finally, the text is
            // returned even if a span could not be set.
            if (dayLeft > 0 && dayLeft < 10 && scentBuilderNew.length() > 1) {
                return scentBuilderNew.subSequence(1, scentBuilderNew.length());
            } else {
                return scentBuilderNew;
            }
        }
    }

    /**
     * @param timeLeftIn    到结束或开始的剩余秒数
     * @param withMilliSecs 是否带有十分之一秒
     */
    public CharSequence formatCountdownText(String prefix, long timeLeftIn, String postfix,
            boolean withMilliSecs) {
        // Unlike formatLeftTime, days are printed without padding. The seconds digits and optional
        // tenths are tracked as a range for coloring. For 3725 seconds with no prefix, the text is
        // 01, unit, 02, unit, 05, the seconds unit and the postfix, and the seconds range is 6..8.
        long timeLeft = timeLeftIn;
        if (timeLeft < 0) {
            timeLeft = -timeLeft;
        }
        long dayLeft = timeLeft / (24 * 60 * 60);
        long hourLeft = (timeLeft - dayLeft * 24 * 60 * 60) / (60 * 60);
        long minuteLeft = (timeLeft - dayLeft * 24 * 60 * 60 - hourLeft * 60 * 60) / 60;
        long secondLeft = timeLeft - dayLeft * 24 * 60 * 60 - hourLeft * 60 * 60 - minuteLeft * 60;

        // Repeated calls within the same second count the tenths digit down from 9 and hold it at
        // 0 until the seconds value changes.
        if (lastSeconds == secondLeft) {
            tenthsCounter--;
            if (tenthsCounter < 0) {
                tenthsCounter = 0;
            }
        } else {
            lastSeconds = secondLeft;
            tenthsCounter = 9;
        }

        StringBuilder scentBuilder = new StringBuilder();
        if (dayLeft != 0) {
            scentBuilder.append(dayLeft);
            scentBuilder.append("天");
        }

        scentBuilder.append(String.format("%02d", hourLeft));
        scentBuilder.append("时");
        scentBuilder.append(String.format("%02d", minuteLeft));
        scentBuilder.append("分");

        int secondPositionStart = scentBuilder.length();
        scentBuilder.append(String.format("%02d", secondLeft));
        if (withMilliSecs) {
            scentBuilder.append(".");
            scentBuilder.append(String.format("%d", tenthsCounter));
        }

        int secondPositionEnd = scentBuilder.length();
        scentBuilder.append("秒");

        scentBuilder.append(postfix);
        // The color span offsets add prefix.length() because the recorded positions were measured
        // without the prefix.
        SpannableStringBuilder scentBuilderNew = new SpannableStringBuilder(prefix + scentBuilder.toString());
        if (colorizeCountdown) {
            scentBuilderNew.setSpan(new ForegroundColorSpan(0xFFFF4965),
                    secondPositionStart + prefix.length(), secondPositionEnd + prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return scentBuilderNew;
    }

    private void refreshPage() {
        // Delegates to the activity; countdown states call it on ticks and finishes so the rest of
        // the page can follow the new time.
        activity.refreshViews();
    }

    private class PriceBinder {
        /**
         * Renders the non-tuan price layout; it stays hidden whenever mTuanSaleInfo is present,
         * since TuanPriceBinder owns that case.
         */
        private Runnable updater;

        public PriceBinder(final View root) {
            final TextView titleText = (TextView) root.findViewById(R.id.tv_title);
            TextView subTitleText = (TextView) root.findViewById(R.id.tv_sub_title);
            final View priceLayout = root.findViewById(R.id.price_layout);
            final LinearLayout llIcons = (LinearLayout) root.findViewById(R.id.ll_icons);
            final TextView price = (TextView) root.findViewById(R.id.tv_price);
            final TextView priceLiving = (TextView) root.findViewById(R.id.tv_price_living);
            final TextView priceLivingSeparator = (TextView) root.findViewById(R.id
                    .tv_price_living_separator);
            // Clears any XML typeface and uses fake bold on the default typeface instead.
            price.setTypeface(null);
            price.getPaint().setFakeBoldText(true);
            final TextView originPrice = (TextView) root.findViewById(R.id.tv_origin_price);
            // setFlags replaces all paint flags, so only strike-through and anti-aliasing remain.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            final TextView selledCount = (TextView) root.findViewById(R.id.selled_count);

            final View overseaLayout = root.findViewById(R.id.oversea_layout);
            final TextView presellOriginPriceDesc = (TextView) root.findViewById(R.id.presell_originprice_desc);
            final TextView presellFinalTimeDesc = (TextView) root.findViewById(R.id.presell_final_time_desc);
            final View newTaxLayout = DisplayUtils.findView(root, R.id.new_tax_layout);
            final TextView newTaxDesc = DisplayUtils.findView(root, R.id.new_tax_desc);
            final View newTaxJump = DisplayUtils.findView(root, R.id.new_tax_jump);
            LinearLayout ruleLayout = (LinearLayout) root.findViewById(R.id.ll_rule);
            TextView ruleTitle = (TextView) root.findViewById(R.id.tv_rule_title);
            TextView ruleWinners = (TextView) root.findViewById(R.id.tv_rule_winners);
            TextView ruleIntroduce = (TextView) root.findViewById(R.id.tv_rule_introduce);
            TextView activityIntroduce = (TextView) root.findViewById(R.id.tv_activity_introduce);

            updater = new Runnable() {
                @Override
                public void run() {
                    if (itemDetail.mTuanSaleInfo != null) {
                        priceLayout.setVisibility(View.GONE);
                        return;
                    }

                    priceLayout.setVisibility(View.VISIBLE);
                    String strTitle = itemDetail.mTitle;
                    setTitleWithIcon(root, strTitle);

                    countdownText = countdownText;
                    price.setTextColor(activity.themeColor);

                    // For pin-tuan items the listener only hides the live-price pair, and the
                    // group price is set further down. Otherwise a purchasable selected SKU shows
                    // its promotion price, an enough-pocket-money case without a range shows the
                    // pocket price next to the pocket amount, and anything else shows the item
                    // price or range.
                    if (itemDetail.mPinTuanData != null) {
                        priceRefresher = new SkuHelper.NoOpSkuListener() {
                            @Override
                            public void onPriceChanged(CharSequence priceText, int quantity, SKU.Stock
                                    selectedSku) {
                                priceLivingSeparator.setVisibility(View.GONE);
                                priceLiving.setVisibility(View.GONE);
                            }
                        };
                    } else {
                        priceRefresher = new SkuHelper.NoOpSkuListener() {
                            @Override
                            public void onPriceChanged(CharSequence priceText, int quantity, SKU.Stock
                                    selectedSku) {
                                priceLivingSeparator.setVisibility(View.GONE);
                                priceLiving.setVisibility(View.GONE);
                                if (isPurchasable(selectedSku)) {
                                    price.setText(formatPriceSpan(selectedSku.promotion_price, 24));
                                } else {
                                    PromotionSKU promotionSKU = activity.detailModel.promotionSku.get();
                                    if (promotionSKU != null && promotionSKU.is_pocket_money_enough
                                            && promotionSKU.pocket_money_amt > 0
                                            && !hasPriceRange(itemDetail)) {
                                        price.setText(formatPriceSpan(itemDetail.mPocketMoney.mPromotionPrice, 24));
                                        priceLivingSeparator.setVisibility(View.VISIBLE);
                                        priceLiving.setVisibility(View.VISIBLE);
                                        priceLiving.setText(formatOriginPriceSpan(promotionSKU.pocket_money_amt));
                                    } else {
                                        price.setText(formatItemPrice(itemDetail, 24));
                                    }
                                }
                            }
                        };
                    }
                    priceRefresher.reset();
                    originPrice.setText("￥" + CommonUtils.deRound(itemDetail.mPriceOrig, 100));

                    // Presell items replace the listener just installed, so the price shows the
                    // deposit prefix. They also show the presell price and the final-payment
                    // window formatted as year.month.day hour:minute.
                    if (itemDetail.isPresellItem()) {
                        priceRefresher = new SkuHelper.NoOpSkuListener() {
                            @Override
                            public void onPriceChanged(CharSequence priceText, int quantity, SKU.Stock
                                    selectedSku) {
                                price.setText(formatPriceWithPrefix("定金￥", itemDetail.mPreSeInfo
                                        .mDeposit, 24));
                            }
                        };
                        priceRefresher.reset();
                        originPrice.setText("￥" + CommonUtils.deRound(itemDetail.mPriceOrig, 100));
                        presellOriginPriceDesc.setVisibility(View.VISIBLE);
                        presellOriginPriceDesc.setText(String.format("预售价 ￥%s 市场价",
                                CommonUtils.deRound(itemDetail.mPreSeInfo.mPresellPrice, 100)));
                        presellFinalTimeDesc.setVisibility(View.VISIBLE);
                        String presellTimeDesc = "支付尾款时间:  " + TimeUtils.getFormateTime("yyyy.MM.dd HH:mm", itemDetail.mPreSeInfo.mFinalBegin) +
                                "-" + TimeUtils.getFormateTime("yyyy.MM.dd HH:mm", itemDetail.mPreSeInfo.mFinalEnd);
                        presellFinalTimeDesc.setText(presellTimeDesc);
                    } else {
                        presellOriginPriceDesc.setVisibility(View.GONE);
                        presellFinalTimeDesc.setVisibility(View.GONE);
                    }

                    // The group price is written after the listener has been installed and reset.
                    if (itemDetail.mPinTuanData != null) {
                        price.setText(formatPriceSpan(itemDetail.mPinTuanData.mGroupPrice, 24));
                    }

                    // After the start, the sold count is shown, using the model's soldNum unless
                    // it is -1, with empty text for zero. Before the start, the follower count is
                    // shown instead.
                    long startTime = TimeUtils.elapsedSince(itemDetail.mBeginTime);
                    if (startTime > 0) {
                        int selledCountInt = itemDetail.mSoldNum;
                        if (activity.detailModel.soldNum != -1) {
                            selledCountInt = activity.detailModel.soldNum;
                        }
                        if (selledCountInt == 0) {
                            selledCount.setText("");
                        } else {
                            selledCount.setText(Integer.toString(selledCountInt) + "人已买");
                        }
                    } else {
                        selledCount.setText(Integer.toString(itemDetail.mFollowedNum) + "人想买");
                    }

                    // Labels are hidden for presell items or when none exist. removeAllViews runs
                    // first so repeated updates do not stack duplicate labels.
                    if (itemDetail.labels == null || itemDetail.isPresellItem()) {
                        llIcons.setVisibility(View.GONE);
                    } else {
                        llIcons.setVisibility(View.VISIBLE);
                        llIcons.removeAllViews();
                        for (String label : itemDetail.labels) {
                            LayoutInflater mInflater = activity.getLayoutInflater();
                            TextView labelTv = (TextView) mInflater.inflate(R.layout.label_price, llIcons, false);
                            labelTv.setBackgroundDrawable(createTagBackground());

                            if (TextUtils.equals(label, "折扣")) {
                                // A discount label is skipped when mDiscount is 100 or more. The
                                // self-operated label is skipped when the item asks to ignore it,
                                // and every other label is shown as is.
                                if (itemDetail.mDiscount >= 100) {
                                    continue;
                                }
                                labelTv.setText(CommonUtils.deRound(itemDetail.mDiscount, 10, 1) + "折");
                            } else if (!itemDetail.isIgnoreOverseaSelfSellLabel() || !TextUtils.equals("自营", label)) {
                                labelTv.setText(label);
                            } else {
                                continue;
                            }
                            llIcons.addView(labelTv);
                        }
                    }
                    bindPinTuanRules(root);
                    // Mall items with hidden time stop the timer and hide the subtitle instead of
                    // going through bindDetail.
                    if (itemDetail.isQuerMallItem() && itemDetail.mHiddenTime) {
                        stopCountdown();
                        activity.titleBarManager.getTitleBar().hideSubTitle();
                    } else {
                        bindDetail(itemDetail);
                    }

                }
            };
        }
    }

    private class TuanPriceBinder {
        /**
         * Renders the tuan price layout only when mTuanSaleInfo is present and claims
         * countdownText for its own countdown view before bindDetail runs.
         */
        private final Runnable updater;

        public TuanPriceBinder(final View root) {
            final View priceLayoutTuan = root.findViewById(R.id.price_layout_tuan);
            final View startedLayout = root.findViewById(R.id.started_layout);
            final TextView priceTuan = (TextView) root.findViewById(R.id.tv_price_tuan);
            final TextView originPriceTuan = (TextView) root.findViewById(R.id.tv_origin_price_tuan);
            final TextView selledPercentText = (TextView) root.findViewById(R.id.selled_percent_tv);
            final ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.selled_percent_progress);
            final ProgressBar progressBarLess15 = (ProgressBar) root.findViewById(R.id
                    .selled_percent_progress_less_15);
            final TextView countdownTextTuan = (TextView) root.findViewById(R.id.countdown_text_tuan);
            final TextView titleText = (TextView) root.findViewById(R.id.tv_title);
            final TextView subTitleText = (TextView) root.findViewById(R.id.tv_sub_title);

            originPriceTuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            updater = new Runnable() {
                @Override
                public void run() {
                    if (itemDetail.mTuanSaleInfo == null) {
                        priceLayoutTuan.setVisibility(View.GONE);
                        return;
                    }

                    priceLayoutTuan.setVisibility(View.VISIBLE);
                    countdownText = countdownTextTuan;
                    setTitleWithIcon(root, itemDetail.mTitle);
                    long startTime;
                    startTime = TimeUtils.elapsedSince(itemDetail.mBeginTime);
                    // Before the start and after it the layout gets different fixed background
                    // colors, while the countdown text color and the started layout stay the same.
                    if (startTime < 0) {
                        priceLayoutTuan.setBackgroundColor(0xFF32BC6F);
                        countdownTextTuan.setTextColor(0xFFFAFF41);
                        startedLayout.setVisibility(View.VISIBLE);
                    } else {
                        priceLayoutTuan.setBackgroundColor(0xFFFE3824);
                        countdownTextTuan.setTextColor(0xFFFAFF41);
                        startedLayout.setVisibility(View.VISIBLE);
                    }
                    // The tuan listener shows the selected SKU's promotion price when it is
                    // purchasable and the item price or range otherwise, at a larger 36dp integer
                    // size.
                    priceRefresher = new SkuHelper.NoOpSkuListener() {
                        @Override
                        public void onPriceChanged(CharSequence price, int quantity, SKU.Stock selectedSku) {
                            if (isPurchasable(selectedSku)) {
                                priceTuan.setText(formatPriceSpan(selectedSku.promotion_price, 36));
                            } else {
                                priceTuan.setText(formatItemPrice(itemDetail, 36));
                            }
                        }
                    };
                    priceRefresher.reset();
                    originPriceTuan.setText(formatOriginPrice(itemDetail.mPriceOrig));
                    int tuanSoldNum;
                    // A model value of -1 means no live figure is available, so the server's value
                    // from mTuanSaleInfo is used; the same rule applies to the limit count below.
                    if (activity.detailModel.tuanSoldNum == -1) {
                        tuanSoldNum = itemDetail.mTuanSaleInfo.tuanSoldNum;
                    } else {
                        tuanSoldNum = activity.detailModel.tuanSoldNum;
                    }

                    int tuanMum;
                    if (activity.detailModel.tuanMum == -1) {
                        tuanMum = itemDetail.mTuanSaleInfo.tuanMum;
                    } else {
                        tuanMum = activity.detailModel.tuanMum;
                    }
                    String limitDesc = String.format("限%d件/", tuanMum);

                    if (!TextUtils.isEmpty(itemDetail.mDesc)) {
                        subTitleText.setText(itemDetail.mDesc);
                        subTitleText.setVisibility(View.VISIBLE);
                    } else {
                        subTitleText.setVisibility(View.GONE);
                    }
                    // The float cast avoids integer division. A limit of 0 counts as 100 percent,
                    // and 30 sold out of 200 gives 15.
                    int selledPercent = tuanMum == 0 ? 100 : (int) (100 *
                            ((float) tuanSoldNum) / tuanMum);
                    if (startTime < 0) {
                        // Before the start the bar is empty and the text shows the limit quantity
                        // instead of a sold count.
                        progressBar.setProgress(0);
                        selledPercentText.setTextColor(0xFFFAFF41);
                        selledPercentText.setText("限量" + itemDetail.mTuanSaleInfo.tuanMum + "件");
                        progressBar.setProgressDrawable(AppHelper.getApplication().getResources().getDrawable
                                (R.drawable.limit_progress_ovel_bg_notstart));

                        progressBar.setVisibility(View.VISIBLE);
                        progressBarLess15.setVisibility(View.GONE);
                    } else {
                        if (tuanSoldNum == 0) {
                            selledPercentText.setText("");
                        } else {
                            selledPercentText.setText(String.format("已抢%d件", tuanSoldNum));
                        }
                        selledPercentText.setTextColor(0xFFF83824);
                        progressBar.setProgressDrawable(AppHelper.getApplication().getResources().getDrawable
                                (R.drawable.limit_progress_ovel_bg));
                        progressBar.setProgress(selledPercent);
                        progressBarLess15.setProgress(selledPercent);
                        // Below 15 percent the alternate bar is shown instead. For example, 29 of
                        // 200 truncates to 14 and selects it.
                        if (selledPercent >= 15) {
                            progressBar.setVisibility(View.VISIBLE);
                            progressBarLess15.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            progressBarLess15.setVisibility(View.VISIBLE);
                        }
                    }
                    bindPinTuanRules(root);
                    bindDetail(itemDetail);
                }
            };
        }
    }

    private class EmptyBinder {
        /**
         * Its runnable has an empty body; update() still runs it after the two price binders.
         */
        private final Runnable emptyUpdater = new Runnable() {
            @Override
            public void run() {
            }
        };

        public EmptyBinder(View root) {

        }
    }

}

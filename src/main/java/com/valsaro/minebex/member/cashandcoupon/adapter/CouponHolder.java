/*
 * Binds one server coupon row (view types 5, 7 and 8 of CashAndCouponAdapter) to a CashCouponItem.
 * bind sets the tap target, then fills the expandable description block, the share button, the
 * status background and stamp, and the price or rich title. Each part is set from the item alone,
 * so a recycled holder is fully redrawn. Expansion state lives on the item in isSpread, and
 * toggling it asks the adapter, held weakly like the activity, to rebind that position.
 */
package com.valsaro.minebex.member.cashandcoupon.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponItem;
import com.valsaro.minebex.member.cashandcoupon.model.CouponRichTitle;
import com.valsaro.minebex.member.cashandcoupon.sharedialog.ShareDialog;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponHolder extends RecyclerView.ViewHolder {

    /**
     * The fields below are filled by ButterKnife.bind in the constructor through
     * CouponHolder_ViewBinding. Each id must exist in the inflated row, or construction throws.
     */
    @BindView(R.id.member_cash_coupon_item_view_coupon)
    View mViewCouponArea;
    @BindView(R.id.member_cash_coupon_item_tv_price)
    PriceTextView mPtv;
    @BindView(R.id.member_cash_coupon_rich_titles)
    TextView mRichTitles;
    @BindView(R.id.member_cash_coupon_item_tv_desc)
    TextView mTvDesc;
    @BindView(R.id.member_cash_coupon_item_tv_title)
    TextView mTvTitle;
    @BindView(R.id.member_cash_coupon_item_tv_subtitle)
    TextView mSubTitle;
    @BindView(R.id.member_cash_coupon_item_tv_status)
    ImageView mIvStatus;

    @BindView(R.id.member_cash_or_coupon_item_share_btn_are)
    View mViewBtnArea;

    @BindView(R.id.member_cash_coupon_item_tv_share)
    TextView mTvShare;
    @BindView(R.id.member_cash_coupon_item_tv_user)
    TextView mTvUser;

    @BindView(R.id.member_cash_coupon_item_view_more_block)
    View mViewMore;
    @BindView(R.id.member_cash_coupon_item_iv_spread)
    ImageView mIvArrow;
    @BindView(R.id.member_cash_coupon_item_iv_line)
    ImageView mIvLine;
    @BindView(R.id.member_cash_coupon_item_view_spread_root)
    View mViewSpreadAreaRoot;
    @BindView(R.id.member_cash_coupon_item_view_spread_container)
    LinearLayout mViewSpreadContainer;

    /**
     * Weak references, so a holder does not keep the adapter or activity reachable. Each use
     * checks get() for null and skips the action if the object is gone.
     */
    private WeakReference<CashAndCouponAdapter> adapterRef;
    private WeakReference<FragmentActivity> activityRef;

    /**
     * Resolved once per holder from the application context and used for every expanded
     * description line.
     */
    private int grayTextColor;

    private Context context;
    /**
     * Set to 8 by the adapter for view type 8, which makes bindStatus pick the alternate unused
     * background. Any other value uses the default ticket.
     */
    int style;

    /**
     * Inflates against the parent with attachToRoot false, so the layout's own params are kept and
     * RecyclerView attaches the view itself.
     */
    public static CouponHolder create(Context context, ViewGroup parent, CashAndCouponAdapter adapter, FragmentActivity activity) {
        return new CouponHolder(LayoutInflater.from(context).inflate(R.layout.member_cash_or_coupon_item, parent, false), context, adapter, activity);
    }

    private CouponHolder(View view, Context context, CashAndCouponAdapter adapter, FragmentActivity activity) {
        super(view);
        ButterKnife.bind(this, view);
        adapterRef = new WeakReference<>(adapter);
        activityRef = new WeakReference<>(activity);
        this.context = context;
        grayTextColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.text_main_99);
    }

    /**
     * Called on every bind. position is captured for the expand toggle, so it is the adapter
     * position at bind time.
     */
    public void bind(final CashCouponItem item, int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mTarget;
                    AdRouter.openAd(ads, context);
                }

            }
        });

        bindSpread(item, position);
        bindShareButton(item);
        bindStatus(item);
        bindTexts(item);
    }

    private void bindTexts(CashCouponItem item) {
        // A non-empty mRichTitles takes precedence over the price and hides mPtv. Otherwise
        // mDenominations goes to the price view. Either way the other view is hidden, so a
        // recycled row never shows both.
        if (item.mRichTitles != null && !item.mRichTitles.isEmpty()) {
            mPtv.setVisibility(View.GONE);
            mRichTitles.setVisibility(View.VISIBLE);
            setRichTitle(item.mRichTitles, mRichTitles);
        } else {
            mRichTitles.setVisibility(View.GONE);
            mPtv.setVisibility(View.VISIBLE);
            mPtv.setPrice(item.mDenominations);
        }
        // mTvDesc gets mTitle and mTvTitle gets mSubTitle. The third line is the validity range,
        // with both ends formatted by formatDateTimeDot and joined by " - ".
        mTvDesc.setText(item.mTitle);
        mTvTitle.setText(item.mSubTitle);
        mSubTitle.setText(AppUtils3.formatDateTimeDot(item.mStartTime) + " - " + AppUtils3.formatDateTimeDot(item.mEndTime));
    }

    /**
     * Each non-null section appends its text and gets an AbsoluteSizeSpan in dp covering exactly
     * that text. For example, "¥" at 12 then "20" at 24 give spans 0-1 at 12dp and 1-3 at 24dp.
     * Any exception while building hides the target view.
     */
    private static void setRichTitle(List<CouponRichTitle> richTitles, TextView target) {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (CouponRichTitle section : richTitles) {
                if (section != null) {
                    ssb.append(section.mText);
                    ssb.setSpan(new AbsoluteSizeSpan(section.mTextSize, true),
                            ssb.length() - section.mText.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            target.setText(ssb);
            target.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            target.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 gets the ticket background (the beidai variant when style is 8), a visible share
     * area and an empty stamp. Every other status hides the share area, uses the ticket_lose
     * background and picks a stamp: shared first, then status 1, then status 2. An empty
     * BitmapDrawable clears a recycled row's previous stamp.
     */
    private void bindStatus(CashCouponItem item) {

        Drawable coupon;
        Drawable statusIcon;

        if (item.mStatus == 0) {
            if (style == 8) {
                coupon = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.member_item_img_ticket_beidai);
            } else {
                coupon = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.member_item_img_ticket);
            }
            statusIcon = new BitmapDrawable();
            mViewBtnArea.setVisibility(View.VISIBLE);

        } else {
            mViewBtnArea.setVisibility(View.GONE);
            coupon = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.member_img_ticket_lose);
            if (item.isShared()) {
                statusIcon = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.member_img_share);
            } else if (item.mStatus == 1) {
                statusIcon = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.member_img_shop_use);
            } else if (item.mStatus == 2) {
                statusIcon = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.member_img_past_due);

            } else {
                statusIcon = new BitmapDrawable();
            }

        }

        mViewCouponArea.setBackground(coupon);
        mIvStatus.setBackground(statusIcon);
    }

    private void bindShareButton(final CashCouponItem item) {

        // Only mTvShare is toggled here. The surrounding mViewBtnArea is shown or hidden by
        // bindStatus, which runs after this in bind.
        if (item.isShowBtnBlock()) {
            mTvShare.setVisibility(View.VISIBLE);
            mTvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    // The event is logged with an empty parameter map. The dialog opens only while
                    // the activity is still referenced.
                    EventTracker.getInstance().logEvent(null, "现金券列表_立即分享_点击", params);
                    if (activityRef != null && activityRef.get() != null) {
                        ShareDialog.show(activityRef.get(), item.mCouponId);
                    }
                }
            });

        } else {
            mTvShare.setVisibility(View.GONE);
        }
    }

    private void bindSpread(final CashCouponItem item, final int position) {
        // Items that cannot expand hide the divider line and the expand control.
        if (!item.canSpread()) {

            mIvLine.setVisibility(View.GONE);
            mViewMore.setVisibility(View.GONE);

        } else {

            if (item.isSpread) {
                mIvArrow.setBackgroundResource(R.drawable.member_ic_up);
            } else {
                mIvArrow.setBackgroundResource(R.drawable.member_ic_down);
            }

            mIvLine.setVisibility(View.VISIBLE);
            mViewMore.setVisibility(View.VISIBLE);
            mViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The expanded flag is stored on the item, so it survives recycling. The
                    // adapter rebinds the position captured at bind time, which redraws the arrow
                    // and the description list.
                    item.isSpread = !item.isSpread;
                    if (adapterRef != null && adapterRef.get() != null) {
                        adapterRef.get().notifyItemChanged(position);
                    }
                }
            });

            if (item.isSpread) {
                mViewSpreadAreaRoot.setVisibility(View.VISIBLE);
                // Empties the container before adding one 10sp TextView per description in
                // grayTextColor, with 12dp side and 4dp top padding, so rebinding never duplicates
                // lines. A null or empty list leaves the expanded area visible with no lines.
                mViewSpreadContainer.removeAllViews();
                List<String> couponDescs = item.mCouponDescs;
                if (couponDescs != null && !couponDescs.isEmpty()) {
                    int n = couponDescs.size();
                    for (int i = 0; i < n; i++) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(grayTextColor);
                        tv.setTextSize(10);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        tv.setPadding(AppUtils3.dpToPx(context, 12),
                                AppUtils3.dpToPx(context, 4),
                                AppUtils3.dpToPx(context, 12),
                                0);
                        tv.setText(couponDescs.get(i));
                        mViewSpreadContainer.addView(tv);
                    }
                }
            } else {
                mViewSpreadAreaRoot.setVisibility(View.GONE);
            }
        }
    }


}

/*
 * Shows a paged coupon list in a RecyclerView where every row, including the header, section
 * labels, description block and loading/empty/error placeholder, is a CashCouponItem stored in
 * mData. getItemViewType2 picks the row kind: items with a positive mType become server coupon
 * rows (5 to 8), and the rest use mLocalViewType (0 to 4). onCreateViewHolder and onBindViewHolder
 * switch on those same numbers. Coupon kinds 5, 7 and 8 are handed to CouponHolder, which calls
 * back into this adapter to refresh a row, while kind 6 is drawn here. The header and error rows
 * call the CashCouponPresenter in dialog when tapped.
 */
package com.valsaro.minebex.member.cashandcoupon.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.cashandcoupon.CashCouponPresenter;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashAndCouponAdapter extends PageRecyclerViewAdapter<CashCouponItem> {

    /**
     * Presenter used by the header tap (its activateDialog) and the error row's retry
     * (loadFirstPage). Nothing in this class assigns it, so the owner must set it before those
     * rows can be tapped.
     */
    public CashCouponPresenter dialog;
    Activity activity;

    /**
     * Sent plus one as the "type" parameter of the empty-row button event, so the default -2 logs
     * -1.
     */
    public int couponType = -2;
    /**
     * Title and description for the "no_data" placeholder. They are read when that row is bound,
     * so set them before it binds.
     */
    public String emptyTitle = "";
    public String emptyDesc = "";
    /**
     * Route opened through AdRouter when the "no_data" placeholder's button is tapped.
     */
    public String target = "";

    /**
     * Appends a "fetching" placeholder to mData and refreshes the list, so a loading state shows
     * before the first page arrives.
     */
    public CashAndCouponAdapter(Activity activity, List<CashCouponItem> itemList) {
        super(activity, itemList);
        this.activity = activity;
        addStatusItem("fetching");
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderHolder2(LayoutInflater.from(activity).inflate(R.layout.member_cash_coupon_header, null));
            case 1:
                return new LabelHolder(LayoutInflater.from(activity).inflate(R.layout.member_coupon_label_text, null));
            case 2:
                return new LabelHolder(LayoutInflater.from(activity).inflate(R.layout.member_coupon_label_text, null));
            case 3:
                return new CouponDescHolder(LayoutInflater.from(activity).inflate(R.layout.member_item_cash_coupon_desc, null));
            case 4:
                return new EmptyHolder2(LayoutInflater.from(activity).inflate(R.layout.member_coupon_empty_view, null));
            case 5:
                return CouponHolder.create(mContext, parent, this, (FragmentActivity) activity);
            case 6:
                return new BrandCouponHolder(LayoutInflater.from(activity).inflate(R.layout.member_item_pintuan_coupon, null));
            case 7:
                return CouponHolder.create(mContext, parent, this, (FragmentActivity) activity);
            case 8:
                CouponHolder holder = CouponHolder.create(mContext, parent, this, (FragmentActivity) activity);
                holder.style = 8;
                return holder;
            default:
                return BlankHolder.create(mContext, parent);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same mapping as onCreateViewHolder, so each cast below matches the holder
        // created for that type.
        int itemType = getItemViewType2(position);
        switch (itemType) {
            case 0:
                HeaderHolder2 headerHolder = (HeaderHolder2) holder;
                headerHolder.rootView.setBackgroundColor(activity.getResources().getColor(R.color.bg_base));
                break;
            case 1:
            case 2:
                LabelHolder labelHolder = (LabelHolder) holder;
                if (itemType == 1) {
                    labelHolder.titleView.setText("已使用的券");
                } else {
                    labelHolder.titleView.setText("已过期的券");
                }
                break;
            case 3:
                bindCouponDescs((CouponDescHolder) holder, position);
                break;
            case 4:
                EmptyHolder2 emptyHolder = (EmptyHolder2) holder;
                CashCouponItem statusItem = mData.get(position);
                // Placeholder rows are told apart only by mTitle. Any title other than the three
                // checked here leaves the EmptyView as it was last bound.
                if (TextUtils.equals(statusItem.mTitle, "no_data")) {
                    emptyHolder.emptyView.reset(-6, null, emptyTitle, emptyDesc, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("type", couponType + 1);
                            EventTracker.getInstance().logEvent(null, "空白页按钮-点击", params);
                            // The button opens whatever route target holds when tapped, not when
                            // the row was bound.
                            Ads ads = new Ads();
                            ads.target = target;
                            AdRouter.openAd(ads, mContext);
                        }
                    });
                } else if (TextUtils.equals(statusItem.mTitle, "error")) {
                    emptyHolder.emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry goes through the presenter, so dialog must be non-null by the
                            // time of the tap.
                            dialog.loadFirstPage();
                        }
                    });
                } else if (TextUtils.equals(statusItem.mTitle, "fetching")) {
                    emptyHolder.emptyView.resetAsFetching();
                }
                break;
            case 5:
                CouponHolder cashHolder = (CouponHolder) holder;
                CashCouponItem cashItem = mData.get(position);
                cashHolder.bind(cashItem, position);
                break;
            case 7:
                CouponHolder brandCashHolder = (CouponHolder) holder;
                CashCouponItem brandCashItem = mData.get(position);
                brandCashHolder.bind(brandCashItem, position);
                break;
            case 8:
                CouponHolder fanliCashHolder = (CouponHolder) holder;
                CashCouponItem fanliCashItem = mData.get(position);
                fanliCashHolder.bind(fanliCashItem, position);
                break;
            case 6:
                BrandCouponHolder brandCouponHolder = (BrandCouponHolder) holder;
                final CashCouponItem item = mData.get(position);
                // 未使用
                if (item.mStatus == 0) {
                    brandCouponHolder.titleText.setTextColor(activity.getResources().getColor(R.color.member_pintuan_coupon_unused_text));
                    brandCouponHolder.subtitleText.setTextColor(activity.getResources().getColor(R.color.text_main_33));
                    brandCouponHolder.statusImage.setVisibility(View.INVISIBLE);
                    brandCouponHolder.couponView.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_f7_10));
                } else if (1 == item.mStatus) {
                    brandCouponHolder.titleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
                    brandCouponHolder.subtitleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
                    brandCouponHolder.statusImage.setVisibility(View.VISIBLE);
                    brandCouponHolder.statusImage.setImageResource(R.drawable.member_coupon_img_quan_used);
                    brandCouponHolder.couponView.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_ce_10));
                } else if (2 == item.mStatus) {
                    brandCouponHolder.titleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
                    brandCouponHolder.subtitleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
                    brandCouponHolder.statusImage.setVisibility(View.VISIBLE);
                    brandCouponHolder.statusImage.setImageResource(R.drawable.member_coupon_img_guoqi);
                    brandCouponHolder.couponView.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_ce_10));
                }
                brandCouponHolder.titleText.setText(item.mTitle);
                brandCouponHolder.subtitleText.setText(item.mSubTitle);
                // The validity line puts a fixed prefix before both dates, each formatted by
                // AppUtils3.formatDateTime and joined by a hyphen.
                brandCouponHolder.timeText.setText("有效期：" + AppUtils3.formatDateTime(item.mStartTime) + "-" + AppUtils3.formatDateTime(item.mEndTime));
                ImageLoader.with(activity).load(item.mIcon).into(((BrandCouponHolder) holder).productImage);
                ((BrandCouponHolder) holder).couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty mTarget makes the tap do nothing. The listener is
                        // replaced on every bind, so it always refers to the current item.
                        if (!TextUtils.isEmpty(item.mTarget)) {
                            Ads ads = new Ads();
                            ads.target = item.mTarget;
                            AdRouter.openAd(ads, activity);
                        }

                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    public int getItemViewType2(int position) {
        // server coupon types map to view types after the local ones
        if (mData.get(position).mType > 0) {
            // Example: mType 1 gives 5 (CouponHolder), 2 gives 6 (BrandCouponHolder) and 4 gives
            // 8. An mType of 0 or below falls back to mLocalViewType, which addHeader and
            // addStatusItem set for locally made rows.
            return mData.get(position).mType + 4;
        }
        return mData.get(position).mLocalViewType;
    }

    @Override
    public int getItemCount2() {
        // The count is the whole of mData, because header, label, description and placeholder rows
        // are stored as items alongside the coupons.
        return mData.size();
    }

    public void addHeader() {
        // The footer is cleared before the header item is added.
        setFooterView(null);
        // The header is a blank item whose only set field is mLocalViewType 0. It is appended to
        // the end of mData, so it appears on top only if mData is empty at call time. No notify
        // call is made, so the caller must refresh the adapter.
        CashCouponItem fakeItem = new CashCouponItem();
        fakeItem.mLocalViewType = 0;
        mData.add(fakeItem);
    }

    /**
     * Appends a type 4 placeholder whose mTitle ("fetching", "error" or "no_data") selects its
     * look in onBindViewHolder. Earlier placeholders stay in mData, and the adapter is not
     * notified.
     */
    public void addStatusItem(String title) {
        CashCouponItem item = new CashCouponItem();
        item.mTitle = title;
        item.mLocalViewType = 4;
        mData.add(item);
    }

    private void bindCouponDescs(CouponDescHolder holder, int position) {
        // Returns early for a null or empty list without touching descContainer. Otherwise the
        // container is emptied first, so rebinding a recycled holder does not stack rows.
        List<String> couponDescs = mData.get(position).mCouponDescs;
        if (couponDescs == null || couponDescs.isEmpty()) {
            return;
        }
        holder.descContainer.removeAllViews();
        int size = couponDescs.size();
        for (int i = 0; i < size; i++) {

            // Adds one full-width 10sp TextView per description, with 12dp side padding and 2dp
            // top padding converted to pixels by AppUtils3.dpToPx.
            TextView v = new TextView(activity);
            v.setTextColor(activity.getResources().getColor(R.color.member_text_4a));
            v.setTextSize(10);
            v.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            v.setPadding(AppUtils3.dpToPx(activity, 12),
                    AppUtils3.dpToPx(activity, 2),
                    AppUtils3.dpToPx(activity, 12),
                    0);
            v.setText(couponDescs.get(i));
            holder.descContainer.addView(v);
        }
    }

    final class HeaderHolder2 extends RecyclerView.ViewHolder {

        public View rootView;
        private View headerLayout;

        public HeaderHolder2(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.rl_cash_header);
            rootView = itemView.findViewById(R.id.root_view);

            // The tap reads dialog through the outer adapter at that moment, so a presenter
            // assigned after this holder was made is still used. The isShowing check keeps
            // repeated taps from showing the dialog again while it is open.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CashCouponPresenter dialog = outerAdapter().dialog;
                    if (!dialog.activateDialog.isShowing()) {
                        dialog.activateDialog.show();
                    }
                }
            });
        }

        private CashAndCouponAdapter outerAdapter() {
            return CashAndCouponAdapter.this;
        }
    }

    final class LabelHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public LabelHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    final class CouponDescHolder extends RecyclerView.ViewHolder {

        public LinearLayout descContainer;

        public CouponDescHolder(View itemView) {
            super(itemView);
            descContainer = (LinearLayout) itemView.findViewById(R.id.ll_coupon_desc);

        }
    }

    /**
     * Views for the type 6 coupon row, which onBindViewHolder fills and colours directly.
     */
    final class BrandCouponHolder extends RecyclerView.ViewHolder {

        public View couponView;
        public TextView titleText;
        public TextView subtitleText;
        public TextView timeText;
        private TextView couponText;
        public ImageView productImage;
        public ImageView statusImage;

        public BrandCouponHolder(View itemView) {
            super(itemView);
            couponView = itemView.findViewById(R.id.lv_item_brand_coupon);
            titleText = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_coupon_subtitle);
            timeText = (TextView) itemView.findViewById(R.id.tv_brand_coupon_time);
            couponText = (TextView) itemView.findViewById(R.id.tv_coupon);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
            statusImage = (ImageView) itemView.findViewById(R.id.iv_coupon_status);
        }
    }

    final class EmptyHolder2 extends RecyclerView.ViewHolder {

        public EmptyView emptyView;

        public EmptyHolder2(View itemView) {
            super(itemView);
            emptyView = (EmptyView) itemView.findViewById(R.id.ev_empty);
            // Sizes the placeholder to the screen height minus 150dp. For example, a 1920px screen
            // at density 3 gives 1920 - 450 = 1470px.
            int h = AppUtils3.getScreenHeight(activity) - AppUtils3.dpToPx(activity, 150);
            LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    h);
            emptyView.setLayoutParams(descLayoutParams);
        }
    }


}

/*
 * Renders a list of coupons as rows and marks each row as selectable, greyed out or claimable (for
 * B2C coupons) from its status. It highlights the row whose serial number matches the one passed
 * at construction. getView inflates or reuses a row, caches its views in CouponViewHolder and
 * fills in the texts and icons. It then hands the coupon to the holder, which rebuilds the strip
 * of products the coupon cannot be used on. The adapter keeps each strip's expanded or collapsed
 * state in a map keyed by serial number, so the state survives row recycling, and row taps go to a
 * listener that the host assigns after construction.
 */
package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponProductInfo;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CouponAdapter2 extends BaseDataAdapter<Coupon> {

    /**
     * Receives the coupon of a tapped row; the host assigns an implementation to mListener after
     * building the adapter.
     */
    public interface OnCouponSelectedListener {
        void onSelect(Coupon coupon);
    }

    /**
     * Caches the views of one inflated row, stored as that row's tag, and holds the logic that
     * shows, expands and collapses the unavailable-products strip.
     */
    final static class CouponViewHolder {
        public TextView descView;
        public TextView subDescView;
        public TextView pointView;
        public TextView categoryView;
        public TextView timeView;
        public ImageView imageView;
        public TextView receivedView;
        public View itemView;
        public View quanIcon;

        /**
         * Rebuilds the unavailable-products strip for one coupon: up to three thumbnails, a more
         * icon when the list is longer, the custom text lines, and a horizontal detail list of all
         * items. Returns early on layouts without the strip; for a null coupon or an empty list,
         * both the strip and its detail panel are hidden.
         */
        public void bindUnavailableItems(Coupon coupon) {
            if (unsupportedContainer == null) {
                return;
            }
            boolean hasMoreIcon = false;
            if (coupon != null && !Conditions.isListEmpty(coupon.unavailableItems)) {
                unsupportedContainer.setVisibility(View.VISIBLE);
                List<CouponProductInfo> items = coupon.unavailableItems;
                // Only the first three items get thumbnails; for example, 5 items show 3
                // thumbnails plus the more icon, while the detail list below still receives all 5.
                if (items.size() > 3) {
                    hasMoreIcon = true;
                    items = items.subList(0, 3);
                }
                // Cleared first because the holder is reused for other coupons; without this,
                // thumbnails from earlier binds would pile up.
                unsupportedThumbnailList.removeAllViews();
                for (CouponProductInfo info : items) {
                    // Items with no image URL are skipped, so fewer than three thumbnails may
                    // appear even when three items are taken.
                    if (!TextUtils.isEmpty(info.img)) {
                        ImageView thumbnail = addThumbnail(unsupportedThumbnailList);
                        ImageLoader.with(unsupportedContainer.getContext())
                                .load(info.img)
                                .useDefaultOptions()
                                .into(thumbnail);
                    }
                }
                if (hasMoreIcon) {
                    ImageView thumbnail = addThumbnail(unsupportedThumbnailList);
                    thumbnail.setImageResource(R.drawable.trade_coupons_unsupported_pdts_more);
                }
                // 定制的文字说明
                ViewGroup cusDescContainer = unsupportedDetailContainer.findViewById(R.id.customized_desc);
                // Hidden when there are no custom lines; otherwise the old lines are removed and
                // one small grey text view with 4dp top padding is added for each non-empty
                // string.
                if (Conditions.isListEmpty(coupon.customizedDesc)) {
                    cusDescContainer.setVisibility(View.GONE);
                } else {
                    cusDescContainer.setVisibility(View.VISIBLE);
                    cusDescContainer.removeAllViews();
                    for (String item : coupon.customizedDesc) {
                        if (!TextUtils.isEmpty(item)) {
                            TextView textView = new TextView(unsupportedDetailContainer.getContext());
                            textView.setTextColor(Color.parseColor("#FF8F8F8F"));
                            textView.setTextSize(10f);
                            textView.setIncludeFontPadding(false);
                            textView.setText(item);
                            textView.setPadding(0, AppUtils3.dpToPx(4f), 0, 0);
                            cusDescContainer.addView(textView);
                        }
                    }
                }
                // 明细商品列表
                RecyclerView recyclerView = unsupportedDetailContainer.findViewById(R.id.unsupported_pdts_detail_list);
                // A new layout manager and adapter are set on every bind, so the detail list shows
                // this coupon's full unavailableItems rather than the three-item sublist.
                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                TradeCouponPdtsDetailRecyclerAdapter adapter = new TradeCouponPdtsDetailRecyclerAdapter(recyclerView.getContext(), coupon.unavailableItems);
                recyclerView.setAdapter(adapter);
            } else {
                unsupportedContainer.setVisibility(View.GONE);
                unsupportedDetailContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Appends a 25dp square center-cropped image and then a 6dp square spacer, and returns the
         * image for loading; n thumbnails therefore add 2n children.
         */
        private static ImageView addThumbnail(ViewGroup containerViewGroup) {
            ImageView imageView = new ImageView(containerViewGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ICON_WIDTH, ICON_HEIGHT));
            containerViewGroup.addView(imageView);
            View spacing = new View(containerViewGroup.getContext());
            spacing.setLayoutParams(new ViewGroup.LayoutParams(THUMBNAIL_SPACING, THUMBNAIL_SPACING));
            containerViewGroup.addView(spacing);
            return imageView;
        }

        /**
         * Collapsed state: pointView shows the notice text, or becomes INVISIBLE (keeping its
         * space) when the notice is empty. When there are unavailable items, the arrow points down
         * and the thumbnail row is shown. The detail panel is hidden whenever it exists.
         */
        public void collapseUnavailableItems(Coupon coupon) {
            if (pointView != null) {
                if (TextUtils.isEmpty(coupon.notice)) {
                    pointView.setVisibility(View.INVISIBLE);
                } else {
                    pointView.setVisibility(View.VISIBLE);
                    pointView.setText(coupon.notice);
                }
            }
            if (coupon != null && !Conditions.isListEmpty(coupon.unavailableItems)) {
                if (unsupportedArrow != null) {
                    unsupportedArrow.setImageResource(R.drawable.trade_coupons_unsupported_pdts_arrow_down);
                }
                if (unsupportedThumbnailList != null) {
                    unsupportedThumbnailList.setVisibility(View.VISIBLE);
                }
            }
            if (unsupportedDetailContainer != null) {
                unsupportedDetailContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Expanded state: the notice is hidden. Only when the coupon has unavailable items does
         * the arrow point up, the thumbnails become INVISIBLE so the row keeps its height, and the
         * detail panel appear.
         */
        public void expandUnavailableItems(Coupon coupon) {
            if (pointView != null) {
                pointView.setVisibility(View.INVISIBLE);
            }
            if (coupon != null && !Conditions.isListEmpty(coupon.unavailableItems)) {
                if (unsupportedArrow != null) {
                    unsupportedArrow.setImageResource(R.drawable.trade_coupons_unsupported_pdts_arrow_up);
                }
                if (unsupportedThumbnailList != null) {
                    unsupportedThumbnailList.setVisibility(View.INVISIBLE);
                }
                if (unsupportedDetailContainer != null) {
                    unsupportedDetailContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        // 不支持撮合的商品列表
        public View unsupportedContainer;
        /**
         * These views come from findViewById and are null on a layout without these ids;
         * bindUnavailableItems returns early on a null container, and the expand and collapse
         * methods check each view.
         */
        public ViewGroup unsupportedThumbnailList;
        public ImageView unsupportedArrow;
        public View unsupportedDetailContainer;

        /**
         * Pixel sizes for addThumbnail, computed once at class load from dp values.
         */
        private static int THUMBNAIL_SPACING = AppUtils3.dpToPx(6f);
        private static int ICON_WIDTH = AppUtils3.dpToPx(25f);
        private static int ICON_HEIGHT = AppUtils3.dpToPx(25f);
    }

    /**
     * Text colors of the B2C claim label: one for claimable coupons, the other for claimed or
     * fully claimed ones.
     */
    private static final int RECEIVABLE_TEXT_COLOR = Color.parseColor("#6b6a10");
    private static final int RECEIVED_TEXT_COLOR = Color.parseColor("#fbfbfb");
    /**
     * Serial number of the currently chosen coupon; its row gets the selected tip background.
     */
    private String selectedSerialNumber;
    /**
     * Assigned directly by the host after construction; enabled rows check it for null before
     * calling it.
     */
    OnCouponSelectedListener mListener;
    /**
     * Order total copied in by the host fragment.
     */
    int mTotalFee;
    /**
     * Expanded flag for each coupon serial number. It is kept in the adapter rather than in the
     * holder because holders move between coupons as rows are recycled; a missing key means
     * collapsed.
     */
    private Map<String, Boolean> expandedStates = new HashMap<>();

    public CouponAdapter2(Activity activity, List<Coupon> list, String selectedSerialNumber) {
        super(activity, list);
        this.selectedSerialNumber = selectedSerialNumber;
    }

    /**
     * Builds or refreshes one row. Every coupon-dependent property is set on each call, because a
     * reused convertView still carries the previous coupon's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Coupon coupon = mData.get(position);
        CouponViewHolder viewHolder;
        // On first use of a row, the layout is inflated, its views are looked up once and the
        // holder is stored in the tag; recycled rows just read the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.trade_item_coupon, null);
            viewHolder = new CouponViewHolder();
            viewHolder.itemView = convertView;
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_coupon_point);
            viewHolder.subDescView = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            viewHolder.pointView = (TextView) convertView.findViewById(R.id.tv_sub_desc);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            viewHolder.quanIcon = convertView.findViewById(R.id.quan_icon);
            viewHolder.categoryView = (TextView) convertView.findViewById(R.id.tv_app_category);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_coupon_img);
            // The claim label is looked up and made visible only when the row is inflated for a
            // TalentCoupon.
            if (coupon instanceof TalentCoupon) {
                viewHolder.receivedView = (TextView) convertView.findViewById(R.id.tv_received);
                viewHolder.receivedView.setVisibility(View.VISIBLE);
            }
            viewHolder.unsupportedContainer = convertView.findViewById(R.id.unsupported_pdts_container);
            viewHolder.unsupportedThumbnailList = convertView.findViewById(R.id.unsupported_pdt_thumbnail_list);
            viewHolder.unsupportedArrow = convertView.findViewById(R.id.unsupported_pdts_arrow);
            viewHolder.unsupportedDetailContainer = convertView.findViewById(R.id.unsupported_pdts_detail_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }

        int status = coupon.status;
        boolean isB2C = coupon instanceof TalentCoupon;
        int statusWithIndex;
        if (isB2C) {
            // B2C statuses are shifted into the top bits so they do not collide with non-B2C
            // codes: 0 stays 0, 1 becomes 1073741824 (1 << 30), and 2 becomes Integer.MIN_VALUE
            // because 2 << 30 sets the sign bit.
            statusWithIndex = status << 30;
        } else {
            statusWithIndex = status;
        }
        viewHolder.descView.setText(CommonUtils.formatFraction(coupon.denominations, 100));
        viewHolder.subDescView.setText("满￥" + CommonUtils.formatFraction(coupon.condition, 100) + "可用");
        viewHolder.timeView.setText(AppUtils3.formatDateTimeDot(coupon.start_time) + " - "
                + AppUtils3.formatDateTimeDot(coupon.end_time));
        // Reset on every bind; only the used and overdue branches below show the stamp image.
        viewHolder.imageView.setVisibility(View.GONE);

        String category = "";
        if (coupon.app_category != null) {
            category = coupon.app_category;
        }
        // Clears any listener left from this recycled row's previous coupon; each branch below
        // sets a new one.
        viewHolder.itemView.setOnClickListener(null);
        // Enabled rows are non-B2C status 0 or 4, or B2C status 0 (claimable) or 1 (claimed);
        // tapping one selects its coupon.
        if (statusWithIndex == 0 || statusWithIndex == 4 || statusWithIndex == 0
                || statusWithIndex == 1073741824) {
            // non-b2c
            if (!isB2C) {
                if ("coupon".equals(coupon.useType) || "ctc".equals(coupon.useType)) {
                    viewHolder.quanIcon.setBackgroundResource(R.drawable.trade_coupons2);
                } else if ("brand".equals(coupon.useType)) {
                    viewHolder.quanIcon.setBackgroundResource(R.drawable.trade_coupons2);
                } else {
                    viewHolder.quanIcon.setBackgroundResource(R.drawable.trade_coupons2);
                }
            } else { // b2c的情况
                viewHolder.quanIcon.setBackgroundResource(R.drawable.trade_coupons2);
                // The label reads receive for B2C status 0 and received for status 1.
                if (statusWithIndex == 0) {
                    viewHolder.receivedView.setText("领取");
                    viewHolder.receivedView.setTextColor(RECEIVABLE_TEXT_COLOR);
                    viewHolder.receivedView.setBackgroundResource(R.drawable.trade_corner_coupons_receivable);
                } else if (statusWithIndex == 1073741824){
                    viewHolder.receivedView.setText("已领取");
                    viewHolder.receivedView.setTextColor(RECEIVED_TEXT_COLOR);
                    viewHolder.receivedView.setBackgroundResource(R.drawable.trade_corner_coupons_received);
                }

            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelect(coupon);
                    }
                }
            });
        } else {
            // Disabled rows get the grey icon and, by default, still report taps to the listener.
            viewHolder.quanIcon.setBackgroundResource(R.drawable.trade_coupons_grey);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSelect(coupon);
                }
            });
            if (!isB2C) {
                // Non-B2C status 1 shows the used stamp and status 2 the overdue stamp; any other
                // status replaces the tap listener with a toast of the coupon's tip.
                if (statusWithIndex == 1) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setImageResource(R.drawable.trade_img_quan_used);
                } else if (statusWithIndex == 2) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setImageResource(R.drawable.trade_img_quan_overdue);
                } else {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showShortToast(coupon.tip);
                        }
                    });
                }
            } else {
                // B2C status 2, which is Integer.MIN_VALUE after the shift, shows the fully
                // claimed label.
                if (statusWithIndex == Integer.MIN_VALUE) {
                    viewHolder.receivedView.setText("已领完");
                    viewHolder.receivedView.setTextColor(RECEIVED_TEXT_COLOR);
                    viewHolder.receivedView.setBackgroundResource(R.drawable.trade_corner_coupons_received);
                }
            }
        }

        viewHolder.categoryView.setText(category);

        View couponTip = viewHolder.itemView.findViewById(R.id.iv_coupon_tip_selected);
        // serial_number is dereferenced here, so each coupon needs one; a null
        // selectedSerialNumber leaves every row unselected.
        if (coupon.serial_number.equals(selectedSerialNumber)) {
            couponTip.setBackgroundResource(R.drawable.trade_coupon_tip_selected);
        } else {
            couponTip.setBackgroundResource(R.drawable.trade_coupon_tip_unselected);
        }

        // 不支持的商品的item展开&收起
        final CouponViewHolder viewHolder2 = viewHolder;
        // The bind runs first so the strip's content and visibility are rebuilt for this coupon;
        // the saved state is applied afterwards, and a coupon with an empty list always ends up
        // collapsed.
        viewHolder.bindUnavailableItems(coupon);
        // Comparing with == to Boolean.TRUE works because autoboxed true and false are the cached
        // Boolean instances; a missing entry returns null and falls through to collapse.
        if (Boolean.TRUE == expandedStates.get(coupon.serial_number) && !Conditions.isListEmpty(coupon.unavailableItems)) {
            viewHolder.expandUnavailableItems(coupon);
        } else {
            viewHolder.collapseUnavailableItems(coupon);
        }
        // Toggles both the views and the map entry, so the same state is restored the next time
        // this coupon is bound.
        viewHolder2.unsupportedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Boolean.TRUE == expandedStates.get(coupon.serial_number)) {
                    viewHolder2.collapseUnavailableItems(coupon);
                    expandedStates.put(coupon.serial_number, false);
                } else {
                    viewHolder2.expandUnavailableItems(coupon);
                    expandedStates.put(coupon.serial_number, true);
                }
            }
        });
        return convertView;
    }
}

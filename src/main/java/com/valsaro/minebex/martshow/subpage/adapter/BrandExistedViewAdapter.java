/*
 * Binds a list of MartShow entries into rows with one of three layouts, chosen by mItemDisplay: a
 * poster with text details (0), a poster with a horizontal product strip (1), or a brand header
 * with a logo and product strip (2). onBindViewHolder sets the row padding and a click handler,
 * toggles the containers, then hands off to the bind method for that mode. The first two modes
 * share helpers for the main image, the icon promotion and the sale/coupon row. setImageRatio must
 * run before rows bind, and a single divider decoration is shared by every row's product strip.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.graphics.Typeface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.adapter2.BaseListAdapter;
import com.valsaro.minebex.adapter2.Conditions;
import com.valsaro.minebex.adapter.decoration.DividerItemDecoration;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandExistedViewAdapter extends BaseListAdapter<MartShow> {

    /**
     * Poster height in pixels, set by setImageRatio; it stays 0 until that is called, so
     * bindMainImage would give the image zero height.
     */
    private int imageHeight;
    /**
     * One divider shared by all product strips: it is built on the first brand-info bind and
     * detached whenever a strip is switched to SubPageProductAdapter.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    protected BaseListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public BrandExistedViewAdapter(List<MartShow> items, ViewGroup container) {
        super(items, container);
    }

    /**
     * Multiplies before dividing in integer math, so a 1080 px screen with ratio 300 and second
     * 640 gives 324000 / 640 = 506. A second of 0 throws ArithmeticException. Rows already bound
     * keep the old height until they are rebound.
     */
    public void setImageRatio(int ratio, int second) {
        this.imageHeight = ScreenSizeUtil.getScreenWidth(context) * ratio / second;
    }

    protected ViewHolder inflateViewHolder(ViewGroup parent, int type) {
        // viewType is ignored, so every row uses the same layout. With a null parent, the root's
        // layout params are not resolved against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.martshow_sub_page_brand, null));
    }

    @Override
    protected void onBindViewHolder(BaseListAdapter.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        final MartShow show = items.get(position);
        setItemPadding(position, holder);
        // A new listener replaces the old one on each bind. It captures the position and show from
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                map.put("event_id", show.mEId);
                map.put("title", show.mBrand);
                AnalyseManager.getInstance().trackEvent("精选专场_点击", map);

                // A non-empty router target wins; otherwise the brand page opens by event id,
                // which needs the context to be an Activity because of the cast.
                if (!TextUtils.isEmpty(show.target)) {
                    HBRouter.open(context, show.target);
                } else {
                    BrandNavigator.openBrand((Activity) context, show.mEId);
                }
            }
        });
        // Any other mItemDisplay value matches no case, so a recycled holder keeps the visibility
        // and content from its previous row.
        switch (show.mItemDisplay) {
            case 0:
                // Mode 0 shows the poster and title row and hides the arrow, the strip and the
                // brand container.
                holder.flPostContainer.setVisibility(View.VISIBLE);
                holder.llBrandTitle.setVisibility(View.VISIBLE);
                holder.ivArrow.setVisibility(View.GONE);
                holder.rvHorizontalProduct.setVisibility(View.GONE);
                holder.rlBrandContainer.setVisibility(View.GONE);
                bindTextInfo(show, holder);
                break;
            case 1:
                // Mode 1 shows the poster, arrow and strip but hides the title row.
                holder.flPostContainer.setVisibility(View.VISIBLE);
                holder.llBrandTitle.setVisibility(View.GONE);
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.rvHorizontalProduct.setVisibility(View.VISIBLE);
                holder.rlBrandContainer.setVisibility(View.GONE);
                bindHorizontalProducts(show, holder);
                break;
            case 2:
                // Mode 2 changes only these three containers, so ivArrow keeps whatever state it
                // had before.
                holder.flPostContainer.setVisibility(View.GONE);
                holder.rlBrandContainer.setVisibility(View.VISIBLE);
                holder.llBrandTitle.setVisibility(View.GONE);
                bindBrandInfo(show, holder);
                break;
        }
    }

    private void setItemPadding(int position, ViewHolder holder) {
        // The last row gets no bottom gap and every other row gets 9dp. Both branches set the
        // padding, so a holder recycled from the last slot is reset.
        if (position == getItemCount() - 1) {
            holder.itemView.setPadding(0, 0, 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, DisplayUtils.dip2px(9.0F));
        }
    }

    private void bindTextInfo(MartShow show, ViewHolder holder) {
        bindMainImage(show, holder);

        bindIconPromotion(show, holder);

        bindSaleAndCoupon(show, holder);

        SpannableStringBuilder builder = new SpannableStringBuilder(show.mPromotion);
        // Only text longer than two characters is styled. For a length of 5, indices 0–2 are bold
        // and 3–4 are drawn at 12dp. Text of two characters or fewer is shown plain.
        if (show.mPromotion != null && show.mPromotion.length() > 2) {
            builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(AppHelper.getApplication(), 12.0F)), show.mPromotion.length() - 2, show.mPromotion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, show.mPromotion.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvDiscountInfo.setText(builder);

        // An empty seller title collapses the title view rather than leaving a blank line.
        if (!TextUtils.isEmpty(show.mSellerTitle)) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(show.mSellerTitle);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
        // If elapsedSince(begin) is not positive, the begin time is shown as hour:minute plus "开抢"
        // in green. Otherwise a negative elapsedSince(end) means time remains, and any other value
        // shows the closed text in grey. Every branch sets visibility and colour, so recycled rows
        // do not keep stale styling.
        if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
            if (TimeUtils.elapsedSince(show.mEndTime) < 0) {
                long offset = -TimeUtils.elapsedSince(show.mEndTime);
                int dayLen = TimeUtils.getDays(offset);
                // The countdown appears only when getDays reports fewer than 5 days left. At 5 or
                // more, the time view is hidden.
                if (dayLen < 5) {
                    holder.tvTimeDesc.setVisibility(View.VISIBLE);
                    String desc = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(show.mEndTime));
                    holder.tvTimeDesc.setText(desc);
                    // It turns red once the end is within 86400 units; before that it is grey.
                    if (TimeUtils.elapsedSince(show.mEndTime) > -86400L) {
                        holder.tvTimeDesc.setTextColor(context.getResources().getColor(R.color.bg_red));
                    } else {
                        holder.tvTimeDesc.setTextColor(context.getResources().getColor(R.color.text_main_99));
                    }
                } else {
                    holder.tvTimeDesc.setVisibility(View.GONE);
                }
            } else {
                holder.tvTimeDesc.setVisibility(View.VISIBLE);
                holder.tvTimeDesc.setText(R.string.closed);
                holder.tvTimeDesc.setTextColor(context.getResources().getColor(R.color.text_main_99));
            }
        } else {
            holder.tvTimeDesc.setVisibility(View.VISIBLE);
            String desc = TimeUtils.formatHourMinute(show.mBeginTime) + "开抢";
            holder.tvTimeDesc.setText(desc);
            holder.tvTimeDesc.setTextColor(context.getResources().getColor(R.color.bg_green));
        }
    }

    private void bindHorizontalProducts(MartShow show, ViewHolder holder) {
        bindMainImage(show, holder);

        bindIconPromotion(show, holder);

        bindSaleAndCoupon(show, holder);

        // If there are no display items, nothing here runs, and the strip keeps its previous
        // adapter and items.
        if (!Conditions.isListEmpty(show.mDisplayItems)) {
            List<SubPageMSItem> list = new ArrayList<>();
            list.clear();
            list.addAll(show.mDisplayItems);
            // An empty SubPageMSItem is appended as the last entry, so 4 products give the adapter
            // 5 items.
            list.add(new SubPageMSItem());

            LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams) holder.rvHorizontalProduct.getLayoutParams();
            // leftMargin acts as the marker for which mode last set these params. bindBrandInfo
            // zeroes them, so this branch restores the 3dp left and 9dp top margins.
            if (linearLayoutParam.leftMargin == 0) {
                linearLayoutParam.leftMargin = DisplayUtils.dip2px(3.0F);
                linearLayoutParam.topMargin = DisplayUtils.dip2px(9.0F);
            }

            RecyclerView.Adapter recyAdapter = holder.rvHorizontalProduct.getAdapter();
            // A missing adapter or one of the other type gets a fresh horizontal layout manager
            // and a SubPageProductAdapter.
            if (recyAdapter == null || !(recyAdapter instanceof SubPageProductAdapter)) {
                LinearLayoutManager lm = new LinearLayoutManager(context);
                lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rvHorizontalProduct.setLayoutManager(lm);
                SubPageProductAdapter adapter = new SubPageProductAdapter(context, list);
                adapter.setTarget(show.target);
                adapter.setEventId(show.mEId);
                holder.rvHorizontalProduct.setAdapter(adapter);
                if (itemDecoration != null) {
                    // Detaches the shared divider that brand-info mode may have added, so this
                    // strip has no 12dp gaps.
                    holder.rvHorizontalProduct.removeItemDecoration(itemDecoration);
                }
            } else {
                ((SubPageProductAdapter) holder.rvHorizontalProduct.getAdapter()).clear();
                ((SubPageProductAdapter) holder.rvHorizontalProduct.getAdapter()).addAll(list);
                ((SubPageProductAdapter) holder.rvHorizontalProduct.getAdapter()).setTarget(show.target);
                ((SubPageProductAdapter) holder.rvHorizontalProduct.getAdapter()).setEventId(show.mEId);

                // A reused adapter is refilled in place, then scrolled back to the start so the
                // recycled strip does not keep the previous row's scroll offset.
                holder.rvHorizontalProduct.scrollToPosition(0);
            }
        }
    }

    /**
     * 品牌信息样式：品牌 logo、标题、促销信息及横向商品列表
     */
    private void bindBrandInfo(MartShow show, ViewHolder holder) {

        ImageLoader.with(context).load(show.logoSquare).into(holder.ivBrandInfoLogo);
        holder.tvBrandInfoTitle.setText(show.mTitle);
        // A non-empty man-jian promotion is shown through LabelViews; otherwise sellingDesc is
        // shown.
        if (!TextUtils.isEmpty(show.mManJianPromotion)) {
            LabelViews.showLabelText(show.mManJianPromotion, "", holder.tvPromotion);
        } else {
            holder.tvPromotion.setText(show.sellingDesc);
        }
        if (!Conditions.isListEmpty(show.mDisplayItems)) {
            List<SubPageMSItem> list = new ArrayList<>();
            list.clear();
            list.addAll(show.mDisplayItems);
            list.add(new SubPageMSItem());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rvHorizontalProduct.getLayoutParams();
            // Undoes the 3dp/9dp margins that bindHorizontalProducts sets, so the strip lines up
            // with the brand header.
            if (lp.leftMargin != 0) {
                lp.leftMargin = 0;
                lp.topMargin = 0;
            }
            RecyclerView.Adapter recyAdapter = holder.rvHorizontalProduct.getAdapter();
            // A missing adapter or one of the other type is replaced by a
            // NonePostHorizontalProductAdapter with its own horizontal layout manager.
            if (recyAdapter == null || !(recyAdapter instanceof NonePostHorizontalProductAdapter)) {
                LinearLayoutManager lm = new LinearLayoutManager(context);
                lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rvHorizontalProduct.setLayoutManager(lm);
                NonePostHorizontalProductAdapter adapter = new NonePostHorizontalProductAdapter(context, list);
                adapter.setTarget(show.target);
                adapter.setEventId(show.mEId);
                holder.rvHorizontalProduct.setAdapter(adapter);
                // The divider is built lazily at 12dp and reused. It is added only when the
                // adapter is replaced here, so it is not stacked on every rebind.
                if (itemDecoration == null) {
                    itemDecoration = new DividerItemDecoration.Builder(DisplayUtils.dip2px(12.0F)).build();
                }
                holder.rvHorizontalProduct.addItemDecoration(itemDecoration);
            } else {
                ((NonePostHorizontalProductAdapter) holder.rvHorizontalProduct.getAdapter()).clear();
                ((NonePostHorizontalProductAdapter) holder.rvHorizontalProduct.getAdapter()).addAll(list);
                ((NonePostHorizontalProductAdapter) holder.rvHorizontalProduct.getAdapter()).setTarget(show.target);
                ((NonePostHorizontalProductAdapter) holder.rvHorizontalProduct.getAdapter()).setEventId(show.mEId);

                // As in poster mode, a refilled strip is scrolled back to the first item.
                holder.rvHorizontalProduct.scrollToPosition(0);
            }
        }
    }

    private void bindMainImage(MartShow show, ViewHolder holder) {
        // New params are set on every bind, so a change made through setImageRatio takes effect as
        // soon as the row is rebound.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        holder.ivMianImage.setLayoutParams(rlp);

        if (!TextUtils.isEmpty(show.mMainImg)) {
            ImageLoader.with(context).load(show.mMainImg).fitlarge().into(holder.ivMianImage);
        } else {
            // With no image URL, a bundled default drawable is shown in its place.
            holder.ivMianImage.setImageResource(R.drawable.default_icon_640_300);
        }
    }

    private void bindIconPromotion(MartShow show, ViewHolder holder) {
        // Icon promotions take precedence over the evening icon. The promotion view is sized to
        // the poster height, and the night icon is hidden.
        if (Conditions.isListNotEmpty(show.mIconPromotions)) {
            holder.iconPromotionView.getLayoutParams().height = imageHeight;
            holder.iconPromotionView.setIconPromotionList(show.mIconPromotions);
            holder.ivNight.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(show.evening_icon)) {
            holder.ivNight.setVisibility(View.VISIBLE);
            // A load failure only prints the stack trace, so the rest of the row still binds.
            try {
                ImageLoader.with(context).load(show.evening_icon).into(holder.ivNight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.ivNight.setVisibility(View.GONE);
        }
    }

    private void bindSaleAndCoupon(MartShow show, ViewHolder holder) {
        // Starts from a default state: sale views shown, coupon views hidden. Recycled rows
        // therefore never carry state over from earlier rows.
        holder.llDescribe.setVisibility(View.VISIBLE);
        holder.ivCouponImg.setVisibility(View.GONE);
        holder.tvCouponDesc.setVisibility(View.GONE);
        holder.ivSaleFlag.setVisibility(View.VISIBLE);
        holder.tvSale.setVisibility(View.VISIBLE);
        // The sale label shows only when both its text and icon are present. Without it, the
        // coupon shows only if both its icon and text exist; if neither pair is complete, the
        // whole describe row is hidden.
        if (TextUtils.isEmpty(show.mManJianPromotion) || TextUtils.isEmpty(show.mMjIcon)) {
            holder.tvSale.setVisibility(View.GONE);
            holder.ivSaleFlag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)) {
                holder.ivCouponImg.setVisibility(View.VISIBLE);
                holder.tvCouponDesc.setVisibility(View.VISIBLE);
                holder.tvCouponDesc.setText(show.mCouponText);
                int width = DisplayUtils.dip2px(context, 12.0F);
                int height = DisplayUtils.dip2px(context, 12.0F);
                holder.ivCouponImg.getLayoutParams().width = width;
                holder.ivCouponImg.getLayoutParams().height = height;
                ImageLoader.with(context).load(show.mCouponIcon).into(holder.ivCouponImg);
            } else {
                // 均为空
                holder.llDescribe.setVisibility(View.GONE);
            }
        } else {
            holder.tvSale.setText(show.mManJianPromotion);
            int width = DisplayUtils.dip2px(context, 12.0F);
            int height = DisplayUtils.dip2px(context, 12.0F);
            holder.ivSaleFlag.getLayoutParams().width = width;
            holder.ivSaleFlag.getLayoutParams().height = height;
            ImageLoader.with(context).load(show.mMjIcon).into(holder.ivSaleFlag);
            // In the sale branch, the coupon is optional and reuses the same 12dp square size.
            if (!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)) {
                holder.ivCouponImg.setVisibility(View.VISIBLE);
                holder.tvCouponDesc.setVisibility(View.VISIBLE);
                holder.ivCouponImg.getLayoutParams().width = width;
                holder.ivCouponImg.getLayoutParams().height = height;
                holder.tvCouponDesc.setText(show.mCouponText);
                ImageLoader.with(context).load(show.mCouponIcon).into(holder.ivCouponImg);
            }
        }
    }

    /**
     * The constructor binds every annotated field through ButterKnife, so each id must exist in
     * martshow_sub_page_brand.
     */
    class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.iv_main_image)
        ImageView ivMianImage;
        @BindView(R.id.v_icon_promotion)
        IconPromotionView iconPromotionView;
        @BindView(R.id.tv_discount_info)
        TextView tvDiscountInfo;
        @BindView(R.id.tv_promotion)
        TextView tvPromotion;
        @BindView(R.id.tv_time)
        TextView tvTimeDesc;
        @BindView(R.id.ll_describe)
        LinearLayout llDescribe;
        @BindView(R.id.iv_night)
        ImageView ivNight;

        /**
         * Hidden only in brand-info mode.
         */
        @BindView(R.id.fl_post_wall_container)
        FrameLayout flPostContainer;
        /**
         * Shared by modes 1 and 2; its adapter is swapped between SubPageProductAdapter and
         * NonePostHorizontalProductAdapter.
         */
        @BindView(R.id.rv_horizontal_product)
        RecyclerView rvHorizontalProduct;

        @BindView(R.id.rl_brand_container)
        RelativeLayout rlBrandContainer;
        @BindView(R.id.iv_brand_logo)
        ImageView ivBrandInfoLogo;
        @BindView(R.id.tv_brand_title)
        TextView tvBrandInfoTitle;

        @BindView(R.id.iv_special_flag)
        CustomImageView ivSaleFlag;
        @BindView(R.id.tv_special_desc)
        TextView tvSale;
        @BindView(R.id.iv_coupon_flag)
        CustomImageView ivCouponImg;
        @BindView(R.id.tv_coupon_desc)
        TextView tvCouponDesc;

        @BindView(R.id.tv_title)
        TextView tvTitle;
        /**
         * Shown only in mode 0.
         */
        @BindView(R.id.ll_brand_title)
        LinearLayout llBrandTitle;
        @BindView(R.id.view_arrow)
        ImageView ivArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

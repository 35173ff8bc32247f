/*
 * Binds a user's collected brand shows into recycler rows: a banner, promotion texts, and either
 * an on-sale count for oversea shows or a start, countdown or closed state for others. Taps either
 * open the matching destination or, in edit mode, toggle the row's check mark. The fragment passed
 * in is used for image loading, page analytics and starting the brand page for a result, and the
 * context is cast to Activity, so it must be one. Edit mode is set through setEditMode, and
 * callers read or clear the per-row checks through getCheckedStates and clearCheckedStates.
 */
package com.valsaro.minebex.mine.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.OverseaMartShow;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class BrandCollectionAdapter extends HeaderFooterAdapter<OverseaMartShow> {
    private Activity activity;
    private BrandCollectionFragment fragment;
    private boolean editMode;
    /**
     * Check marks keyed by adapter position, not by item; a missing key counts as unchecked, and
     * switching edit mode does not clear the map.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Height in pixels for the main banner; it is applied to a row only while it is positive.
     */
    private int imageHeight;

    public BrandCollectionAdapter(Context context, List<OverseaMartShow> data, BrandCollectionFragment fragment) {
        super(context, data);
        this.activity = (Activity) context;
        this.fragment = fragment;
        // Default banner height is screen width times 300/750 in integer math, e.g. a 1080 px wide
        // screen gives 1080 * 300 / 750 = 432.
        imageHeight = AppUtils.getScreenWidth(activity) * 300 / 750;
    }

    /**
     * Sets the banner height to screen width * w / h, e.g. width 1080, w = 1, h = 2 gives 540; any
     * zero argument or width leaves the old height and avoids dividing by zero. Only rows bound
     * after the call pick it up.
     */
    public void setImageAspectRatio(int w, int h) {
        int width = AppUtils.getScreenWidth(activity);
        if (h != 0 && w != 0 && width != 0) {
            imageHeight = width * w / h;
        }
    }

    public void setEditMode(boolean editMode) {
        // Only stores the flag; rows show or hide the check icon when they are next bound, so the
        // caller has to refresh the list.
        this.editMode = editMode;
    }

    public boolean getEditMode() {
        return this.editMode;
    }
    public HashMap<Integer, Boolean> getCheckedStates(){
        return this.checkedStates;
    }
    public void clearCheckedStates(){
        this.checkedStates.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Every basic row uses this one layout, matching the single type 0 returned by
        // getBasicItemType.
        return new BrandViewHolder(mLayoutInflater.inflate(R.layout.item_my_brand_collection, null));
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holderBase, final int position) {
        final BrandViewHolder holder = (BrandViewHolder) holderBase;
        final MartShow object = mData.get(position);
        if (editMode) {
            holder.changeIcon.setVisibility(View.VISIBLE);
            // containsKey is checked first so get never returns null and fails when unboxed.
            if(checkedStates.containsKey(position) && checkedStates.get(position)){
                holder.changeIcon.setImageResource(R.drawable.ic_favorite_checked);
            }else {
                holder.changeIcon.setImageResource(R.drawable.ic_favorite_check);
            }
        } else {
            holder.changeIcon.setVisibility(View.GONE);
        }
        holder.discountInfo.setText(object.mPromotion);
        holder.title.setText(object.mTitle);
        holder.iconPromotionView.setIconPromotionList(object.mIconPromotions);
        // Holders are recycled, so the coupon views are hidden first; the oversea branch never
        // shows them and the other branch decides again from the item.
        holder.couponImage.setVisibility(View.GONE);
        holder.couponDesc.setVisibility(View.GONE);
        if ("oversea".equals(object.mEventType)) {
            OverseaMartShow overseaShow = (OverseaMartShow) object;

            // Oversea rows show the on-sale item count in grey and never show the gray overlay,
            // whatever the show times are.
            holder.timeDesc.setText(String.format("%d款在售", overseaShow.mItemCount));
            holder.timeDesc.setTextColor(activity.getResources().getColor(R.color.text_main_99));
            holder.grayView.setVisibility(View.GONE);
            holder.promotionLayout.setVisibility(View.VISIBLE);
            holder.promotionNotice.setVisibility(View.VISIBLE);
            holder.promotionNotice.setText(String.format("%s直采", overseaShow.mCountryName));
            if (TextUtils.isEmpty(overseaShow.mCountryIcon)) {
                holder.countryIcon.setVisibility(View.GONE);
            } else {
                holder.countryIcon.setVisibility(View.VISIBLE);
                // The country flag is sized to 21x12 dp before loading, so a recycled holder does
                // not keep the 12x12 dp size set for a full-reduction icon.
                int w = AppUtils.dip2px(activity, 21);
                int h = AppUtils.dip2px(activity, 12);
                holder.countryIcon.getLayoutParams().height = h;
                holder.countryIcon.getLayoutParams().width = w;
                ImageLoader.with(fragment).load(overseaShow.mCountryIcon).into(holder.countryIcon);
            }
        } else {
            // The promotion row stays visible if either the full-reduction text or the coupon text
            // is present, even when only one of them is.
            if (TextUtils.isEmpty(object.mManJianPromotion) && TextUtils.isEmpty(object.mCouponText)) {
                holder.promotionLayout.setVisibility(View.GONE);
            } else {
                holder.promotionLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(object.mManJianPromotion)) {
                holder.promotionNotice.setVisibility(View.VISIBLE);
                holder.promotionNotice.setText(object.mManJianPromotion);
            } else {
                holder.promotionNotice.setVisibility(View.GONE);
            }

            // The full-reduction icon reuses the countryIcon slot, resized to 12x12 dp.
            if (!TextUtils.isEmpty(object.mMjIcon)) {
                holder.countryIcon.setVisibility(View.VISIBLE);
                int w = AppUtils.dip2px(activity, 12);
                int h = AppUtils.dip2px(activity, 12);
                holder.countryIcon.getLayoutParams().width = w;
                holder.countryIcon.getLayoutParams().height = h;
                ImageLoader.with(activity).load(object.mMjIcon).into(holder.countryIcon);
            } else {
                holder.countryIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(object.mCouponText)) {
                holder.couponDesc.setVisibility(View.VISIBLE);
                holder.couponDesc.setText(object.mCouponText);
            } else {
                holder.couponDesc.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(object.mCouponIcon)) {
                holder.couponImage.setVisibility(View.VISIBLE);
                int w = AppUtils.dip2px(activity, 12);
                int h = AppUtils.dip2px(activity, 12);
                holder.couponImage.getLayoutParams().width = w;
                holder.couponImage.getLayoutParams().height = h;
                ImageLoader.with(activity).load(object.mCouponIcon).into(holder.couponImage);
            } else {
                holder.couponImage.setVisibility(View.GONE);
            }

            // Status: a positive elapsedSince(begin) means the show has started; if
            // elapsedSince(end) is still negative it has not ended and the remaining time is
            // shown, otherwise it is closed with the gray overlay; not yet started shows the start
            // time in green.
            holder.grayView.setVisibility(View.GONE);
            if (TimeUtils.elapsedSince(object.mBeginTime) > 0L) {
                if (TimeUtils.elapsedSince(object.mEndTime) < 0L) {
                    // elapsedSince(end) is negative before the end, so it is negated to give a
                    // positive remaining duration.
                    String timeDesc = "还剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(object.mEndTime));
                    holder.timeDesc.setText(timeDesc);
                    // Red text when the end is less than 86400 units of elapsedSince away, e.g.
                    // -3600 is above -86400 and turns red, while -100000 stays grey.
                    if (TimeUtils.elapsedSince(object.mEndTime) > -86400) {
                        holder.timeDesc.setTextColor(activity.getResources().getColor(R.color.bg_red));
                    } else {
                        holder.timeDesc.setTextColor(activity.getResources().getColor(R.color.text_main_99));
                    }
                } else {
                    holder.grayView.setVisibility(View.VISIBLE);
                    holder.timeDesc.setTextColor(activity.getResources().getColor(R.color.text_main_99));
                    holder.timeDesc.setText(R.string.closed);
                }
            } else {
                holder.timeDesc.setTextColor(activity.getResources().getColor(R.color.bg_green));
                String timeDesc = TimeUtils.formatHourMinute(object.mBeginTime) + "开抢";
                holder.timeDesc.setText(timeDesc);
            }
        }
        // The listener captures the position and item from this bind, so it acts on what the
        // holder showed when it was last bound.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editMode){
                    // The toggle updates only this holder's icon and the map entry, with no
                    // adapter notify call.
                    if (checkedStates.containsKey(position) && checkedStates.get(position)) {
                        holder.changeIcon.setImageResource(R.drawable.ic_favorite_check);
                        checkedStates.put(position,false);
                    } else {
                        holder.changeIcon.setImageResource(R.drawable.ic_favorite_checked);
                        checkedStates.put(position,true);
                    }
                }else {
                    // Outside edit mode every tap is logged to both analytics channels before
                    // navigating.
                    AnalyticsUtils.onEventWithValue("kMyCollectBandClicks", position);
                    HashMap<String, Object> analyseParams = new HashMap<>();
                    analyseParams.put("position", position);
                    analyseParams.put("event_id", object.mEId);
                    PageAnalyseManager.getInstance().onClick(fragment, "‘我的收藏’里品牌点击", analyseParams);

                    // Non-oversea shows open the brand page through the fragment with request code
                    // 1; oversea shows go to a single product, a web page, or the oversea brand
                    // show, tried in that order.
                    if (!"oversea".equals(object.mEventType)) {
                        Intent intent = buildBrandIntent(object);
                        UserIntentHelper.startActivityForResultAnimFromLeft(fragment, intent, 1);
                        } else {
                        // 单品
                        if (object.mItemCount == 1 && object.mIId != 0) {
                            // Reached only when the show has exactly one item and a non-zero item
                            // id.
                            UserIntentHelper.jumpToProduct(activity, object.mIId);
                        } else //站外链接
                            if (!TextUtils.isEmpty(object.mMainUrl)) {
                                // A non-empty main URL opens the in-app web view with the show
                                // title as the page title.
                                Intent intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("url", object.mMainUrl);
                                intent.putExtra("title", object.mTitle);
                                UserIntentHelper.startWebViewActivity(activity, intent);
                            }//店铺
                         else {
                            // The route passes the event id as mid and a fixed topId of 0.
                            HBRouter.open(activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", object.mEId, 0));
                            MobclickAgent.onEvent(activity, "kOverseaMartshowClicks");
                        }
                    }
                }
            }
        });
        // Width is forced to the full screen width so that imageHeight sets the banner's
        // proportions.
        if(imageHeight>0) {
            holder.mainImage.getLayoutParams().height = imageHeight;
            holder.mainImage.getLayoutParams().width = AppUtils.getScreenWidth(activity);
        }
        // Items with no main image get a bundled placeholder drawable, so a recycled holder does
        // not keep another item's image.
        if (!TextUtils.isEmpty(object.mMainImg)) {
            ImageLoader.with(fragment).load(object.mMainImg).into(holder.mainImage);
        } else {
            holder.mainImage.setImageResource(R.drawable.default_icon_640_300);
        }

    }

    /**
     * Builds the brand page intent from the show's ids, logo, brand, begin and end times,
     * full-reduction text and title; it also logs a click event every time it runs.
     */
    private Intent buildBrandIntent(MartShow brandObj) {
        MobclickAgent.onEvent(activity, "kMartshowClicks", "收藏");
        Intent intent = IntentHelper.getBrandIntent();
        intent.putExtra("mid", brandObj.mMId);
        intent.putExtra("event_id", brandObj.mEId);
        intent.putExtra("logo", brandObj.mLogo);
        intent.putExtra("brand", brandObj.mBrand);
        intent.putExtra("gmt_begin", brandObj.mBeginTime);
        intent.putExtra("gmt_end", brandObj.mEndTime);
        intent.putExtra("mj_promotion", brandObj.mManJianPromotion);
        intent.putExtra("title", brandObj.mTitle);
        return intent;
    }

    @Override
    public int getBasicItemCount() {
        // Counts data rows only, one per element of mData.
        return mData.size();
    }


    /**
     * Caches the row's child views once per inflated layout; the root is cast to LinearLayout, so
     * the item layout's root view must be one.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView discountInfo;
        TextView timeDesc;
        View grayView;
        TextView promotionNotice;
        CustomImageView mainImage;
        LinearLayout itemRoot;
        TextView collectionTip;
        CustomImageView changeIcon;
        LinearLayout promotionLayout;
        ImageView countryIcon;
        ImageView couponImage;
        TextView couponDesc;
        IconPromotionView iconPromotionView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_tile);
            discountInfo = (TextView) itemView.findViewById(R.id.tv_discount_info);
            timeDesc = (TextView) itemView.findViewById(R.id.tv_time_desc);
            grayView = itemView.findViewById(R.id.v_gray);
            promotionNotice = (TextView) itemView.findViewById(R.id.tv_promotion_notice);
            mainImage = (CustomImageView) itemView.findViewById(R.id.iv_main_img);
            // The whole row is the click target, so taps anywhere on the item toggle or navigate.
            itemRoot = (LinearLayout) itemView;
            collectionTip = (TextView) itemView.findViewById(R.id.tv_collection_tip);
            changeIcon = (CustomImageView) itemView.findViewById(R.id.change_icon_img);
            promotionLayout = (LinearLayout)itemView.findViewById(R.id.ll_promotion);
            countryIcon = (ImageView)itemView.findViewById(R.id.iv_country_icon);
            couponImage = (ImageView)itemView.findViewById(R.id.iv_coupon_img);
            couponDesc = (TextView)itemView.findViewById(R.id.tv_coupon_desc);
            iconPromotionView = (IconPromotionView)itemView.findViewById(R.id.icon_promotion_view);

        }
    }
}

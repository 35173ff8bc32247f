/*
 * Lays out the discover feed as two-column rows built from ads, an optional eight-entry category
 * grid and product items. All cells share one index space: the first adsList.size() indexes are
 * ads, and fillCell treats index 4 as the grid when more than seven categories are set. The
 * remaining indexes map back into mData. getCount and getDataSize add one slot for the grid when
 * there are more than seven categories and more than four ads plus items. Each bind method reuses
 * the existing holder when its type matches; otherwise it clears the cell and inflates the layout
 * it needs.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CategoryModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的适用的adapter
 */
public class MixedDiscoverAdapter extends DoubleColumnAdapter<TuanItem> {
    /**
     * Replaced only by non-empty lists passed to setAds; ads occupy the lowest cell indexes.
     */
    private List<Ads> adsList = new ArrayList<>();
    private List<CategoryModel> categories = new ArrayList<>();
    /**
     * Height shared by ad images and the category grid: half the screen width plus 53dp plus one
     * pixel. On a 1080px screen that is 540, plus the pixel size of 53dp, plus 1.
     */
    private int imageHeight;
    /**
     * View ids of the eight category labels, read by index in bindCategoryView.
     */
    private int[] categoryTextIds = {
            R.id.tv_category1, R.id.tv_category2, R.id.tv_category3, R.id.tv_category4,
            R.id.tv_category5, R.id.tv_category6, R.id.tv_category7, R.id.tv_category8
    };

    public MixedDiscoverAdapter(Activity activity, List<TuanItem> list) {
        super(activity, list);
        int screenWidth = AppUtils.getScreenWidth(activity);
        imageHeight = (screenWidth / 2) + AppUtils
                .dip2px(activity, 53) + 1;
    }

    /**
     * 设置广告位
     */
    public void setAds(List<Ads> ads) {
        // Null or empty input keeps the previous ads instead of clearing them.
        if (ads != null && !ads.isEmpty()) {
            adsList.clear();
            adsList.addAll(ads);
        }
    }

    /**
     * 设置分类入口
     */
    public void setCategories(List<CategoryModel> categoryModels) {
        // Same rule as setAds: null or empty input leaves the current categories in place.
        if (categoryModels != null && !categoryModels.isEmpty()) {
            categories.clear();
            categories.addAll(categoryModels);
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mData.size() > 0) {
            // Each row holds two cells, and integer division drops a half row. For example, 9
            // items + 2 ads with 8 categories gives (11 + 1) / 2 = 6 rows, while without the grid
            // it gives (9 + 2) / 2 = 5. With no items the count is 0 even when ads are set.
            if (categories.size() > 7 && mData.size() + adsList.size() > 4) {
                count = (mData.size() + adsList.size() + 1) / 2;
            } else {
                count = (mData.size() + adsList.size()) / 2;
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getDataSize() {
        // Total cell count: items plus ads, plus one for the category grid under the same
        // condition getCount uses.
        if (categories.size() > 7 && mData.size() + adsList.size() > 4){
            return super.getDataSize() + adsList.size() + 1;
        } else {
            return super.getDataSize() + adsList.size();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void fillCell(int position, ViewGroup parent, ViewGroup cell) {
        // Ads are checked first, so with five or more ads index 4 stays an ad and the grid is not
        // drawn.
        if (position < adsList.size()) {
            // ad
            bindAdView(position, parent, cell);
        } else if (position == 4 && categories.size() > 7) {
            // cat
            bindCategoryView(position, parent, cell);
        } else {
            // item
            bindBestItemView(position, parent, cell);
        }
    }

    private void bindAdView(int position, ViewGroup parent, ViewGroup cell) {

        AdHolder holder = null;
        // The holder is reused only when the existing view is tagged as an ad. A view of another
        // kind is removed from cell, and parent is nulled so a fresh layout is inflated below.
        if (parent == null || parent.getTag() instanceof AdHolder) {
            holder = (AdHolder) (parent != null ? parent.getTag() : null);
        } else {
            cell.removeAllViews();
            cell.setTag(null);
            parent = null;
        }

        // Inflating with cell as root attaches the layout to cell and returns cell itself. That is
        // why the image is read as cell's first child and the holder is tagged on cell.
        if (parent == null) {
            // create root view
            parent = (ViewGroup) View.inflate(mActivity, R.layout.item_single_insert_ad, cell);
            holder = new AdHolder();
            // ad image
            holder.adImage = (ImageView) cell.getChildAt(0);
            cell.setTag(holder);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.adImage
                    .getLayoutParams();
            // The ad image height is set to imageHeight once, on inflation.
            params.height = imageHeight;
        }
        Ads ad = adsList.get(position);
        bindAd(ad, holder);
    }

    private void bindAd(final Ads ad, AdHolder holder) {
        // Image and click listener are rebound on every call, so a reused cell shows and opens the
        // current ad. The click logs ad.desc and then hands the ad to AdRouter.
        ImageLoader.with(mActivity).load(ad.img).into(holder.adImage);

        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kDiscoveryAdsClick", ad.desc);
                AdRouter.openAd(ad, mActivity);
            }
        });
    }

    private void bindBestItemView(int position, ViewGroup parent, ViewGroup cell) {
        Resources res = mActivity.getResources();
        BestItemHolder holder = null;
        // Same reuse rule as for ads: a view tagged with another holder type is cleared and
        // replaced by the product layout.
        if (parent == null || parent.getTag() instanceof BestItemHolder) {
            holder = (BestItemHolder) (parent != null ? parent.getTag() : null);
        } else {
            cell.removeAllViews();
            cell.setTag(null);
            parent = null;
        }
        if (parent == null) {
            // create root view
            parent = (ViewGroup) View.inflate(mActivity, R.layout.item_discover_best, cell);
            holder = new BestItemHolder();
            // item image
            holder.itemImage = (SquareImageView) parent.findViewById(R.id.iv_best_image);
            // sell out image
            holder.sellOutImage = (CustomImageView) parent.findViewById(R.id.iv_sellout_img);
            // title
            holder.titleText = (TextView) parent.findViewById(R.id.tv_best_title);
            // price
            holder.priceText = (TextView) parent.findViewById(R.id.tv_best_price);
            // rmb
            holder.rmbText = (TextView) parent.findViewById(R.id.tv_best_rmb);
            // oversea icon
            holder.overseaIcon = (ImageView) parent.findViewById(R.id.icon_over_sea);
            // click num
            holder.clickNumText = (TextView) parent.findViewById(R.id.tv_best_click_num);

            cell.setTag(holder);
        }
        // bindbestItem
        int itemIndex;
        // The item index removes the ad slots and, past the grid at index 4, one more slot. With 2
        // ads and the grid, index 5 maps to 5 - 2 - 1 = 2 and index 3 maps to 1.
        if (position > 4 && categories.size() > 7) {
            itemIndex = position - adsList.size() - 1;
        } else {
            itemIndex = position - adsList.size();
        }

        final TuanItem item = mData.get(itemIndex);

        // The overseas icon shows only for event type "oversea". Recycled cells need GONE set
        // explicitly.
        if (!TextUtils.isEmpty(item.mEventType) && TextUtils.equals(item.mEventType, "oversea")) {
            holder.overseaIcon.setVisibility(View.VISIBLE);
        } else {
            holder.overseaIcon.setVisibility(View.GONE);
        }

        int margin = 0;

        ImageLoader.with(mActivity).load(item.mImage).middle().into(holder.itemImage);
        // Stock of 0 or less shows the sold-out image, pushed down by a quarter of the screen
        // width less 24 pixels, minus 30dp. On a 1080px screen that is (1080 - 24) / 4 = 264
        // pixels before the 30dp is taken off.
        if (item.mStock > 0) {
            holder.sellOutImage.setVisibility(View.GONE);
        } else {
            holder.sellOutImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.sellOutImage.getLayoutParams();
            margin = ((AppUtils.getScreenWidth(mActivity) - 24) / 4);
            params.setMargins(0, margin - AppUtils.dip2px(mActivity, 30), 0, 0);
            holder.sellOutImage.setLayoutParams(params);
        }
        holder.titleText.setText(item.mTitle);
        // mPrice is passed with a factor of 100, matching how the other adapters format prices
        // held in hundredths.
        holder.priceText.setText(CommonUtils.deRound(item.mPrice, 100));
        holder.clickNumText.setText(item.mClickNumber + "");
        // The click listener is set on each bind so it captures the current item. It logs the
        // click and opens the product by mIId and mVId.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kDiscoveryItemsClick");
                UserIntentHelper.jumpToProduct(mActivity, item.mIId, item.mVId);
            }
        });
    }

    private void bindCategoryView(int position, ViewGroup parent, ViewGroup cell) {
        CategoryHolder holder = null;
        // Same reuse rule as the other cell types: a differently tagged view is cleared and the
        // grid layout inflated instead.
        if (parent == null || parent.getTag() instanceof CategoryHolder) {
            holder = (CategoryHolder) (parent != null ? parent.getTag() : null);
        } else {
            cell.removeAllViews();
            cell.setTag(null);
            parent = null;
        }
        if (parent == null) {
            // create root view
            parent = (ViewGroup) View.inflate(mActivity, R.layout.special_discover_view, cell);
            // The grid container gets imageHeight, giving it the same height as the ad images;
            // this is set only on inflation.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
            parent.findViewById(R.id.ll_discover_special).setLayoutParams(params);
            holder = new CategoryHolder();

            // category views
            for (int i = 0; i < 8; i++) {
                holder.categoryViews[i] = (TextView) parent.findViewById(categoryTextIds[i]);
            }

            cell.setTag(holder);
        }
        // bindCategory
        if (categories.size() >= 8) {
            parent.setOnClickListener(null);
            for (int i = 0; i < 8; i++) {
                holder.categoryViews[i].setText(categories.get(i).mDesc);
                // A final copy of i lets each listener look up its own category when tapped. The
                // click logs that category's description and then opens a route through HBRouter.
                final int categoryIndex = i;
                holder.categoryViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mActivity, "kDiscoveryCatsClick",
                                categories.get(categoryIndex).mDesc);
                        HBRouter.open(mActivity, String.format("url"));
                    }
                });
            }
        }
    }

    /**
     * Holds the ad image of a cell inflated from the insert-ad layout.
     */
    private class AdHolder {
        ImageView adImage;
    }

    private class CategoryHolder {
        TextView category1;
        TextView category2;
        TextView category3;
        TextView category4;
        TextView category5;
        TextView category6;
        TextView category7;
        TextView category8;
        /**
         * Holds the eight labels in the same order as categoryTextIds; bindCategoryView fills each
         * slot after inflation.
         */
        TextView[] categoryViews = {
                category1, category2, category3, category4, category5, category6, category7,
                category8
        };
    }

    /**
     * Views of one product cell, kept as the cell's tag for reuse.
     */
    private class BestItemHolder {
        /** 产品图片 */
        SquareImageView itemImage;

        /** 已售完图片 */
        CustomImageView sellOutImage;

        /** 标题 */
        TextView titleText;

        /** 价格 */
        TextView priceText;

        /** 人民币符号，金额处理 */
        TextView rmbText;

        /** 海外直邮标志 */
        ImageView overseaIcon;

        /** 点击量 */
        TextView clickNumText;

    }
}

/*
 * Binds the mixed rows of the overseas home list. Each HomeItemType is classified as a normal
 * product, a theme group or an ad, and getView dispatches to one of three builders. Each builder
 * inflates its layout on first use and otherwise reuses the holder kept in the recycled view's
 * tag. Every bind attaches a fresh click listener carrying the current item and position, and
 * HomeItemClickListener and ThemeGroupClickListener call back into the adapter's activity and
 * analyse method. Colors and paddings are resolved once, and getAnalyseIds reports which theme
 * groups were on screen.
 */
package com.valsaro.minebex.oversea.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.HomeItem;
import com.valsaro.minebex.oversea.model.HomeItemType;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeItemTypeAdapter extends BaseDataAdapter<HomeItemType> {

    /**
     * Computed once at class load and shared by all instances: 6dp is the buy button's right
     * padding when avatars show, and 14dp is the spacing passed with the title icon.
     */
    private static final int smallPadding = AppUtils3.dpToPx(6.0F);
    private static final int largeSpacing = AppUtils3.dpToPx(14.0F);

    private Fragment fragment;
    /**
     * Tab label copied into each theme-group exposure event; it stays null until a caller assigns
     * it.
     */
    public String tab;

    public HomeItemTypeAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.accentColor = mActivity.getResources().getColor(R.color.color_6633DD);
        this.grayColor = mActivity.getResources().getColor(R.color.color_8f8f8f);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the codes 0 to 2 returned by getItemViewType, so the list only hands back a
        // recycled view inflated for the same kind of row; this keeps the holder casts in the
        // builders valid.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so an item reporting more than one kind takes the first match:
        // normal, then theme group, then ad.
        HomeItemType homeItem = getItem(position);
        if (homeItem.isNormal()) {
            return 0;
        } else if (homeItem.isThemeGroup()) {
            return 1;
        } else if (homeItem.isAd()) {
            return 2;
        }
        // An item of none of the three kinds gets -1, and getView then returns the passed-in view
        // unchanged.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                return getNormalItemView(position, convertView, parent);
            case 1:
                return getThemeGroupView(position, convertView, parent);
            case 2:
                return getAdView(position, convertView, parent);
            default:
                return convertView;
        }
    }

    /**
     * 专场广告返回值
     */
    private View getAdView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder;
        if (convertView == null) {
            holder = new AdViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_ad_one,
                    parent, false);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }

        Ads ads = getItem(position).createAds();
        ViewGroup.LayoutParams param = holder.image.getLayoutParams();
        // Height comes from the ad's own width and height via AppUtils3.scaleToScreenWidth;
        // without layout params the inflated height is kept.
        if (param != null) {
            param.height = AppUtils3.scaleToScreenWidth(
                    ads.width,
                    ads.height);
        }

        ImageRequest request = ImageLoader.with(mActivity)
                .load(ads.img);
        request.placeholderRes = DefaultImageRes.loadingBannerRes;
        request.into(holder.image);

        // A new listener on every bind makes a recycled row open the ad it now shows, not the one
        // it was first built for.
        holder.image.setOnClickListener(new AdClickListener(this, ads));
        return convertView;
    }

    /**
     * Both are resolved once in the constructor: accentColor colors the price and a promotion
     * description, grayColor a description that is not a promotion.
     */
    private final int accentColor;
    private final int grayColor;

    /**
     * 返回普通返回值
     */
    private View getNormalItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_new_home_item,
                    parent, false);
            holder.divider = convertView.findViewById(R.id.item_divider);
            holder.promotionsLayout = convertView.findViewById(R.id.icon_promotions_layout);
            holder.productImage = convertView.findViewById(R.id.img_product);
            holder.selloutImage = convertView.findViewById(R.id.group_sellout_img);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.promotionDesc = convertView.findViewById(R.id.tv_promotion_desc);
            holder.price = convertView.findViewById(R.id.tv_price);
            holder.originPrice = convertView.findViewById(R.id.tv_item_price);
            holder.buyButton = convertView.findViewById(R.id.btn_buy);
            holder.sellInfo = convertView.findViewById(R.id.tv_sell_info);
            holder.cmsPrefix = convertView.findViewById(R.id.tv_item_cms_prefix);
            holder.cmsDesc = convertView.findViewById(R.id.tv_item_cms_desc);
            // Two avatar slots in layout order, filled by the loop near the end of the bind.
            holder.avatars = new ArrayList<>();
            holder.avatars.add((CircleImageView) convertView.findViewById(R.id.iv_tuan_avatar1));
            holder.avatars.add((CircleImageView) convertView.findViewById(R.id.iv_tuan_avatar2));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // 下一个item不是普通item时隐藏分割线
        if (position + 1 < getCount() && getItemViewType(position + 1) != 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        final HomeItem homeItem = getItem(position);

        LabelIconUtils.showIconPromotions(mActivity, homeItem.mIconPromotions, holder.promotionsLayout);

        ImageRequest request = ImageLoader.with(mActivity)
                .load(homeItem.mImg);
        request.imageType = 3;
        request.centerCrop()
                .into(holder.productImage);

        // The title is drawn with the icon from mCounryCircleIcon, using the 14dp largeSpacing.
        LabelIconUtils.setTextWithIconUrl(holder.title,
                homeItem.mDetailTitle,
                homeItem.mCounryCircleIcon, largeSpacing);

        // Each color, visibility and text below is set in both branches, because the view may be
        // recycled from a row in the opposite state.
        if (homeItem.mIsPromotion) {
            holder.promotionDesc.setTextColor(accentColor);
        } else {
            holder.promotionDesc.setTextColor(grayColor);
        }
        holder.promotionDesc.setText(homeItem.mPromotionDesc);
        holder.price.setTextColor(accentColor);

        // Member pricing needs both mCmsPrefix and mCmsDesc to be non-empty. The member texts then
        // replace the original price and sales info, and the button gets the VIP background with
        // black text. Otherwise the reverse applies, with white text.
        if (!TextUtils.isEmpty(homeItem.mCmsPrefix) && !TextUtils.isEmpty(homeItem.mCmsDesc)) {
            // 享会员价
            holder.cmsPrefix.setVisibility(View.VISIBLE);
            holder.cmsDesc.setVisibility(View.VISIBLE);
            holder.originPrice.setVisibility(View.GONE);

            holder.cmsPrefix.setText(homeItem.mCmsPrefix);
            holder.cmsDesc.setText(homeItem.mCmsDesc);

            holder.buyButton.setBackgroundResource(R.drawable.oversea_home_buy_btn_bg_vip);
            holder.buyButton.setTextColor(Color.BLACK);

            holder.sellInfo.setVisibility(View.GONE);
        } else {
            holder.cmsPrefix.setVisibility(View.GONE);
            holder.cmsDesc.setVisibility(View.GONE);
            holder.originPrice.setVisibility(View.VISIBLE);

            holder.originPrice.setOrigiPrice(homeItem.mOriginPrice);

            holder.buyButton.setBackgroundResource(R.drawable.oversea_home_buy_btn_bg_normal);
            holder.buyButton.setTextColor(Color.WHITE);

            holder.sellInfo.setVisibility(View.VISIBLE);
        }

        holder.price.setPrice(homeItem.mPrice);

        holder.sellInfo.setText(homeItem.mBuyNumText);
        // Zero or negative stock shows the sold-out overlay and puts a fixed label on the button
        // in place of mPintuanTip.
        if (homeItem.mStock <= 0) {
            holder.selloutImage.setVisibility(View.VISIBLE);
            holder.selloutImage.setImageResource(R.drawable.oversea_img_sellout);
            holder.buyButton.setText("去专场");
        } else {
            holder.selloutImage.setVisibility(View.GONE);
            holder.buyButton.setText(homeItem.mPintuanTip);
        }

        int avatarSize = homeItem.mAvatar != null ? homeItem.mAvatar.size() : 0;
        // A null avatar list counts as zero. With avatars, the button text is right-aligned with
        // 6dp right padding; without them it is centered with no padding.
        if (avatarSize > 0) {
            holder.buyButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            holder.buyButton.setPadding(0, 0, smallPadding, 0);
        } else {
            holder.buyButton.setGravity(Gravity.CENTER);
            holder.buyButton.setPadding(0, 0, 0, 0);
        }

        // Only the two slots are filled: with one URL the first avatar shows and the second is
        // hidden, and URLs past the second are ignored. Each request uses a loading placeholder
        // and falls back to a default avatar on error.
        for (int i = 0; i < holder.avatars.size(); ++i) {
            CircleImageView civ = holder.avatars.get(i);
            if (i < avatarSize) {
                civ.setVisibility(View.VISIBLE);
                ImageRequest avatarRequest = ImageLoader.with(mActivity)
                        .load(homeItem.mAvatar.get(i));
                avatarRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
                avatarRequest.errorRes = DefaultImageRes.defaultBoyAvatarRes;
                avatarRequest.imageType = 0;
                avatarRequest.into(civ);
            } else {
                civ.setVisibility(View.GONE);
            }
        }
        convertView.setOnClickListener(new HomeItemClickListener(this, homeItem, position));

        return convertView;
    }

    private View getThemeGroupView(int position, View convertView, ViewGroup parent) {
        ThemeGroupViewHolder holder;
        final HomeItem model = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(mActivity)
                    .inflate(R.layout.oversea_home_theme_group, parent, false);
            holder = new ThemeGroupViewHolder();
            holder.brandPanel = convertView.findViewById(R.id.ll_brand_panel);
            holder.titleView = convertView.findViewById(R.id.tv_recommend_title);
            holder.countryView = convertView.findViewById(R.id.tv_brand_country);
            holder.itemsRecycler = convertView.findViewById(R.id.rv_brand_items);
            convertView.setTag(holder);
        } else {
            holder = (ThemeGroupViewHolder) convertView.getTag();
        }

        // A new child adapter for this model and a new horizontal layout manager are created on
        // every bind.
        final OverseaHomeThemeGroupAdapter adapter
                = new OverseaHomeThemeGroupAdapter(fragment, model);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.itemsRecycler.setLayoutManager(layoutManager);

        holder.titleView.setText(model.theme_title);
        holder.countryView.setText(model.theme_desc);

        // The horizontal strip is shown only when the model has at least one theme group; a null
        // or empty list hides it.
        if (model.mThemeGroups != null && model.mThemeGroups.size() > 0) {
            holder.itemsRecycler.setVisibility(View.VISIBLE);
            if (holder.itemsRecycler.getAdapter() == null) {
                holder.itemsRecycler.setAdapter(adapter);
            } else {
                adapter.mData = model.mThemeGroups;
                adapter.notifyDataSetChanged();
            }
        } else {
            holder.itemsRecycler.setVisibility(View.GONE);
        }

        // The brand panel's listener opens the theme's jump target and logs a title-region click
        // for this position.
        holder.brandPanel.setOnClickListener(new ThemeGroupClickListener(this, model, position));

        return convertView;
    }

    /**
     * Sends one exposure event for visible theme groups. Indices run from firstVisibleItem up to
     * but not including lastVisibleItem: for 2 and 5, items 2, 3 and 4 are checked, and theme ids
     * 12 and 15 found there are joined as "12,15". No event is sent when none of them is a theme
     * group, and any exception during collection or tracking is ignored.
     */
    @Override
    public String getAnalyseIds(int firstVisibleItem, int lastVisibleItem) {
        try {
            List<Integer> themeIds = new ArrayList<>();
            for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                HomeItemType item = getItem(i);
                if (item.isThemeGroup()) {
                    themeIds.add(item.theme_id);
                }
            }
            if (themeIds.size() > 0) {
                String ids = TextUtils.join(",", themeIds);
                Map<String, Object> map = new HashMap<>();
                map.put("router", PageInfoManager.getInstance().pageInfo.pageName);
                map.put("e_name", "全球购首页_主题团曝光");
                map.put("tab", tab);
                map.put("ids", ids);
                // Besides the ids, the event carries the page name from PageInfoManager, a fixed
                // event name and the tab.
                AnalyseManager.getAnalyser().trackEvent("list_show", map);
            }
        } catch (Exception e) {
        }
        return super.getAnalyseIds(firstVisibleItem, lastVisibleItem);
    }

    /**
     * Redeclared here so the click listeners of this package (HomeItemClickListener,
     * ThemeGroupClickListener) can log their clicks through it.
     */
    @Override
    protected void analyse(int position, String eventName, Map map) {
        super.analyse(position, eventName, map);
    }

    /**
     * Views of a normal product row, looked up once at inflation and kept in the row's tag.
     */
    static final class ItemViewHolder {
        View divider;
        LinearLayout promotionsLayout;
        ImageView productImage;
        TextView title;
        TextView promotionDesc;
        PriceTextView price;
        PriceTextView originPrice;
        TextView buyButton;
        TextView sellInfo;
        List<CircleImageView> avatars;
        ImageView selloutImage;
        TextView cmsPrefix;
        TextView cmsDesc;
    }

    /**
     * Views of a theme-group row; itemsRecycler lists the group's items horizontally.
     */
    static final class ThemeGroupViewHolder {
        View brandPanel;
        TextView titleView;
        TextView countryView;
        RecyclerView itemsRecycler;
    }

    static final class AdViewHolder {
        ImageView image;
    }
}

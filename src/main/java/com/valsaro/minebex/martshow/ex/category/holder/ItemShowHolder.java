/*
 * Renders one category card: a header with brand logo, optional country flag, brand name, title, a
 * colored info label and a promotion icon, then two product tiles and an optional group-buy strip
 * with avatars. The private constructor, reached through create, binds views, sizes the container
 * and both tiles from the screen width, and caches each tile's subviews in parallel two-slot
 * arrays. bindData reads an ItemShowModel out of an MsItemModelWrapper, fills every view and
 * attaches click listeners. Each listener reports an event_click event and opens a target, and all
 * of them share one analytics map built per bind.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.view.PintuanAvatarView;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.common.PriceViewUtils;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.ex.category.model.ItemShowModel;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.ex.category.model.PinTuanInfo;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewShadowHelper;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

public class ItemShowHolder extends BaseBizHolder {

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.fl_iv_container)
    FrameLayout mIvContainer;
    @BindView(R.id.iv_brand_logo)
    ImageView mIvBrangLogo;
    @BindView(R.id.iv_country_flag)
    ImageView mIvCountryFlag;
    @BindView(R.id.ll_wrapper)
    LinearLayout mLlWrapper;
    @BindView(R.id.tv_brand_name)
    TextView mTvBrannerName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_item_newinfo)
    TextView mTvItemNewInfo;
    @BindView(R.id.iv_promotion_icon)
    ImageView mIvPromotionIcon;

    @BindView(R.id.rl_container_root)
    LinearLayout mLlContainerRoot;

    /**
     * Parallel arrays indexed by tile slot 0 or 1. The constructor fills them from the two tile
     * layouts, and bindData walks them with the same index, so all seven arrays must keep length
     * 2.
     */
    private View[] itemViews = new View[2];
    private RelativeLayout[] imgContainers = new RelativeLayout[2];
    private ImageView[] productImages = new ImageView[2];
    private IconPromotionView[] promotionViews = new IconPromotionView[2];
    private PriceTextView[] priceViews = new PriceTextView[2];
    private TextView[] oriPriceViews = new TextView[2];
    private TextView[] descViews = new TextView[2];

    @BindView(R.id.rl_bottom_root)
    RelativeLayout mRlBottomRoot;
    @BindView(R.id.pav_header_avatar_container)
    PintuanAvatarView mAvatarView;

    /**
     * Read once in the constructor. Every size below is given in units of a 750-wide layout and
     * scaled by screenWidth / 750.
     */
    private int screenWidth;

    /**
     * Resolved once so bindData only chooses between them. Overseas cards use overseaColor and all
     * others use domesticColor, for both the info label and the prices.
     */
    private int overseaColor = 0;
    private int domesticColor = 0;

    /**
     * Kept for image loading and for opening targets from click listeners, which run after
     * bindData returns.
     */
    Context context;

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params and the caller is
     * responsible for adding the view.
     */
    public static final ItemShowHolder create(Context context, ViewGroup parent) {
        return new ItemShowHolder(
                LayoutInflater.from(context).inflate(R.layout.ms_home_category_item_itemshow, parent, false), context);
    }

    private ItemShowHolder(View itemView, Context context) {
        super(itemView);
        // Must run before any @BindView field is touched; it fills those fields through
        // ItemShowHolder_ViewBinding. The tile arrays are not bound here and are filled by hand
        // below.
        ButterKnife.bind(this, itemView);
        this.context = context;
        screenWidth = AppUtils3.getScreenWidth(context);
        overseaColor = ContextCompat.getColor(context, R.color.base_oversea_color);
        domesticColor = ContextCompat.getColor(context, R.color.bg_red_ff4965);

        ViewShadowHelper.applyShadow(mIvContainer, 3.0F);

        // On a 1080-pixel-wide screen, 450 * 1080 / 750 = 648 pixels. The whole params object is
        // replaced, so any height set in the layout XML is overridden.
        int rlBottomRootHeight = 450 * screenWidth / 750;
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rlBottomRootHeight);
        mLlContainerRoot.setLayoutParams(params);

        // With integer division on a 1080-pixel screen, this gives left padding 34, right padding
        // 30 and image size 475 pixels.
        int paddingLeft = 24 * screenWidth / 750;
        int paddingRight = 21 * screenWidth / 750;
        int imgWidth = 330 * screenWidth / 750;

        itemViews[0] = itemView.findViewById(R.id.ms_category_itemshow_item1);
        itemViews[0].setPadding(paddingLeft, 0, paddingRight, 0);

        itemViews[1] = itemView.findViewById(R.id.ms_category_itemshow_item2);
        itemViews[1].setPadding(paddingLeft, 0, paddingRight, 0);
        // Each tile layout must contain these ids with these view types. A different type makes
        // the cast throw when the holder is built.
        for (int i = 0; i < 2; i++) {
            imgContainers[i] = (RelativeLayout) itemViews[i].findViewById(R.id.ms_category_itemshow_rl_img_container);
            // The existing params are mutated in place to make the image square. No
            // setLayoutParams call follows because this happens before the first layout pass.
            imgContainers[i].getLayoutParams().width = imgWidth;
            imgContainers[i].getLayoutParams().height = imgWidth;
            productImages[i] = (ImageView) itemViews[i].findViewById(R.id.ms_category_itemshow_iv_product);
            promotionViews[i] = (IconPromotionView) itemViews[i].findViewById(R.id.ms_category_itemshow_ipv);
            priceViews[i] = (PriceTextView) itemViews[i].findViewById(R.id.ms_category_itemshow_tv_price);
            oriPriceViews[i] = (TextView) itemViews[i].findViewById(R.id.ms_category_itemshow_tv_ori);
            descViews[i] = (TextView) itemViews[i].findViewById(R.id.ms_category_itemshow_tv_desc);
        }

    }

    @Override
    public final void bindData(BizModel2 bizModel2, int pos) {
        // Any other model type is ignored, and the views keep whatever an earlier bind put in
        // them.
        if (!(bizModel2 instanceof MsItemModelWrapper)) {
            return;
        }
        final ItemShowModel itemModel = ((MsItemModelWrapper) bizModel2).mItemShowModel;
        // A base analytics map for this card: the wrapper's analyse data plus id and
        // item_track_data. The listeners copy it into a fresh map on each click, so one click's
        // extra keys never leak into the next.
        final Map<String, Object> analyseMap = new HashMap<>();
        analyseMap.putAll(((BizModel) bizModel2).getAnalyseData());
        analyseMap.put("id", itemModel.mEventId);
        analyseMap.put("item_track_data", itemModel.item_track_data);

        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty eventClick from the model wins and is sent as-is. Only otherwise is
                // the fallback map built, with region "other" marking a click on the card body.
                if (itemModel.eventClick != null && itemModel.eventClick.size() != 0) {
                    Map<String, Object> params = HotPlugMapper.toMap(itemModel.eventClick);
                    AnalyseManager.getAnalyser().trackEvent("event_click", params);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.putAll(analyseMap);
                    params.put("e_name", "专场列表_点击");
                    params.put("region", "other");
                    EventTracker.getInstance().onEvent(null, "event_click", params);
                }
                // The target opens whichever tracking path ran.
                AdTargetOpener.openAdTarget(context, itemModel.mTarget);
            }
        });

        ImageLoader.with(context).logoStyle().load(itemModel.mBrandLogo).into(mIvBrangLogo);
        // The label is shown only when there is text. Its text color and stroke background follow
        // the same overseas/domestic split as the prices.
        if (!StringUtils.isEmpty(itemModel.mItemNewInfo)) {
            mTvItemNewInfo.setVisibility(View.VISIBLE);
            if (itemModel.isOversea()) {
                mTvItemNewInfo.setTextColor(overseaColor);
                mTvItemNewInfo.setBackgroundResource(R.drawable.martshow_ctroke_purple2);
            } else {
                mTvItemNewInfo.setTextColor(domesticColor);
                mTvItemNewInfo.setBackgroundResource(R.drawable.martshow_ctroke_red);
            }
            mTvItemNewInfo.setText(itemModel.mItemNewInfo);
        } else {
            // The text is also cleared so a later bind on this holder cannot show a stale label.
            mTvItemNewInfo.setVisibility(View.GONE);
            mTvItemNewInfo.setText("");
        }

        // The flag needs both conditions; a domestic card with an icon still hides it.
        if (itemModel.isOversea() && !StringUtils.isEmpty(itemModel.mCountryIcon)) {
            mIvCountryFlag.setVisibility(View.VISIBLE);
            ImageRequest flagRequest = ImageLoader.with(context);
            flagRequest.placeholderRes = Integer.MIN_VALUE;
            flagRequest.load(itemModel.mCountryIcon).into(mIvCountryFlag);
        } else {
            mIvCountryFlag.setVisibility(View.GONE);
        }

        // Width 0 with weight 1 lets the wrapper take the space left over by its siblings in the
        // parent LinearLayout.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.weight = 1;
        mLlWrapper.setLayoutParams(linearLayoutParams);

        if (!StringUtils.isEmpty(itemModel.mBrandName)) {
            // The brand name is trimmed of surrounding whitespace before display.
            mTvBrannerName.setText(itemModel.mBrandName.toString().trim());
        } else {
            mTvBrannerName.setText("");
        }
        if (!StringUtils.isEmpty(itemModel.mTitle)) {
            mTvTitle.setText(itemModel.mTitle);
        } else {
            mTvTitle.setText("");
        }
        // The icon width is scaled from 750 units, and the height keeps the icon's aspect ratio,
        // so mWidth must be non-zero. Example on a 1080 screen: mWidth 120 and mHeight 40 give
        // width 172 and height 40 * 172 / 120 = 57.
        if (itemModel.mPromotionIcon != null && itemModel.mPromotionIcon.isShowPromotion()) {
            mIvPromotionIcon.setVisibility(View.VISIBLE);
            int width = itemModel.mPromotionIcon.mWidth * screenWidth / 750;
            int height = itemModel.mPromotionIcon.mHeight * width / itemModel.mPromotionIcon.mWidth;
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mIvPromotionIcon.setLayoutParams(rlParams);
            ImageRequest iconRequest = ImageLoader.with(context);
            iconRequest.placeholderRes = Integer.MIN_VALUE;
            iconRequest.load(itemModel.mPromotionIcon.mIcon).into(mIvPromotionIcon);
        } else {
            mIvPromotionIcon.setVisibility(View.GONE);
        }
        // Reads items 0 and 1 unconditionally, so the model must carry at least two items.
        for (int i = 0; i < 2; i++) {
            final boolean isOversea = itemModel.isOversea();
            final ItemShowModel.Item item = itemModel.items.get(i);
            View itemView = itemViews[i];
            ImageView productImage = productImages[i];
            IconPromotionView promotionView = promotionViews[i];
            PriceTextView priceView = priceViews[i];
            TextView oriPriceView = oriPriceViews[i];
            TextView descView = descViews[i];

            // Each tile's listener captures its own item, so clicks report and open that item's
            // target, not the card's.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.eventClick != null && item.eventClick.size() != 0) {
                        Map<String, Object> params = HotPlugMapper.toMap(item.eventClick);
                        AnalyseManager.getAnalyser().trackEvent("event_click", params);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.putAll(analyseMap);
                        params.put("e_name", "专场列表_点击");
                        params.put("region", "item");
                        // iid is added only when positive; zero or negative ids leave the key out.
                        if (item.mIId > 0) {
                            params.put("iid", item.mIId);
                        }
                        EventTracker.getInstance().onEvent(null, "event_click", params);
                    }
                    AdTargetOpener.openAdTarget(context, item.mTarget);
                }
            });

            ImageRequest productRequest = ImageLoader.with(context).productStyle();
            productRequest.placeholderType = 3;
            productRequest.load(item.mImg).into(productImage);
            promotionView.disableFastLoad();
            promotionView.setIconPromotionList(item.mIconPromotion);
            // Both the price color and the general text color are set so every part of the price
            // matches the card's region color.
            if (isOversea) {
                priceView.setPriceTextColor(overseaColor);
                priceView.setTextColor(overseaColor);
            } else {
                priceView.setPriceTextColor(domesticColor);
                priceView.setTextColor(domesticColor);
            }
            priceView.setPrice(item.mPrice);
            // The strike price is delegated to PriceViewUtils, which receives the view as well as
            // the value.
            PriceViewUtils.setStrikePrice(item.mPriceOri, oriPriceView);
            if (!StringUtils.isEmpty(item.mTitle)) {
                descView.setText(item.mTitle);
            } else {
                descView.setText("");
            }
        }

        PinTuanInfo pinTuanInfo = itemModel.mPinTuanInfo;
        // The group-buy strip appears only when info exists and reports itself valid; otherwise it
        // is hidden and keeps any listener it had.
        if (pinTuanInfo != null && pinTuanInfo.isValidity()) {
            mRlBottomRoot.setVisibility(View.VISIBLE);
            mRlBottomRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.putAll(analyseMap);
                    params.put("e_name", "专场列表_点击");
                    params.put("region", "atmosphere");
                    EventTracker.getInstance().onEvent(null, "event_click", params);
                    // The strip opens the card's target, not an item's, and is tracked with region
                    // "atmosphere".
                    AdTargetOpener.openAdTarget(context, itemModel.mTarget);
                }
            });
            mAvatarView.setAvatars(pinTuanInfo.mList, pinTuanInfo.mBuyingInfo);
        } else {
            mRlBottomRoot.setVisibility(View.GONE);
        }
    }


}

/*
 * Card showing a recommended brand, with its name, country label and icon, and logo, above a
 * horizontal row of its recommended products, all built from fragment arguments. onCreate parses
 * the JSON argument into recommendData and reads the brand id and router string; onCreateView then
 * inflates the card and one item view per product. Tapping a product opens its own jump target or
 * its product page, and tapping the card opens the brand's jump target or a default brandshow
 * route. Both taps send the same click event, tagged with brandId and brandRouter.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.annotation.ReleaseView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;
import com.valsaro.minebex.oversea.model.OverseaRecomItem;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

@PageAnalyse
public class OverseaBrandRecommendFragment extends BaseFragment {

    /**
     * Parsed in onCreate from the "theme_band_list" argument; onCreateView reads it throughout to
     * fill the card and the product row.
     */
    private OverseaRacommendData recommendData;
    /**
     * From the "brand_id" argument, defaulting to 0; it is logged as f_event_id on both kinds of
     * click.
     */
    private int brandId;
    @ReleaseView
    private ImageView brandLogoView;
    @ReleaseView
    private TextView titleView;
    @ReleaseView
    private TextView countryView;
    private CustomImageView countryIconView;
    @ReleaseView
    private LinearLayout productContainer;

    /**
     * Router string from the "brand_router" argument, attached to every click event under the key
     * "router".
     */
    private String brandRouter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous TypeToken subclass supplies Gson with the target type for parsing.
        recommendData = (OverseaRacommendData) GsonUtils.fromJson(HBRouter.getString(getArguments(), "theme_band_list"), new TypeToken<OverseaRacommendData>()
         {
        }.getType());
        brandId = HBRouter.getInt(getArguments(), "brand_id", 0);
        brandRouter = HBRouter.getString(getArguments(), "brand_router");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_brand_recommend, container, false);
        brandLogoView = (ImageView) mFragmentView.findViewById(R.id.iv_brand_recommend);
        titleView = (TextView) mFragmentView.findViewById(R.id.tv_recommend_title);
        countryView = (TextView) mFragmentView.findViewById(R.id.tv_brand_country);
        countryIconView = (CustomImageView) mFragmentView.findViewById(R.id.iv_country_icon);
        titleView.setText(recommendData.mBrandName);
        // Appends a fixed Chinese suffix to the country name.
        countryView.setText(recommendData.mCountryName + "直采");
        ImageLoader.with(getActivity()).load(recommendData.mCountryCircleIcon).into(countryIconView);
        productContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_recommend_product_container);
        // Clears the container before adding items, so building the view again does not duplicate
        // products.
        productContainer.removeAllViews();
        // Scales a 226-unit width on a 750-wide design to the screen; for example, 1080 px gives
        // 1080/750*226 = 325.44, which is truncated to 325.
        int itemWidth = (int) (OverseaUiUtils.getScreenWidth(getActivity()) / 750F * 226F);
        productContainer.setPadding(OverseaUiUtils.dpToPx(getActivity(), 6), 0, 0, 0);
        // With no item list the container collapses to zero height instead of leaving an empty
        // row.
        if (recommendData != null && recommendData.mOverseaRecomItems != null) {
            for (int i = 0; i < recommendData.mOverseaRecomItems.size(); i++) {
                final OverseaRecomItem item = recommendData.mOverseaRecomItems.get(i);
                View recommendItem = inflater.inflate(R.layout.oversea_layout_item_recommend, productContainer, false);
                ImageView imageView = (ImageView) recommendItem.findViewById(R.id.iv_recommend_product);
                TextView textView = (TextView) recommendItem.findViewById(R.id.tv_recomment_product_desc);
                PriceTextView priceTextView = (PriceTextView) recommendItem.findViewById(R.id.tv_recommend_product_price);
                LinearLayout llLabel = (LinearLayout) recommendItem.findViewById(R.id.ll_label);
                // The image is square at itemWidth, and the description is held to the same width
                // so the text lines up under it.
                imageView.getLayoutParams().width = itemWidth;
                imageView.getLayoutParams().height = itemWidth;
                textView.getLayoutParams().width = itemWidth;
                ImageRequest imageRequest = ImageLoader.with(getActivity()).load(item.mImg);
                imageRequest.placeholderType = 3;
                imageRequest.into(imageView);
                textView.setText(item.mTitle);
                priceTextView.setPrice(item.mPrice);
                recommendItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prefers the item's own jump target; otherwise it opens the product page
                        // by the item's id.
                        if (!TextUtils.isEmpty(item.mJumpTarget)) {
                            HBRouter.open(getActivity(), item.mJumpTarget);
                        } else {
                            OverseaNavigator.openPage(getActivity(), item.mIId);
                        }
                        // Built on each tap: event_id comes from the recommended brand data, and
                        // f_event_id comes from the brand_id argument.
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("id", item.mIId);
                        data.put("recom_id", item.mRecomId);
                        data.put("f_event_id", brandId);
                        data.put("router", brandRouter);
                        data.put("event_id", recommendData.mEventId);
                        AnalyseManager.getInstance().clickEventWithData("相似品牌_点击", data);
                    }
                });
                LabelIconUtils.showLabelItems(mApp, llLabel, item.mLabelItems);
                productContainer.addView(recommendItem);
            }
        } else {
            productContainer.getLayoutParams().height = 0;
        }
        ImageLoader.with(getActivity()).load(recommendData.mBrandLogo).into(brandLogoView);
        mFragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the brand-level jump target first; otherwise it opens a brandshow route
                // with mid set to the event id and topId set to 0.
                if (!TextUtils.isEmpty(recommendData.mJumpTarget)) {
                    HBRouter.open(getActivity(), recommendData.mJumpTarget);
                } else {
                    HBRouter.open(getActivity(), String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", recommendData.mEventId, 0));
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("event_id", recommendData.mEventId);
                data.put("f_event_id", brandId);
                data.put("router", brandRouter);
                // Only the first product's recom_id is logged, and only when the list is
                // non-empty.
                if(Conditions.isNonEmpty(recommendData.mOverseaRecomItems)){
                    data.put("recom_id", recommendData.mOverseaRecomItems.get(0).mRecomId);
                }
                AnalyseManager.getInstance().clickEventWithData("相似品牌_点击", data);
            }
        });
        return mFragmentView;
    }
}

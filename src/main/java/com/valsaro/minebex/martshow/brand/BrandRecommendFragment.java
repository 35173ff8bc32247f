/*
 * Shows a recommended brand card with its logo, title, promotion text and up to three product
 * thumbnails. The data comes from a MartShow passed as a JSON string in the fragment's arguments.
 * Tapping anywhere on the card logs a click event and opens BrandActivityReco for that brand. It
 * also sends an analytics event with the source event id and position. When the card is already
 * hosted inside BrandActivityReco, that activity is finished.
 */
package com.valsaro.minebex.martshow.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.annotation.ViewField;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.EventTracker;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌馆有推荐
 */

@PageTrack2
public class BrandRecommendFragment extends BaseFragment {
    @ViewField
    private ImageView mLogoView;
    @ViewField
    private TextView mTitleView;
    @ViewField
    private TextView mDescView;
    @ViewField
    private LinearLayout mProductContainer;

    /**
     * Parsed from the "theme_band_list" argument in onCreate; onCreateView reads it without a null
     * check, so the argument has to hold valid JSON.
     */
    private MartShow mShow;
    /**
     * Event id of the hosting page and the card's position; both are sent only in the click
     * analytics and default to 0 when absent.
     */
    private int mEventId;
    private int mPosition;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getArguments().getString("theme_band_list");
        mShow = (MartShow) JsonUtils.fromJsonType(json, new TypeToken<MartShow>() {}.getType());
        mEventId = getArguments().getInt("event_id", 0);
        mPosition = getArguments().getInt("position", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_brand_recommend, container, false);
        mLogoView = (ImageView) mFragmentView.findViewById(R.id.iv_brand_recommend);
        mTitleView = (TextView) mFragmentView.findViewById(R.id.tv_recommend_title);
        mDescView = (TextView) mFragmentView.findViewById(R.id.tv_recommend_desc);
        mTitleView.setText(mShow.mTitle);
        mDescView.setText(mShow.mMjPromotionFull);

        mProductContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_recommend_product_container);
        // Clears the container first so that rebuilding the view does not add product rows twice.
        mProductContainer.removeAllViews();
        // Thumbnails scale 226 units on a 750-unit-wide screen. For example, a 1080 px screen
        // gives 1080 / 750 * 226 = 325.44, truncated to 325 px.
        int recommendProduectImgH = (int) ((float) DisplayUtils.getScreenWidth(getActivity()) / 750 * 226);
        int desc = DisplayUtils.dp2px(getActivity(), 90);
        // Container height is one square thumbnail plus 90dp for the title and price below it.
        mProductContainer.getLayoutParams().height = recommendProduectImgH + desc;

        // Products are shown only when there are at least three, and then exactly the first three;
        // with two or fewer the row stays empty.
        if (mShow != null && mShow.mRecomItems != null && mShow.mRecomItems.size() > 2) {
            for (int i = 0; i < 3; i++) {
                Product item = mShow.mRecomItems.get(i);
                View v = inflater.inflate(R.layout.martshow_item_recycle_remomend, mProductContainer, false);
                ImageView image = (ImageView) v.findViewById(R.id.iv_recommend_product);
                TextView desc1 = (TextView) v.findViewById(R.id.tv_recomment_product_desc);
                TextView price = (TextView) v.findViewById(R.id.tv_recommend_product_price);
                image.getLayoutParams().width = recommendProduectImgH;
                image.getLayoutParams().height = recommendProduectImgH;
                desc1.getLayoutParams().width = recommendProduectImgH;
                ImageLoader.with(getActivity()).load(item.mImage).into(image);
                desc1.setText(item.mTitle);
                // The price is formatted with divisor 100 before display.
                price.setText(DisplayUtils.formatPrice(item.mPrice, 100));
                mProductContainer.addView(v);
            }
        }
        ImageLoader.with(getActivity()).load(mShow.mLogo).into(mLogoView);
        mFragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("kMartshowRecommend");
                Intent intent = new Intent(getContext(), BrandActivityReco.class);
                intent.putExtra("event_id", mShow.mEId);
                intent.putExtra("mid", mShow.mMId);
                intent.putExtra("", mShow.mIId);
                getContext().startActivity(intent);

                Map<String, Object> args = new HashMap();
                args.put("event_id", mEventId);
                args.put("recom_event_id", mShow.mEId);
                args.put("position", mPosition);
                analyse("", args);
                // Finishing the current BrandActivityReco means the newly started one replaces it
                // instead of stacking on top.
                if (getActivity() instanceof BrandActivityReco) {
                    getActivity().finish();
                }
            }
        });
        return mFragmentView;
    }
}

/*
 * Single-product promotion card built from an AdsKids object passed in arguments. It fills the
 * sold info, description, image, brand banner and both prices, and starts a countdown. A tap opens
 * the product page and sends a tracking event. The "single" flag only changes the bottom margin
 * under the price, and onDestroyView stops the countdown that onCreateView started.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.PriceTextView;

public class OverseaDailyProductFragment extends BaseFragment {
    private ImageView bannerView;
    private ImageView imgView;
    private PriceTextView originPriceView;
    private PriceTextView priceView;
    private TextView soldView;
    private TextView descView;
    private CountingTimerView timerView;
    /**
     * Read from the "single" argument: true gives a 15 dp bottom margin under the price, false
     * gives 30 dp.
     */
    private boolean singleProduct = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against any container.
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_daily_product, null);
        originPriceView = (PriceTextView) mFragmentView.findViewById(R.id.tv_origin_price);
        priceView = (PriceTextView) mFragmentView.findViewById(R.id.tv_price);
        descView = (TextView) mFragmentView.findViewById(R.id.tv_product_desc);
        soldView = (TextView) mFragmentView.findViewById(R.id.tv_sold_desc);
        bannerView = (ImageView) mFragmentView.findViewById(R.id.iv_daily_product_banner);
        imgView = (ImageView) mFragmentView.findViewById(R.id.iv_daily_product_img);
        timerView = (CountingTimerView) mFragmentView.findViewById(R.id.ctv_left_of_time);
        // Arguments carry a serialized AdsKids under this key, and every view filled below reads
        // from it.
        final AdsKids adsKids = (AdsKids) getArguments().getSerializable("daily_product_ads");
        singleProduct = getArguments().getBoolean("single");
        final String tab = getArguments().getString("daily_product_tab");
        soldView.setText(adsKids.mBuyingInfo);
        descView.setText(adsKids.mTitle);
        ImageRequest imageRequest = ImageLoader.with(this).load(adsKids.mImg);
        imageRequest.placeholderType = 3;
        imageRequest.centerCrop().into(imgView);
        ImageLoader.with(this).load(adsKids.mBrandLogo).into(bannerView);
        // The value from secondsUntil is reduced modulo 86400 so that only the remainder under one
        // day is kept; for example, 90000 becomes 3600. The elapsedSince(0) result is then added,
        // and the sum is passed to the timer.
        long ddl = TimeUtils.secondsUntil(adsKids.mGmtEnd);
        // 86400 seconds per day
        long leftOfTime = ddl % 86400L + TimeUtils.elapsedSince(0l);
        timerView.start(leftOfTime);
        originPriceView.setOrigiPrice(adsKids.mOriPrice);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
        if(singleProduct){
            params.setMargins(0, 0, 0, OverseaUiUtils.dpToPx(15));
        }else {
            params.setMargins(0, 0, 0, OverseaUiUtils.dpToPx(30));
        }
        // The params are set again so that the margin change is applied to the view.
        priceView.setLayoutParams(params);
        priceView.setPrice(adsKids.mPrice);
        mFragmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseaNavigator.openPage(getActivity(), adsKids.mIId);
                // Tracking payload: the tab argument, the ad title and the item id.
                ArrayMap dataMap = new ArrayMap();
                dataMap.put("tab", tab);
                dataMap.put("title", adsKids.mTitle);
                dataMap.put("iid", adsKids.mIId);
                EventTracker.getInstance().trackEvent(mFragmentView, "全球购_分类页_单品推荐", dataMap);
            }
        });
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where the view is destroyed before onCreateView bound the
        // timer.
        if(timerView != null){
            timerView.stop();
        }
        super.onDestroyView();
    }
}

/*
 * Variant of OverseaTodayFragment for the next-day listing. It keeps the parent's request set-up
 * but points the requestUrl field at a tomorrow endpoint. Its adapter holds a back-reference to
 * this fragment. The top-ads container is filled with one full-width, tappable image per
 * OverseaTomorrow ad, and the header is hidden when pull-to-refresh is disabled or there are no
 * ads.
 */
package com.valsaro.minebex.oversea.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.OverseaAdapter;
import com.valsaro.minebex.oversea.adapter.OverseaTomorrowAdapter;
import com.valsaro.minebex.oversea.request.GetOverseaListRequest;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class OverSeaTomorrowFragment extends OverseaTodayFragment {
    @Override
    protected final GetOverseaListRequest createListRequest() {
        // The parent call runs first so that this requestUrl assignment overrides any value it
        // set; the method then returns the listRequest field rather than the parent's return
        // value.
        super.createListRequest();
        this.requestUrl = "http://sapi.shop.example/oversea/brand/tomorrow/%d-%d-gender_age.html";
        return this.listRequest;
    }

    @Override
    protected final OverseaAdapter createAdapter() {
        OverseaTomorrowAdapter overseaTomorrowAdapter = new OverseaTomorrowAdapter(getActivity(), new ArrayList());
        overseaTomorrowAdapter.tomorrowFragment = this;
        return overseaTomorrowAdapter;
    }

    @Override
    public final void initBackToTop() {
        this.backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        this.backToTopButton.attachToList(this.refreshListView, 6);
    }

    @Override
    protected final void refreshTopAds() {
        // Clears the previous ad views so that repeated refreshes don't stack duplicate images.
        this.topAdsContainer.removeAllViews();
        List<Ads> adsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OverseaTomorrow);
        if (!this.pullToRefreshDisabled && adsList != null && !adsList.isEmpty()) {
            for (final Ads ad : adsList) {
                CustomImageView customImageView = new CustomImageView(getActivity());
                customImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int screenWidth = OverseaUiUtils.getScreenWidth(getActivity());
                // Height keeps the ad's aspect ratio at full screen width, and falls back to a
                // 100:640 ratio when either dimension is 0, which also avoids dividing by zero.
                // For example, a 1080 px screen with a 750x300 ad gives 300*1080/750 = 432; with a
                // missing size it gives 1080*100/640 = 168 after integer division.
                int i = ad.width == 0 || ad.height == 0 ? screenWidth * 100 / 640 : (ad.height * screenWidth) / ad.width;
                customImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i));
                ImageLoader.with(this).load(ad.img).into(customImageView);
                this.topAdsContainer.addView(customImageView);
                // ad is final per iteration, so each listener opens the ad of its own image.
                customImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(ad, OverSeaTomorrowFragment.this.getActivity());
                    }
                });
            }
            return;
        }
        // 8 is View.GONE; this line is reached when refresh is disabled or the ad list is null or
        // empty.
        this.headerView.setVisibility(8);
    }
}

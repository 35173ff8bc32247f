/*
 * Shows a titled, horizontally scrolling strip of products taken from the kids of one ad.
 * createView sets up the list with a height tied to the screen width, a horizontal layout manager,
 * spacing decoration and a ProductSlideAdapter, then hides the root until data arrives. bindAds
 * uses only the first ad of the list. It hands that ad to the adapter only when it has at least
 * four kids, and fills the title and subtitle with fallbacks.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter.ProductSlideAdapter;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;

import java.util.List;

public class ProductSlideHeader extends BaseHeader{
    @ViewInject
    private LinearLayout rootLayout;
    @ViewInject
    private LinearLayout dividerLayout;
    @ViewInject
    private TextView titleView;
    @ViewInject
    private TextView descView;
    @ViewInject
    private RecyclerView productList;
    @ViewInject
    private ProductSlideAdapter productAdapter;

    public ProductSlideHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_product_slide, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        dividerLayout = (LinearLayout) view.findViewById(R.id.ll_header_divider);
        titleView = (TextView) view.findViewById(R.id.tv_header_title);
        descView = (TextView) view.findViewById(R.id.tv_header_desc);

        productList = (RecyclerView) view.findViewById(R.id.rv_header_product);
        // The list height is 266/750 of the screen width, e.g. 1080*266/750 = 383 px on a 1080 px
        // screen.
        int productListHeight = ScreenSizeUtil.getScreenWidth(context) * 266 / 750;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, productListHeight);
        productList.setLayoutParams(lp);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productList.setLayoutManager(layoutManager);

        int edgeSpacing = DisplayUtils.dip2px(11);
        int itemSpacing = DisplayUtils.dip2px(8);
        // 8 dp is passed as the gap between items and 11 dp as the gap at the list edges.
        productList.addItemDecoration(new EdgeSpacingDecoration(itemSpacing, edgeSpacing));

        productAdapter = new ProductSlideAdapter(context);
        productList.setAdapter(productAdapter);

        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> data) {

        if (!ListChecker.isValidList(data)) {
            hideAds();
            return;
        }

        Ads ads = data.get(0);
        // The first ad must carry a valid kids list with at least four entries; otherwise the
        // strip is hidden, so three or fewer products never show.
        if (ads == null || !ListChecker.isValidList(ads.mAdsKids) || ads.mAdsKids.size() < 4) {
            hideAds();
            return;
        }

        if (!TextUtils.isEmpty(ads.title)) {
            titleView.setText(ads.title);
        } else {
            titleView.setText("今日最热");
        }

        // An empty subtitle clears the text, so a subtitle from an earlier bind does not linger.
        if (!TextUtils.isEmpty(ads.subTitle)) {
            descView.setText(ads.subTitle);
        } else {
            descView.setText("");
        }

        // The adapter receives the whole ad and is told to redraw; afterwards only the divider and
        // the list are made visible.
        productAdapter.setAds(ads);
        productAdapter.notifyDataSetChanged();

        dividerLayout.setVisibility(View.VISIBLE);
        productList.setVisibility(View.VISIBLE);
    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatItemAds;
    }

    @Override
    protected void hideAds() {
        rootLayout.setVisibility(View.GONE);
    }
}

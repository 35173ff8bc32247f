/*
 * Turns a SubPageResult into the sub-page's views. onSuccess fills the carousel, title, promotion
 * image, hot brands, hot categories, big brands and selected shows in that order, writing straight
 * into the activity's package-visible fields and lists. Each section is shown or hidden from its
 * own part of the response. onError switches the empty view to a failed state with a retry, and
 * onComplete ends the pull-to-refresh animation. The activity creates one instance and reuses it
 * for every request.
 */
package com.valsaro.minebex.martshow.subpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SubPageResult;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/* 请求接口自定义实现 */
final class SubPageRequestListener implements RequestListener<SubPageResult> {

    /**
     * 外部类实例
     */
    final BrandSubPageActivity owner;

    SubPageRequestListener(BrandSubPageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SubPageResult data) {
        // A null result changes no view.
        if (null != data) {
            /* 轮播广告部分 */
            List<Ads> adsList = data.mAds;
            if (null != adsList && !adsList.isEmpty()) {
                owner.hasAds = true;
                // Cleared and refilled in place because LoopAdsAdapter holds this same list;
                // notifyDataSetChanged below makes the pager pick up the change.
                owner.ads.clear();
                owner.ads.addAll(adsList);
                /* 一个广告不需要显示indicator，隐藏掉． */
                if (adsList.size() == 1) {
                    owner.adIndicator.setVisibility(View.GONE);
                } else {
                    owner.adIndicator.setVisibility(View.VISIBLE);
                }
                // The circle count is set even when the indicator is hidden for a single ad.
                owner.adIndicator.setCircleCount(adsList.size());
                owner.adViewPager.setVisibility(View.VISIBLE);
                /* 根据第一张广告图的比例更新广告区域的高度 */
                if (adsList.get(0).height != 0 && adsList.get(0).width != 0) {
                    // The height follows the first ad's aspect ratio at full screen width: a 750 x
                    // 300 image on a 1080 px screen gives 300 * 1080 / 750 = 432 px. A zero width
                    // or height keeps the size set in onCreate.
                    int height = adsList.get(0).height * AppUtils3.getScreenWidth(owner) / adsList.get(0).width;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    owner.adViewPager.setLayoutParams(layoutParams);
                }
                owner.loopAdsAdapter.notifyDataSetChanged();
                // Schedules the first auto-advance five seconds after data arrives; the runnable
                // and BannerPageChangeListener handle rescheduling from then on.
                owner.handler.postDelayed(owner.autoScrollRunnable, 5000);
            } else {
                // With no ads, the carousel, its dots and the overlay banner are all hidden.
                owner.adViewPager.setVisibility(View.GONE);
                owner.adIndicator.setVisibility(View.GONE);
                owner.maskBannerImage.setVisibility(View.GONE);
            }
            /* 标题 */
            if (!TextUtils.isEmpty(data.mPageTitle)) {
                // An empty title leaves the action-bar title as it was; onCreate set it blank.
                if (owner.mActionBar != null) {
                    owner.mActionBar.setTitle(data.mPageTitle);
                }
            }

            /* 优质好品部分 */
            if (null != data.mAdsModulePromotion) {
                List<Ads> promotionAds = data.mAdsModulePromotion;
                if (promotionAds.size() != 0) {
                    Ads promotionAd = promotionAds.get(0);
                    // Only the first promotion ad is used, and only when it reports a positive
                    // size. Its height is scaled to screen width, so a 750 x 200 image on 1080 px
                    // becomes 288 px.
                    if (promotionAd.width > 0 && promotionAd.height > 0) {
                        owner.goodQualityImage.setVisibility(View.VISIBLE);
                        int width = AppUtils3.getScreenWidth(owner);
                        int height = promotionAd.height * width / promotionAd.width;
                        owner.goodQualityImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                        ImageLoader.with(owner)
                                .load(promotionAd.img)
                                .centerCrop()
                                .into(owner.goodQualityImage);
                        // Clicking the image opens that ad through AdClickListener.
                        owner.goodQualityImage.setOnClickListener(new AdClickListener(owner, promotionAd));
                    }
                }
            } else {
                // Only a missing list hides the image; an empty list or an unsized first ad leaves
                // its visibility unchanged.
                owner.goodQualityImage.setVisibility(View.GONE);
            }
            /* hot 品牌部分 */
            if (data.mBrandMartShow != null) {
                // The empty view is hidden as soon as a hot-brand section exists, before the
                // selected shows are examined.
                owner.emptyView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.mBrandMartShow.mTitle)) {
                    owner.hotBrandHeader.setText(data.mBrandMartShow.mTitle);
                } else {
                    // A blank title hides the header container only; the brand rows are handled
                    // separately below.
                    owner.hotBrandViewPageContainer.setVisibility(View.GONE);
                }
                List<MartShow> items = data.mBrandMartShow.mBrandMartShowItems;
                if (items != null && items.size() > 0) {
                    owner.hotBrandContainer.setVisibility(View.VISIBLE);
                    List<MartShow> fillList = new ArrayList<>();
                    // At most 40 brands are passed on, which fillHotBrands lays out as up to 20
                    // rows of two.
                    int size = items.size() > 40 ? 40 : items.size();
                    for (int i = 0; i < size; i++) {
                        fillList.add(items.get(i));
                    }
                    owner.fillHotBrands(fillList);
                } else {
                    owner.hotBrandContainer.setVisibility(View.GONE);
                    owner.hotBrandViewPageContainer.setVisibility(View.GONE);
                }
            }else {
                owner.hotBrandContainer.setVisibility(View.GONE);
                owner.hotBrandViewPageContainer.setVisibility(View.GONE);
            }
            /* 热门分类部分 */
            if (data.mHotCid != null) {
                owner.hotKindLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.mHotCid.mTitle)) {
                    owner.hotKindTitle.setVisibility(View.VISIBLE);
                    owner.hotKindTitle.setText(data.mHotCid.mTitle);
                } else {
                    owner.hotKindTitle.setVisibility(View.GONE);
                }
                if (data.mHotCid.mCateLists != null && data.mHotCid.mCateLists.size() > 0) {
                    owner.hotKindContainer.setVisibility(View.VISIBLE);
                    // Each category becomes an Ads with only title, target and img set, so it can
                    // go through HotCategoryClickListener and AdRouter like an ad.
                    List<Ads> items = new ArrayList<>();
                    for (int i = 0; i < data.mHotCid.mCateLists.size(); i++) {
                        Ads item = new Ads();
                        item.title = data.mHotCid.mCateLists.get(i).mName;
                        item.target = data.mHotCid.mCateLists.get(i).mLink;
                        item.img = data.mHotCid.mCateLists.get(i).mImg;
                        items.add(item);
                    }
                    // Old rows are removed first, so a refresh rebuilds the grid instead of
                    // appending to it.
                    owner.hotKindContainer.removeAllViews();
                    final int hotCategoryColumnCount = 4;
                    int skipSize = hotCategoryColumnCount;

                    /* 分成4个一组，批量处理 */
                    int size = items.size();
                    // Rows step by four: 10 categories make rows starting at 0, 4 and 8, and the
                    // last row holds min(4, 10 - 8) = 2 images.
                    for (int i = 0; i < size; i = i + skipSize) {
                        final Ads ad = items.get(i);
                        // Cells are 165/750 of the screen wide, 1080 * 165 / 750 = 237 px on a
                        // 1080 px screen. The row height comes from the row's first item, using
                        // its own ratio spread across four columns or a 200:165 fallback: 1080 *
                        // 200 / 660 = 327 px.
                        int width = owner.screenWidth * 165 / 750;
                        int height;
                        if (ad.height != 0 && ad.width != 0) {
                            height = ad.height * owner.screenWidth / (ad.width * hotCategoryColumnCount);
                        } else {
                            height = owner.screenWidth * 200 / (165 * hotCategoryColumnCount);
                        }
                        LinearLayout horizontalLinearLayout = new LinearLayout(owner);
                        horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        /* 最后一组可能不足一整行 */
                        int currentLoopCount = Math.min(skipSize, size - i);
                        for (int j = 0; j < currentLoopCount; j++) {
                            final int index = i + j;//真实的索引。
                            final Ads ad2 = items.get(index);
                            ImageView imageView = new ImageView(owner);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//fit_center:会按比例显示图片，而不充满整个窗口；fit_xy:会充满整个窗口
                            /* 根据image的比例，实时调整height。 */
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                            /*设置距离其他的height*/
                            if (j == 0) {
                                // The first cell in a row has no left margin and later cells get 9
                                // dp, so gaps fall only between images; every cell gets 9 dp
                                // below.
                                layoutParams.setMargins(0, 0, 0, AppUtils3.dpToPx(owner, 9));
                            } else {
                                layoutParams.setMargins(AppUtils3.dpToPx(owner, 9), 0, 0, AppUtils3.dpToPx(owner, 9));
                            }
                            imageView.setLayoutParams(layoutParams);
                            // Passing j as position and i as index lets the listener report the
                            // absolute index j + i.
                            imageView.setOnClickListener(new HotCategoryClickListener(owner, j, i, ad2));
                            horizontalLinearLayout.addView(imageView);
                            // A cell without an image URL stays blank but is still clickable.
                            if (!TextUtils.isEmpty(ad2.img)) {
                                ImageLoader.with(owner).load(ad2.img)
                                        .into(imageView);
                            }
                        }
                        owner.hotKindContainer.addView(horizontalLinearLayout);
                    }
                } else {
                    owner.hotKindContainer.setVisibility(View.GONE);
                }

            } else {
                owner.hotKindLayout.setVisibility(View.GONE);
            }

            /* 大品牌的 Rows. */
            if (data.mBigBrand != null) {
                if (!TextUtils.isEmpty(data.mBigBrand.mTitle)) {
                    owner.bigBrandTitle.setVisibility(View.VISIBLE);
                    owner.bigBrandTitle.setText(data.mBigBrand.mTitle);
                } else {
                    owner.bigBrandTitle.setVisibility(View.GONE);
                }
                if (data.mBigBrand.mBigBrandItems != null && data.mBigBrand.mBigBrandItems.size() > 0) {
                    owner.bigBrandLayout.setVisibility(View.VISIBLE);
                    // Refilled in place because BrandBandAdapter holds this same list;
                    // showBigBrands then pushes it to the pager and resizes the pager.
                    owner.bigBrandItems.clear();
                    owner.bigBrandItems.addAll(data.mBigBrand.mBigBrandItems);
                    owner.showBigBrands();
                } else {
                    // An empty item list also hides the title, even one made visible just above.
                    owner.bigBrandLayout.setVisibility(View.GONE);
                    owner.bigBrandTitle.setVisibility(View.GONE);
                }
            }else {
                owner.bigBrandLayout.setVisibility(View.GONE);
                owner.bigBrandTitle.setVisibility(View.GONE);
            }

            /* 精选部分 */
            if (data.mSelectedShow != null) {
                if (!TextUtils.isEmpty(data.mSelectedShow.mTitle)) {
                    owner.brandContainerHeader.setText(data.mSelectedShow.mTitle);
                } else {
                    // A blank title hides the header text, but the items are still listed.
                    owner.brandContainerHeader.setVisibility(View.GONE);
                }
                if (data.mSelectedShow.mSelectedShowItems != null && data.mSelectedShow.mSelectedShowItems.size() > 0) {
                    // Old rows are cleared before the new batch is added, so a refresh replaces
                    // the list.
                    owner.selectedShowAdapter.clear();
                    int imgWidth = data.mImgWidth;
                    int imgHeight = data.mImgHeight;
                    // Both image dimensions must be non-zero before they overwrite the adapter's
                    // spanCount and columnCount.
                    if (imgWidth != 0 && imgHeight != 0) {
                        owner.selectedShowAdapter.spanCount = imgWidth;
                        owner.selectedShowAdapter.columnCount = imgHeight;
                    }
                    owner.selectedShowAdapter.addItems(data.mSelectedShow.mSelectedShowItems);
                } else {
                    // With no items, the empty view switches to a not-found state with a button
                    // that opens the main tab.
                    owner.emptyView.reset(R.drawable.empty_404,
                            R.string.no_recom, -1, R.string.go_to_home, new GoHomeClickListener(this));
                }
            } else {
                owner.emptyView.reset(R.drawable.empty_404,
                        R.string.no_recom, -1, R.string.go_to_home, new GoHomeFallbackListener(this));
            }
            // Runs for every non-null result, whichever branches were taken, and then tells the
            // load-more list that the current load is over.
            owner.selectedShowAdapter.notifyDataSetChanged();
            ((AutoLoadMoreListView.LoadMoreListView) owner.listView.getRefreshableView()).onLoadMoreCompleted();
        }
    }

    @Override
    public void onError(Exception e) {
        // The failed state's retry restarts the request and immediately switches back to the
        // fetching state.
        owner.emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.loadData();
                owner.emptyView.resetAsFetching();
            }
        });
        ToastUtils.showShortToast("获取失败");
    }

    @Override
    public void onComplete() {
        // Ends the pull-to-refresh indicator started by a swipe.
        owner.listView.onRefreshComplete();
    }
}

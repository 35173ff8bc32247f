/*
 * Shows a second-level shopping page for the subpage id passed in the "subpageId" intent extra.
 * loadBrandSubpage sends one request, and requestCallback fills each header section from the
 * SubPageResult: a looping ad banner with an auto-scroll timer, a promotion image, a hot-category
 * grid, a paged big-brand grid, a list of brand pairs and featured shows, and tabbed product
 * fragments with a sort popup. The lists handed to adapters (ads, brandShows, sortObjects,
 * listItems) are shared by reference and refilled in place on each response. Pull-to-refresh and
 * the error view's retry button both go back through loadBrandSubpage.
 */
package com.valsaro.minebex.martshow.subchannel;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.LoopAdsAdapter;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.BrandMartShow;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SelectedShow;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SubPageResult;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.Tab;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.TabsSortObject;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.common.ListViewUtil;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.subchannel.adapter.SubChannelAdapter;
import com.valsaro.minebex.martshow.subchannel.model.MartShowPair;
import com.valsaro.minebex.martshow.subchannel.model.TitleItem;
import com.valsaro.minebex.martshow.subpage.BrandSecondPageFragment;
import com.valsaro.minebex.martshow.subpage.MartShowSubPageBrandFragment;
import com.valsaro.minebex.martshow.subpage.adapter.AdsBannerManager;
import com.valsaro.minebex.martshow.subpage.model.FeaturedBrandModel;
import com.valsaro.minebex.martshow.subpage.request.GetBrandSubpageRequest;
import com.valsaro.minebex.martshow.subpage.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomTabLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级页
 */
@Router(value = {"bb/martshow/subpage", "martshow_subpage"}, transfer = "desc=>subpageId", bundleName = "MartShow")
@PageTrack(name="二级分类页", enable=true)
public class BrandSecondPageActivity extends BaseSwipeBackActivity {

    // Receives the page title from mPageTitle, and its measured height is subtracted when the gray
    // overlay behind the sort popup is sized.
    HBTopbar topBar;
    @ViewInject
    PullToRefreshViewPagerScrollView refreshLayout;
    @ViewInject
    EmptyView emptyView;

    @ViewInject
    ViewPagerScrollView scrollView;
    // Lives inside the inflated header view, which is itself placed in the pull-to-refresh scroll
    // view, so its height is fitted to its rows after every refill.
    ListView subChannelListView;
    SubChannelAdapter subChannelAdapter;
    // Mixed row list shared with SubChannelAdapter: it holds TitleItem headings, MartShowPair rows
    // and the raw itemShows or bannerShows objects of featured entries, in page order; it is
    // cleared and rebuilt on each successful response.
    List<Object> listItems;

    @ViewInject
    private LayoutInflater inflater;

    @ViewInject
    CustomTabLayout tabLayout;
    @ViewInject
    ViewPagerAnalyzer tabViewPager;
    @ViewInject
    RelativeLayout tabContainer;

    // Created lazily on the first tap of the sort button and then reused; rv, sortAdapter and
    // sORHView are built at the same moment, so they are null until then.
    PopupWindow sortPopup;
    @ViewInject
    RelativeLayout tabOpenButton;
    @ViewInject
    ImageView arrowOpen;
    @ViewInject
    View grayBackground;
    View sORHView;
    RecyclerView rv;
    SortAdapter sortAdapter;

    // Cached once in onCreate; the hot-category grid sizes itself from this value, while the ad
    // and promotion blocks query the screen width again.
    int screenWidth;


    private GetBrandSubpageRequest brandRequest;


    @ViewInject
    AdViewPager adViewPager;
    @ViewInject
    LoopAdsAdapter adsAdapter;
    @ViewInject
    CirclePageIndicator adIndicator;
    boolean hasAds;
    // Read by TabPagerAdapter for its page count and titles; it is refilled in place before a new
    // TabPagerAdapter is attached.
    List<Tab> tabs = new ArrayList<>();
    // Backing list of LoopAdsAdapter, refilled in place so the adapter keeps the same reference
    // and only needs notifyDataSetChanged.
    List<Ads> ads = new ArrayList<>();
    ImageView promotionImage;
    FrameLayout bandContainer;
    CirclePageIndicator brandIndicator;
    MartShowPagerAdapter brandPagerAdapter;
    // Shared with brandPagerAdapter; refilling it and calling notifyDataSetChanged repages the
    // big-brand grid at nine shows per page.
    List<MartShow> brandShows = new ArrayList<>();
    // Final and shared with SortAdapter, so clear and addAll on a new response change what the
    // popup lists without building a new adapter.
    final List<TabsSortObject> sortObjects = new ArrayList<>();

    @ViewInject
    LinearLayout bigBrandLayout;
    TextView bigBrandTitle;

    @ViewInject
    LinearLayout hotKindLayout;
    @ViewInject
    TextView hotKindTitle;
    @ViewInject
    LinearLayout hotKindList;

    @ViewInject
    RelativeLayout headerViewPageLayout;
    @ViewInject
    TextView headerViewPageTitle;

    // Handles every response of GetBrandSubpageRequest, from first load, pull-to-refresh and retry
    // alike, so each branch must both show a section and hide it again when a later response omits
    // it.
    private RequestListener<SubPageResult> requestCallback = new RequestListener<SubPageResult>() {
        @Override
        public void onSuccess(final SubPageResult result) {
            // A null result shows the empty state; its button opens the main tab and closes this
            // page.
            if(result==null){
                emptyView.resetAsEmpty(R.string.no_mart_show_item, R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //主tab页
                        BrandShowRouter.openMainTab(BrandSecondPageActivity.this);
                        finish();
                    }
                });
                return;
            }

            // The page counts as empty when every one of these seven sections is null or holds no
            // items; mAdsHasChild is not part of this check, so a response carrying only those
            // banners still shows the empty state.
            if((result.mAds == null || result.mAds.isEmpty())
                    && (result.mAdsModulePromotion == null || result.mAdsModulePromotion.isEmpty())
                    && (result.mHotCid == null || (result.mHotCid.mCateLists == null || result.mHotCid.mCateLists.isEmpty()))
                    && (result.mBigBrand == null || (result.mBigBrand.mBigBrandItems == null || result.mBigBrand.mBigBrandItems.isEmpty()))
                    && (result.mBrandMartShow == null || (result.mBrandMartShow.mBrandMartShowItems == null || result.mBrandMartShow.mBrandMartShowItems.isEmpty()))
                    && (result.mSelectedShow == null || (result.mSelectedShow.featuredBrandItems == null || result.mSelectedShow.featuredBrandItems.isEmpty()))
                    && (result.mOptimalItem == null || (result.mOptimalItem.mTabs == null || result.mOptimalItem.mTabs.isEmpty()))
            ){
                emptyView.resetAsEmpty(R.string.no_mart_show_item, R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //主tab页
                        BrandShowRouter.openMainTab(BrandSecondPageActivity.this);
                        finish();
                    }
                });
                return;
            }else{
                emptyView.setVisibility(View.GONE);
            }

            // Clearing listItems first means the brand-pair and featured-show rows added below
            // always replace, not append to, the previous response's rows.
            if (result != null) {
                listItems.clear();

                final List<Ads> loopAds = result.mAds;
                // The ad list is copied into the shared ads list; with exactly one ad the dot
                // indicator is hidden, and with two or more it shows one dot per ad.
                if(loopAds!=null&&!loopAds.isEmpty()){
                    hasAds=true;
                    ads.clear();
                    ads.addAll(loopAds);
                    if (loopAds.size() == 1) {
                        adIndicator.setVisibility(View.GONE);
                    } else {
                        adIndicator.setVisibility(View.VISIBLE);
                    }
                    adIndicator.setCircleCount(loopAds.size());
                    adViewPager.setVisibility(View.VISIBLE);


                    // Rescales the banner to the first ad's aspect ratio in integer pixels, e.g. a
                    // 750x300 ad on a 1080-pixel screen gives 1080*300/750 = 432; if either
                    // dimension is 0 the default height set in onCreate stays.
                    if (loopAds.get(0).height != 0 && loopAds.get(0).width != 0) {
                        int screenWidth = AppUtils3.getScreenWidth(BrandSecondPageActivity.this);
                        int height = (int) ((screenWidth * loopAds.get(0).height) / loopAds.get(0).width);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                        adViewPager.setLayoutParams(lp);
                    }
                    // After the adapter is notified, the auto-scroll task is posted;
                    // autoScrollTask removes every pending copy of itself each time it runs, so
                    // repeated successes leave at most one queued after its next run.
                    adsAdapter.notifyDataSetChanged();

                    // 开启轮询
                    handler.postDelayed(autoScrollTask, AUTO_PLAY_TIME);

                }else{
                    adViewPager.setVisibility(View.GONE);
                    adIndicator.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(result.mPageTitle)) {
                    topBar.setTitle(result.mPageTitle);
                }

                // Uses only the first promotion ad, and only when it has positive width and
                // height; the image spans the screen width and its height keeps the ad's ratio,
                // computed in integers like the banner above.
                if (result.mAdsModulePromotion != null){
                    final Ads promotionAd = result.mAdsModulePromotion.size() != 0 ? result.mAdsModulePromotion.get(0) : null;
                    if(null != promotionAd && promotionAd.width > 0 && promotionAd.height > 0){
                        promotionImage.setVisibility(View.VISIBLE);
                        int width = AppUtils3.getScreenWidth(BrandSecondPageActivity.this);
                        int height = (int) ((width * promotionAd.height) / promotionAd.width);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                        promotionImage.setLayoutParams(lp);
                        ImageLoader.getInstance(BrandSecondPageActivity.this).load(promotionAd.img).centerCrop().into(promotionImage);
                        promotionImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdRouter.openAd(promotionAd, BrandSecondPageActivity.this);
                            }
                        });
                    }
                }else{
                    promotionImage.setVisibility(View.GONE);
                }

                // Hot categories are turned into Ads objects carrying name, link and image, so the
                // grid can reuse AdRouter.openAd for clicks.
                if (result.mHotCid != null){
                    hotKindLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(result.mHotCid.mTitle)){
                        hotKindTitle.setVisibility(View.VISIBLE);
                        hotKindTitle.setText(result.mHotCid.mTitle);
                    }else{
                        hotKindTitle.setVisibility(View.GONE);
                    }
                    if (result.mHotCid.mCateLists != null && result.mHotCid.mCateLists.size() > 0) {
                        hotKindList.setVisibility(View.VISIBLE);
                        List<Ads> adList = new ArrayList<>();
                        for (int i = 0 ; i < result.mHotCid.mCateLists.size() ; i++ ){
                            Ads ad = new Ads();
                            ad.title = result.mHotCid.mCateLists.get(i).mName;
                            ad.target = result.mHotCid.mCateLists.get(i).mLink;
                            ad.img = result.mHotCid.mCateLists.get(i).mImg;
                            adList.add(ad);
                        }

                        // Old rows are removed first because the grid is rebuilt from scratch on
                        // each response.
                        hotKindList.removeAllViews();
                        final BrandSecondPageActivity activity = BrandSecondPageActivity.this;
                        final int pictureItemCount = 4;// 一行显示多少个item
                        int screenWidth = activity.screenWidth;
                        // Integer sizing, e.g. with screenWidth 1080: picWidth = 1080*165/750 =
                        // 237 and picHeight = 1080*200/660 = 327; both truncate toward zero.
                        int picWidth = screenWidth * 165 / 750;
                        int picHeight = (int) (screenWidth * 200 / (pictureItemCount * 165));
                        final int itemCount = adList.size();
                        // Steps through the list four at a time, one horizontal LinearLayout per
                        // row, e.g. 10 categories give rows starting at 0, 4 and 8, the last
                        // holding only two images.
                        for (int i = 0; i < itemCount; i += pictureItemCount) {
                            // 获取第一个广告，
                            final Ads ad = adList.get(i);
                            int adImg_h = picHeight;
                            // The row height comes from the first ad of the row only, so every
                            // image in a row shares it; when that ad has a zero width or height
                            // the default picHeight is used.
                            if (ad.height != 0 && ad.width != 0) {
                                adImg_h = screenWidth * ad.height / (ad.width * pictureItemCount);
                            }

                            LinearLayout hl = new LinearLayout(activity);
                            hl.setOrientation(LinearLayout.HORIZONTAL);
                            for (int j = 0; j < pictureItemCount; j++) {// 一行
                                final int position = i+j;
                                // Stops filling the final row once the flat index passes the last
                                // category, so a partial row is left short instead of padded.
                                if (position >= itemCount) {
                                    break;
                                }
                                final Ads ad1 = adList.get(position);
                                // 添加Ad图
                                final ImageView boxImg = new ImageView(activity);
                                LinearLayout.LayoutParams layoutS = new LinearLayout.LayoutParams(picWidth, adImg_h);
                                String img = ad1.img;
                                // Only the first image in a row has no left margin; each image
                                // gets a 9 dp bottom margin to separate rows.
                                if(j==0){
                                    layoutS.setMargins(0, 0, 0, AppUtils3.dpToPx(activity, 9f));
                                }else{
                                    layoutS.setMargins(AppUtils3.dpToPx(activity, 9f), 0, 0, AppUtils3.dpToPx(activity, 9f));
                                }
                                boxImg.setLayoutParams(layoutS);
                                // Captures the flat position and the category's target and title
                                // in an analytics event before routing the tap through AdRouter.
                                boxImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String, Object> arg = new HashMap<String, Object>();
                                        arg.put("position", position);
                                        arg.put("target", ad1.target);
                                        arg.put("title", ad1.title);
                                        activity.analyse("热门分类_点击", arg);

                                        AdRouter.openAd(ad1, activity);
                                    }
                                });
                                hl.addView(boxImg);
                                if(!TextUtils.isEmpty(img)) {
                                    ImageLoader.getInstance(activity).load(img).into(boxImg);
                                }
                            }
                            activity.hotKindList.addView(hl);
                        }
                    }else{
                        hotKindList.setVisibility(View.GONE);
                    }
                }else{
                    hotKindLayout.setVisibility(View.GONE);
                }
                // The title alone decides visibility first; a non-empty item list then makes the
                // layout visible again even when the title hid it.
                if(result.mBigBrand!=null){
                    if (!TextUtils.isEmpty(result.mBigBrand.mTitle)) {
                        bigBrandTitle.setVisibility(View.VISIBLE);
                        bigBrandLayout.setVisibility(View.VISIBLE);
                        bigBrandTitle.setText(result.mBigBrand.mTitle);
                    }else{
                        bigBrandTitle.setVisibility(View.GONE);
                        bigBrandLayout.setVisibility(View.GONE);
                    }
                    if (result.mBigBrand.mBigBrandItems != null && result.mBigBrand.mBigBrandItems.size() > 0) {
                        bigBrandLayout.setVisibility(View.VISIBLE);
                        brandShows.clear();
                        brandShows.addAll(result.mBigBrand.mBigBrandItems);
                        final BrandSecondPageActivity activity = BrandSecondPageActivity.this;
                        activity.bandContainer.setVisibility(View.VISIBLE);
                        final MartShowPagerAdapter pagerAdapter = activity.brandPagerAdapter;
                        final List<MartShow> shows=activity.brandShows;
                        // Turning pagingEnabled on makes getItemPosition return POSITION_NONE, so
                        // notifyDataSetChanged re-instantiates every page and pushes its fresh
                        // nine-item slice.
                        if (shows != null && !shows.isEmpty()) {
                            pagerAdapter.pagingEnabled = true;
                            pagerAdapter.shows = shows;
                            pagerAdapter.notifyDataSetChanged();
                        }
                        // Posted so the pager height is set after the current layout pass; 83 dp
                        // per row of three: up to 3 shows give one row plus 6 dp, more than 9 give
                        // three rows plus 28 dp, otherwise ceil(n/3) rows plus 6 dp, e.g. 7 shows
                        // make 3 rows.
                        activity.bandContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                final int h = AppUtils3.dpToPx(activity, 83f);
                                FrameLayout.LayoutParams lp;

                                if (activity.brandShows.size() <= 3) {
                                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h+AppUtils3.dpToPx(activity, 6f));
                                } else if (activity.brandShows.size() > 9) {
                                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h * 3+AppUtils3.dpToPx(activity, 28f));
                                } else {
                                    int row = (int) Math.ceil(activity.brandShows.size() / 3f);
                                    lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h * row+AppUtils3.dpToPx(activity, 6f));
                                }
                                activity.bandPager.setLayoutParams(lp);
                            }
                        });

                        // One indicator dot per nine-show page, e.g. 10 shows give ceil(10/9) = 2
                        // visible dots; a single page hides the dots with INVISIBLE, which keeps
                        // their space.
                        int page = (int) Math.ceil(activity.brandShows.size() / 9f);
                        if (page > 1) {
                            activity.brandIndicator.setVisibility(View.VISIBLE);
                            activity.brandIndicator.setCircleCount(page);
                        } else {
                            activity.brandIndicator.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        bigBrandLayout.setVisibility(View.GONE);
                        bigBrandTitle.setVisibility(View.GONE);
                    }
                }else{
                    bigBrandLayout.setVisibility(View.GONE);
                    bigBrandTitle.setVisibility(View.GONE);
                }
                // At least two shows are needed to form a pair; when the section qualifies, a
                // heading falls back to a fixed text if mTitle is empty.
                if (result.mBrandMartShow != null && result.mBrandMartShow.mBrandMartShowItems != null
                        && result.mBrandMartShow.mBrandMartShowItems.size() >= 2) {
                    final BrandMartShow show = result.mBrandMartShow;
                    final String title = TextUtils.isEmpty(show.mTitle) ? "畅销品牌" : show.mTitle;
                    TitleItem titleItem = new TitleItem(title);
                    listItems.add(titleItem);
                    final List<MartShow> items = show.mBrandMartShowItems;
                    // Pairs items (0,1), (2,3) and so on, with the pair's start index; an odd
                    // trailing item is dropped, e.g. 5 shows give two pairs and the fifth is not
                    // shown.
                    for (int i = 0; i< items.size(); i+=2) { //每2个添加到一个Item中
                        if (i + 1 >= items.size()) break; // 如果item只剩下一个，不满足一个pair
                        MartShowPair pair = new MartShowPair(items.get(i), items.get(i + 1), i );
                        listItems.add(pair);
                    }
                }

                if (result.mSelectedShow != null && result.mSelectedShow.featuredBrandItems != null
                        && !result.mSelectedShow.featuredBrandItems.isEmpty()) {
                    final SelectedShow show = result.mSelectedShow;
                    final String title = TextUtils.isEmpty(show.mTitle) ? "精选专场" : show.mTitle;
                    TitleItem titleItem = new TitleItem(title);
                    listItems.add(titleItem);
                    // Only the two recognized type strings add a row; any other model type is
                    // skipped without a placeholder.
                    for (FeaturedBrandModel model : show.featuredBrandItems) {
                        if ("compact_item_show".equals(model.type)) {
                            listItems.add(model.itemShows);
                        } else if ("compact_banner_show".equals(model.type)) {
                            listItems.add(model.bannerShows);
                        }
                    }
                }

                if(result.mOptimalItem!=null){
                    if(!TextUtils.isEmpty(result.mOptimalItem.mTitle)){
                        headerViewPageLayout.setVisibility(View.VISIBLE);
                        headerViewPageTitle.setText(result.mOptimalItem.mTitle);
                    }else{
                        headerViewPageLayout.setVisibility(View.GONE);
                    }
                    // More than three tabs use tab mode 0, otherwise mode 1; a new TabPagerAdapter
                    // is attached on every response, so its fragments are created afresh through
                    // getItem.
                    if(result.mOptimalItem.mTabs!=null&&result.mOptimalItem.mTabs.size()>0){
                        tabContainer.setVisibility(View.VISIBLE);
                        tabs.clear();
                        tabs.addAll(result.mOptimalItem.mTabs);
                        if(tabs.size()>3){
                            tabLayout.setTabMode(0);
                        }else{
                            tabLayout.setTabMode(1);
                        }
                        tabViewPager.setVisibility(View.VISIBLE);
                        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
                        tabViewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(tabViewPager);
                    }else{
                        headerViewPageLayout.setVisibility(View.GONE);
                        tabContainer.setVisibility(View.GONE);
                        adViewPager.setVisibility(View.GONE);
                    }
                    // sortObjects is cleared even when the new response has no sort options, and
                    // the open button is only shown when options exist.
                    sortObjects.clear();
                    if(result.mOptimalItem.mTabsSortObjs!=null&&result.mOptimalItem.mTabsSortObjs.size()>0){
                        sortObjects.addAll(result.mOptimalItem.mTabsSortObjs);
                        tabOpenButton.setVisibility(View.VISIBLE);
                    }else{
                        tabOpenButton.setVisibility(View.GONE);
                    }
                    findViewById(R.id.sub_channel_divider_below_tab).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.sub_channel_divider_below_tab).setVisibility(View.GONE);
                    tabOpenButton.setVisibility(View.GONE);
                    headerViewPageLayout.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.GONE);
                    tabViewPager.setVisibility(View.GONE);
                }
                // Banners with children are rebuilt only when the new list is valid; otherwise
                // whatever the manager showed before stays on screen.
                if (Conditions.isListValid(result.mAdsHasChild)) {
                    adsHasChildAdapter.clear();
                    adsHasChildAdapter.addAds(result.mAdsHasChild);
                    adsHasChildAdapter.rebuild();
                }

                // Notified after all rows are added so the list adapter sees the full new
                // listItems, and the height fit runs on those rows.
                subChannelAdapter.notifyDataSetChanged();
                ListViewUtil.fitListViewHeight(subChannelListView);
            }
        }

        @Override
        public void onComplete(){
            // Stops the pull-to-refresh indicator once the request ends.
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            // The failed state's retry button reloads and switches the view back to its fetching
            // state; a short toast also reports the failure.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadBrandSubpage();
                    emptyView.resetAsFetching();
                }
            });
            ToastUtils.showShortToast("获取失败");
        }
    };

    private LinearLayout adsHasChildContainer;
    // Fills adsHasChildContainer from mAdsHasChild on each response, through clear, addAds and
    // rebuild in that order.
    AdsBannerManager adsHasChildAdapter;

    private String subpageId;
    private String requestParamOne;
    private String requestParamTwo;
    private String requestParamThree;

    // Any unfinished previous request is finished first, so only the newest request of a rapid
    // refresh or retry is kept running; every request shares requestCallback.
    public final void loadBrandSubpage() {
        if (brandRequest != null && !brandRequest.isFinished) {
            brandRequest.finish();
        }
        brandRequest = new GetBrandSubpageRequest().setSubpageId(this.subpageId);
        brandRequest.setRequestListener(requestCallback);

        addRequestToQueue(brandRequest);
    }

    // Builds the whole scrollable header in one inflated view, wires its adapters and listeners,
    // then adds it to the scroll view and starts the first load in fetching state.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_brand_secondpage);

        this.subpageId = this.getIntent().getStringExtra("subpageId");

        // listItems must exist before SubChannelAdapter is built, because the adapter keeps this
        // same list and onSuccess refills it.
        listItems = new ArrayList<>();
        subChannelAdapter = new SubChannelAdapter(this, listItems);

        topBar = (HBTopbar) findViewById(R.id.top_bar);
        refreshLayout = (PullToRefreshViewPagerScrollView) findViewById(R.id.sv_brand_second_page);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        scrollView = (ViewPagerScrollView) refreshLayout.getRefreshableView();
        inflater = LayoutInflater.from(this);
        // Inflated without a parent because it is added to the pull-to-refresh scroll view only at
        // the end of onCreate, after every child is wired.
        View view = inflater.inflate(R.layout.martshow_sub_channel_header, null);
        subChannelListView = (ListView) view.findViewById(R.id.sub_channel_listview);
        subChannelListView.setAdapter(subChannelAdapter);

        promotionImage = (ImageView) view.findViewById(R.id.iv_good_quality);

        adViewPager = (AdViewPager) view.findViewById(R.id.vp_second_page_loop);
        screenWidth = AppUtils3.getScreenWidth(this);
        // Default banner height before any ad sizes are known, e.g. 1080*300/750 = 432 pixels on a
        // 1080-pixel screen.
        int height = (int) ((screenWidth * 300) / 750);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        adViewPager.setLayoutParams(lp);
        adIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        adViewPager.setVisibility(View.GONE);
        adIndicator.setVisibility(View.GONE);
        adsHasChildContainer = (LinearLayout) view.findViewById(R.id.ll_ads_has_child_container);
        // The banner manager draws into adsHasChildContainer inside the header; onSuccess feeds it
        // later.
        adsHasChildAdapter = new AdsBannerManager(this, null, adsHasChildContainer);
        adsAdapter = new LoopAdsAdapter(this, ads);
        adViewPager.setAdapter(adsAdapter);
        adIndicator.setViewPager(adViewPager);
        adIndicator.setRadius(AppUtils3.dpToPx(this, 3.5f));
        adIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        adIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        adIndicator.setStrokeColor(getResources().getColor(R.color.alpha_white));
        adIndicator.setStrokeWidth(0);
        // Any page change, including one done by autoScrollTask, restarts the five-second timer,
        // so a manual swipe gets a full interval before the next automatic move.
        adIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //重置定时
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, AUTO_PLAY_TIME);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        hotKindLayout = (LinearLayout) view.findViewById(R.id.ll_hot_kind_layout);
        hotKindTitle = (TextView) view.findViewById(R.id.tv_hot_kind_title);
        hotKindList = (LinearLayout) view.findViewById(R.id.ll_hot_kind);

        bigBrandLayout = (LinearLayout) view.findViewById(R.id.ll_big_brand_view);
        bigBrandTitle = (TextView) view.findViewById(R.id.tv_big_brand_title);
        bandContainer = (FrameLayout) view.findViewById(R.id.fl_band_cantainer);
        bandContainer.setVisibility(View.GONE);
        bandPager = (ViewPager) view.findViewById(R.id.vp_band);
        brandIndicator = (CirclePageIndicator) view.findViewById(R.id.brand_indicator);
        // The pager adapter starts with the empty shared brandShows list and paging off, so it
        // shows no pages until onSuccess fills the list.
        brandPagerAdapter = new MartShowPagerAdapter(getSupportFragmentManager(), brandShows);
        bandPager.setAdapter(brandPagerAdapter);
        brandIndicator.setViewPager(bandPager);
        brandIndicator.setRadius(AppUtils3.dpToPx(this, 4f));
        brandIndicator.setFillColor(getResources().getColor(R.color.favor_red));
        brandIndicator.setPageColor(getResources().getColor(R.color.alpha_pressed));
        brandIndicator.setStrokeColor(getResources().getColor(R.color.alpha_pressed));
        brandIndicator.setStrokeWidth(0);

        headerViewPageLayout = (RelativeLayout) view.findViewById(R.id.rv_header_viewpage);
        headerViewPageTitle = (TextView) view.findViewById(R.id.tv_header_viewpage);

        tabLayout = (CustomTabLayout) view.findViewById(R.id.pager_tabs);
        tabViewPager = (ViewPagerAnalyzer) view.findViewById(R.id.viewpager);
        tabContainer = (RelativeLayout) view.findViewById(R.id.fl_tab_container);
        tabOpenButton = (RelativeLayout) view.findViewById(R.id.rl_tab_open);

        // Toggles the sort popup below the tab bar, turning the arrow up on open and down on
        // dismiss, and in every case scrolls the page so the tab bar sits at the top.
        tabOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow animations are rebuilt on each tap and the dismiss listener is re-set, so
                // the listener always holds this tap's animDown.
                arrowOpen.clearAnimation();
                final RotateAnimation animUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animUp.setFillAfter(true);
                animUp.setDuration(500);
                final RotateAnimation animDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animDown.setFillAfter(true);
                animDown.setDuration(500);

                if (sortPopup == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    sORHView = inflater.inflate(R.layout.martshow_layout_popup_second_page_tab, null, false);
                    sortAdapter = new SortAdapter(BrandSecondPageActivity.this, sortObjects);
                    sortAdapter.mOnItemClickListener = new ItemClickListeners.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // Converts the tapped row's layout position to an index into
                            // sortObjects by skipping the header row when the adapter has one.
                            int position = rv.getChildLayoutPosition(view) - (sortAdapter.hasHeader() ? 1 : 0);

                            HashMap<String, Object> arg = new HashMap<String, Object>();
                            arg.put("type", sortObjects.get(position).mDesc);
                            analyse("最优单品_排序点击", arg);

                            sortAdapter.selectedIndex = position;
                            sortAdapter.notifyDataSetChanged();
                            // instantiateItem returns the fragment of the current tab, which then
                            // reloads with the chosen sort methods and remembers the chosen index.
                            BrandSecondPageFragment fragment = (BrandSecondPageFragment)tabViewPager.getAdapter().instantiateItem(tabViewPager, tabViewPager.getCurrentItem());
                            fragment.updateTab(sortObjects.get(position).mMethods, position);
                            sortPopup.dismiss();
                        }
                    };
                    rv = (RecyclerView) sORHView.findViewById(R.id.choose_recyclerview);
                    rv.setLayoutManager(new LinearLayoutManager(BrandSecondPageActivity.this));
                    rv.setAdapter(sortAdapter);

                    sortPopup = new PopupWindow(sORHView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // Before showing, the highlighted row is taken from the current fragment's
                // tabIndex, so each tab keeps its own sort selection.
                if (tabViewPager != null && tabViewPager.getAdapter() != null) {
                    BrandSecondPageFragment fragment = (BrandSecondPageFragment) tabViewPager.getAdapter().instantiateItem(tabViewPager, tabViewPager.getCurrentItem());
                    final int tabIndex = fragment.tabIndex;
                    sortAdapter.selectedIndex = tabIndex;
                    sortAdapter.notifyDataSetChanged();

                    // Gives the list a fixed height of one 44 dp row plus one pixel per option,
                    // e.g. at 3 pixels per dp three options take (132+1)*3 = 399 pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppUtils3.dpToPx(AppGlobals.getApplication(), 44f) + 1) * sortObjects.size());
                    rv.setLayoutParams(params);
                    //为了使PopupWindow点击其他地方（含控件自己）能消失
                    sortPopup.setOutsideTouchable(true);
                    //控制是否能点击进popupWindow里，控件才可以点击
                    sortPopup.setFocusable(true);
                    sortPopup.setBackgroundDrawable(getResources().getDrawable(R.color.base_act_bg));
                    sortPopup.setAnimationStyle(R.style.WindowAnimation);
                    sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            grayBackground.setVisibility(View.GONE);
                            arrowOpen.startAnimation(animDown);
                        }
                    });

                    // A tap while the popup is open closes it; otherwise it opens below the tab
                    // container with the gray overlay shown behind it.
                    if (sortPopup.isShowing()) {
                        sortPopup.dismiss();
                        grayBackground.setVisibility(View.GONE);
                    } else {
                        arrowOpen.startAnimation(animUp);
                        PopupWindowUtils.showAsDropDown(BrandSecondPageActivity.this, sortPopup, tabContainer);
                        grayBackground.setVisibility(View.VISIBLE);
                    }
                }
                scrollView.smoothScrollTo(0, tabContainer.getTop());
            }
        });

        arrowOpen = (ImageView) view.findViewById(R.id.iv_arrow_open);
        grayBackground = view.findViewById(R.id.v_bg_gray);
        grayBackground.setVisibility(View.GONE);
        // Tapping the gray overlay dismisses the popup, whose dismiss listener then hides the
        // overlay and turns the arrow back.
        grayBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
            }
        });
        // Pull-to-refresh reloads the whole page through the same request path as the first load.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadBrandSubpage();
            }
        });

        // Posted so tabContainer and topBar have measured heights before the sizes below are
        // computed from them.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                View view = BrandSecondPageActivity.this.getWindow().getDecorView();
                view.getWindowVisibleDisplayFrame(rect);
                // The tab pager fills the screen height minus the tab bar, the top of the visible
                // window frame and a further 44 dp; the gray overlay fills the screen height minus
                // the top bar and that same frame top.
                tabViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - tabContainer.getHeight() - rect.top -AppUtils3.dpToPx(AppGlobals.getApplication(), 44f)));
                grayBackground.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - topBar.getHeight() - rect.top));
            }
        });

        // The header is added only now, after all of its children and listeners are set up.
        scrollView.addView(view);

        // The empty view shows its fetching state until onSuccess hides it or replaces it with the
        // empty or failed state.
        emptyView.resetAsFetching();
        loadBrandSubpage();

    }

    // Runs on focus gain and on focus loss alike, returning the pull-to-refresh view to its top
    // position each time.
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Reset the scroll position to the top.
        refreshLayout.scrollTo(0, 0);
    }

    // Builds one BrandSecondPageFragment per entry in tabs, passing that tab's id plus the three
    // request parameters as filters.
    class TabPagerAdapter extends AnalyseFragmentPagerAdapter {

        private BrandSecondPageActivity activity = BrandSecondPageActivity.this;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mTabName;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            BrandSecondPageFragment fragment = new BrandSecondPageFragment();
            fragment.setFilters(tabs.get(position).mTabId, requestParamOne, requestParamTwo, requestParamThree);
            // A newly created tab fragment resets the popup's highlight to the first sort option;
            // the popup later reads the current fragment's tabIndex before it opens.
            if (activity.sortAdapter != null) {
                activity.sortAdapter.selectedIndex = 0;
            }
            return fragment;
        }
    }

    ViewPager bandPager;

    // Splits brandShows into pages of nine shows each, one MartShowSubPageBrandFragment per page.
    final class MartShowPagerAdapter extends AnalyseFragmentPagerAdapter {

        boolean pagingEnabled;
        List<MartShow> shows;
        private int pageSize = 9;
        private BrandSecondPageActivity activity;

        public MartShowPagerAdapter(FragmentManager fm, List<MartShow> shows) {
            super(fm);
            activity = BrandSecondPageActivity.this;
            this.shows = shows;
        }

        /**
         * The fragment returned by the base class may be one created earlier for this position, so
         * when paging is on it is handed the current slice directly.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MartShowSubPageBrandFragment fragment = (MartShowSubPageBrandFragment) super.instantiateItem(container, position);
            if (pagingEnabled) {
                fragment.setThemeList(getPageItems(position));
            }
            return fragment;
        }

        /**
         * Returns shows from position*9 up to but excluding the lesser of (position+1)*9 and the
         * list size, e.g. with 20 shows page 1 covers 9 to 17 and page 2 covers 18 and 19.
         */
        private List<MartShow> getPageItems(int position) {
            List<MartShow> fragmentShows = new ArrayList<>(9);
            if (shows != null) {
                int end = (position + 1) * pageSize;
                if (end > shows.size()) end = shows.size();
                int start = 0;
                if (position != 0) {
                    start = position * pageSize;
                }
                for (int i = start; i < end; i++) {
                    fragmentShows.add(shows.get(i));
                }
            }
            return fragmentShows;
        }

        /**
         * POSITION_NONE tells ViewPager that every page changed, forcing instantiateItem to run
         * again after notifyDataSetChanged.
         */
        public int getItemPosition(Object object) {
            if (pagingEnabled) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * Rounds up to whole pages of nine: 0 shows give 0 pages, 9 give 1, 10 give 2.
         */
        @Override
        public int getCount() {
            if (shows != null) {
                return (int) Math.ceil(shows.size() / 9f);
            } else {
                return 0;
            }
        }

        /**
         * A new fragment receives its slice as a JSON string under "theme_band_list" in its
         * arguments.
         */
        @Override
        public Fragment getItem(int position) {
            MartShowSubPageBrandFragment fragment = new MartShowSubPageBrandFragment();
            Bundle bundle = new Bundle();
            bundle.putString("theme_band_list", GsonUtils.toJson3(getPageItems(position)));
            fragment.setArguments(bundle);
            return fragment;
        }
    }


    // 自动播放间隔时间， 单位毫秒
    static final int AUTO_PLAY_TIME = 5000;

    // Runs on the thread that creates the activity, so autoScrollTask touches adViewPager on that
    // same thread.
    Handler handler = new Handler();
    // Advances the banner one page every five seconds unless isPause is set, and reschedules
    // itself either way so the loop keeps going.
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                int c = adViewPager.getCurrentItem();
                adViewPager.setCurrentItem(c + 1);
            }
            // Removing before posting drops any extra pending copies of this task, keeping a
            // single timer.
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, AUTO_PLAY_TIME);//重置定时
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    // The timer is removed here because the task would otherwise keep reposting itself after the
    // page is gone.
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(autoScrollTask);
    }


    // Lists the sort options of sortObjects in the popup and highlights the row at selectedIndex,
    // which the activity sets before showing and after each choice.
    public class SortAdapter extends BaseRecyclerViewAdapter<TabsSortObject> {
        private BrandSecondPageActivity activity = BrandSecondPageActivity.this;
        // 选中的
        public int selectedIndex = 0;

        public SortAdapter(Context mContext, List<TabsSortObject> data) {
            super(mContext, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.martshow_item_second_page_tab, parent, false);
            return new MyViewHolder(v);
        }

        /**
         * The row matching selectedIndex shows its selected background and a red title; every
         * other row hides the background and uses the regular text color.
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final TabsSortObject ts = mData.get(position);
            if (position == selectedIndex) {
                ((MyViewHolder) holder).selectedBackground.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).titleView.setTextColor(activity.getResources().getColor(R.color.bg_red_ff4965));
            } else {
                ((MyViewHolder) holder).selectedBackground.setVisibility(View.GONE);
                ((MyViewHolder) holder).titleView.setTextColor(activity.getResources().getColor(R.color.text_main_66));
            }
            ((MyViewHolder) holder).titleView.setText(ts.mDesc);
        }

        /**
         * All sort rows share one layout, so a single view type is used.
         */
        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public int getDataItemCount() {
            return mData.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            View selectedBackground;

            public MyViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.tv_title);
                selectedBackground = view.findViewById(R.id.v_bg_choosed);
            }
        }
    }

}

/*
 * Shows a city-scoped family-travel home screen: a paged trip list under a header that holds an ad
 * carousel, two-column ad rows, a flipping hot-purchase ticker, a topic block and a list title.
 * The city id comes from the arguments, and loadData then fires several ad loads and the list page
 * request. Ad results arrive as AdEvent posts on the main thread, and list pages arrive through
 * the RequestListener built in createViewStrategy. The template's header and layout hooks fill the
 * fragment's view fields, which the event handler and binders then write into. Pull-to-refresh
 * reruns loadData.
 */
package com.valsaro.minebex.family.home.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.TopicAdapter;
import com.valsaro.minebex.family.home.adapter.TripListAdapter;
import com.valsaro.minebex.family.home.event.TitleIconEvent;
import com.valsaro.minebex.family.home.modle.FamilyHomeCityInfo;
import com.valsaro.minebex.family.home.modle.TravelItem;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.family.home.request.GetHomeListRequest;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalysePage
public class FamilyHomePageFragment extends FrameFragment {

    /**
     * Both are set in createLayout from the template's mPullRecycler and mRecycler and stay null
     * until then, which is why loadData checks recyclerView.
     */
    PullToRefreshRecyclerView pullRefreshRecycler;
    RecyclerView recyclerView;

    /**
     * Header views are assigned in createHeader; the ad event handler and the binders write into
     * them once the header exists.
     */
    AdsLoopView adsLoopView;
    ViewGroup aboveAdContainer;
    ViewGroup belowAdContainer;

    // 热买速报控件
    View remaiSuBaoLayout;
    ImageView remaiSuBaoIcon;
    /**
     * Holds one TextView per valid ticker entry; flipping is only started with two or more
     * children.
     */
    ViewFlipper remaiSuBaoFlipper;

    // 专题推荐
    View topicLayout;
    TextView topicTitle;
    TextView topicDesc;
    ViewGroup topicContainer;

    // 列表头
    View listHeadTitleContainer;
    TextView listHeadTitle;
    TextView listHeadDesc;

    // 样式
    int titleTextSize;
    /**
     * Resolved once in initResources and written into the ticker HTML as font colors;
     * titleTextSize is 13 dp converted to pixels.
     */
    int textColorDark;
    int textColorGray;

    /**
     * Measured in onCreateView; fillAdGroup derives ad image heights from it.
     */
    private int screenWidth;
    /**
     * Read from the "city_id" argument, 0 when absent; 0 skips the city ad loads and hides both
     * header ad containers, and every page request sends the current value.
     */
    int cityId;

    /**
     * Same object as the template's mListAdapter, kept so bindAds can reach it from outside the
     * template; null until the adapter is created.
     */
    TripListAdapter adapter;

    /**
     * Takes color, size and text, with a trailing space so the ticker's three parts stay apart.
     */
    private final String fontFormat = "<font color='%d' size='%d'>%s </font>";
    private final String priceFormat = "<B><font color='%d' size='%d'>￥%s</font></B>";
    /**
     * Added to durationMs for the ticker flip interval: 300 + 2000 = 2300 ms.
     */
    private final int delayMs = 2000;

    // 热买速报动画
    private final int durationMs = 300;
    private final int offsetPx = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = HBRouter.getInt(getArguments(), "city_id", 0);
        initResources();
    }

    private void initResources() {
        titleTextSize = UiUtils.dpToPx(getActivity(), 13);
        textColorDark = getResources().getColor(R.color.color_3d3d3d);
        textColorGray = getResources().getColor(R.color.color_8f8f8f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so AdEvent delivery spans the view's
        // lifetime, matching the header fields the handler touches.
        EventBus.getDefault().register(this);
        screenWidth = FamilyViewUtils.getScreenWidth(mApp);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called once the activity is created and again on each pull-to-refresh; reloads every ad
     * slot, asks the template for the list page, and jumps back to the top only when the list view
     * already exists.
     */
    public void loadData() {
        loadAds();
        pageRequest();

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Ids 179 and 368 load for every city; the two city ad ids come from
     * FamilyViewUtils.getCityInfo and load only for a nonzero city with known info. With city 0
     * the header ad containers are emptied and hidden, skipped if createHeader has not run yet.
     */
    private void loadAds() {
        AdsLoader.create(179).load();
        if (cityId != 0) {
            FamilyHomeCityInfo cityInfo = FamilyViewUtils.getCityInfo(cityId);
            if (cityInfo != null) {
                AdsLoader.create(cityInfo.cityAdsIdOne).load();
                AdsLoader.create(cityInfo.cityAdsIdTwo).load();
            }
        } else {
            if (aboveAdContainer != null) {
                aboveAdContainer.removeAllViews();
                aboveAdContainer.setVisibility(View.GONE);
            }

            if (belowAdContainer != null) {
                belowAdContainer.removeAllViews();
                belowAdContainer.setVisibility(View.GONE);
            }
        }
        AdsLoader.create(368).load();
    }

    /**
     * Routes each ad result by event.type: 179 to the carousel (hidden when empty), 358 to 366
     * even ids to the upper container, 359 to 367 odd ids to the lower one, 368 to the list
     * adapter; other types are ignored.
     */
    public void onEventMainThread(AdEvent event) {
        switch (event.type) {
            case 179:
                if (event.ads == null || event.ads.isEmpty()) {
                    adsLoopView.setVisibility(View.GONE);
                } else {
                    adsLoopView.setVisibility(View.VISIBLE);
                    adsLoopView.refreshData(event.ads);
                }
                break;
            case 358:
            case 360:
            case 362:
            case 364:
            case 366:
                // The last argument is image height per 750 of width; on a 1080 px screen 180
                // gives 259 px and 126 gives 181 px.
                fillAdGroup(event.ads, aboveAdContainer, R.layout.family_layout_home_ads_type_one, 180);
                break;
            case 359:
            case 361:
            case 363:
            case 365:
            case 367:
                fillAdGroup(event.ads, belowAdContainer, R.layout.family_layout_home_ads_type_two, 126);
                break;
            case 368:
                bindAds(event.ads);
                break;
        }
    }

    /**
     * 绑定广告位
     */
    private void bindAds(List<Ads> ads) {
        // Skips when the adapter isn't built yet or the list is empty, so an empty result keeps
        // any ads set earlier.
        if (adapter != null && !FamilyViewUtils.isEmpty(ads)) {
            adapter.setAds(ads);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 填充广告位组
     * @param ads 广告数据
     * @param container 广告容器
     * @param layoutId 广告位布局
     * @param rate 广告位比例
     */
    private void fillAdGroup(List<Ads> ads, ViewGroup container, int layoutId, int rate) {
        // Rows take two ads each, so fewer than two hides the container and an odd last ad is
        // dropped: 5 ads give groupCount 2 and only indexes 0 to 3 render.
        if (ads == null || ads.size() < 2) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        container.removeAllViews();

        int groupCount = ads.size() / 2;
        // Keeps the 750-wide design ratio: 1080 * (180 / 750f) = 259.2, truncated to 259.
        int imgHeight = (int) (screenWidth * (rate / 750f));
        for (int i = 0; i < groupCount; ++i) {
            View view = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
            container.addView(view);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);

            // The inflated layout params are changed in place, so the next layout pass uses
            // imgHeight for both images.
            ivLeft.getLayoutParams().height = imgHeight;
            ivRight.getLayoutParams().height = imgHeight;

            // left
            Ads adsLeft = ads.get(i * 2);
            // A null entry leaves that image empty and not clickable while the row still shows.
            if (adsLeft != null) {
                ImageLoader.with(this).load(adsLeft.img).into(ivLeft);

                // The Ads object rides on the tag so the shared adClickListener can dispatch it.
                ivLeft.setTag(adsLeft);
                ivLeft.setOnClickListener(adClickListener);
            }

            // right
            Ads adsRight = ads.get(i * 2 + 1);
            if (adsRight != null) {
                ImageLoader.with(this).load(adsRight.img).into(ivRight);

                ivRight.setTag(adsRight);
                ivRight.setOnClickListener(adClickListener);
            }
        }
    }

    /**
     * 广告点击事件
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the tag set in fillAdGroup; every image in every row shares this listener.
            Ads ads = (Ads) v.getTag();
            AdsDispatcher.handleClick(ads, getActivity());
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Matches bindReMaiSuBao, which only starts flipping with more than one child, so a single
        // entry is never started or stopped here.
        if (remaiSuBaoFlipper != null && remaiSuBaoFlipper.getChildCount() > 1 && remaiSuBaoFlipper.isFlipping()) {
            remaiSuBaoFlipper.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (remaiSuBaoFlipper != null && remaiSuBaoFlipper.getChildCount() > 1 && !remaiSuBaoFlipper.isFlipping()) {
            remaiSuBaoFlipper.startFlipping();
        }
    }

    /**
     * 热买速报条目点击事件
     */
    private final View.OnClickListener reMaiSuBaoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Wraps the tag string, the entry's mTarget, in an otherwise empty Ads so the same
            // dispatcher as real ads handles it.
            Ads ads = new Ads();
            ads.target = (String) v.getTag();
            AdsDispatcher.handleClick(ads, getActivity());
        }
    };

    @Override
    protected ViewStrategy createViewStrategy() {
        // Items are Objects and pages are TripListResult; the hooks build the request, adapter,
        // layout manager, header, layout and response listener, storing views into fragment fields
        // along the way.
        return new RecyclerViewTemplate<Object, TripListResult>() {

            @Override
            protected DataRequest<TripListResult> createPageRequest(int page) {
                GetHomeListRequest request = new GetHomeListRequest();
                // cityId is read each time a request is built, so setCityId affects the next
                // request.
                request.setPage(page).setCityId(cityId);
                return request;
            }

            @Override
            protected RecyclerListAdapter<Object> createRecyclerListAdapter() {
                mListAdapter = new TripListAdapter(getActivity());
                // Stored in the fragment field so ad events, which arrive outside the template,
                // can update it.
                adapter = (TripListAdapter) mListAdapter;
                return mListAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layout = new LinearLayoutManager(getActivity());
                layout.setOrientation(LinearLayoutManager.VERTICAL);
                return layout;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup container) {
                // Inflated without attaching; the template decides where the header goes.
                View header = inflater.inflate(R.layout.family_home_header, container, false);

                adsLoopView = (AdsLoopView) header.findViewById(R.id.ads_looperview);
                aboveAdContainer = (ViewGroup) header.findViewById(R.id.container_header_ad_above_remaisubao);
                belowAdContainer = (ViewGroup) header.findViewById(R.id.container_header_ad_below_remaisubao);
                remaiSuBaoLayout = header.findViewById(R.id.layout_remaisubao);
                remaiSuBaoIcon = (ImageView) header.findViewById(R.id.iv_remaisubao);
                remaiSuBaoFlipper = (ViewFlipper) header.findViewById(R.id.flipper_remaisubao);
                topicLayout = header.findViewById(R.id.ll_family_home_topic);
                topicTitle = (TextView) header.findViewById(R.id.tv_family_home_topic_title);
                topicDesc = (TextView) header.findViewById(R.id.tv_family_home_topic_desc);
                topicContainer = (ViewGroup) header.findViewById(R.id.ll_family_home_topic_container);
                listHeadTitleContainer = header.findViewById(R.id.layout_home_list_head_title_container);
                listHeadTitle = (TextView) header.findViewById(R.id.tv_family_home_list_head_title);
                listHeadDesc = (TextView) header.findViewById(R.id.tv_family_home_list_head_desc);

                return header;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View view = super.createLayout(inflater, container);

                // Exposes the template's views to the fragment: loadData scrolls recyclerView, and
                // the response listener and getPageListener use pullRefreshRecycler.
                recyclerView = mRecycler;
                pullRefreshRecycler = mPullRecycler;
                pullRefreshRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        // A pull reloads all ads and the list again through loadData.
                        loadData();
                    }
                });

                BackToTopButton back = (BackToTopButton) view.findViewById(R.id.back_top);
                back.attachToList(mPullRecycler, 10);

                return view;
            }

            @Override
            protected RequestListener<TripListResult> generateRequestListener() {
                RequestListener<TripListResult> requestListener = new RequestListener<TripListResult>() {
                    @Override
                    public void onComplete() {
                        // Page 1 ends the pull indicator; any other page ends the adapter's
                        // load-more state instead.
                        if (mCurrentPage == 1) {
                            pullRefreshRecycler.onRefreshComplete();
                        } else {
                            mListAdapter.onLoadMoreCompleted();
                        }
                    }

                    @Override
                    public void onSuccess(TripListResult result) {
                        if (result != null) {
                            // The top bar icon is published on the EventBus for every non-null
                            // response, before the PagedModel check.
                            EventBus.getDefault().post(new TitleIconEvent(result.mTopBarIcon));


                            if (result instanceof PagedModel) {

                                // Header sections rebind on every successful page, later pages
                                // included, from that response's fields.
                                bindReMaiSuBao(result);
                                bindTopic(result);
                                bindListHeader(result);

                                final List<TravelItem> list = result.getList();
                                // A first-page response replaces the list instead of appending to
                                // it.
                                if (mCurrentPage == 1) {
                                    ((TripListAdapter) mListAdapter).clear();
                                }

                                // mHasMore 1 allows more loading, but a null or empty list forces
                                // it off; the page counter advances only when items arrive, so
                                // page 2 with 10 items moves mCurrentPage to 3.
                                mCanLoadMore = (result.mHasMore == 1);
                                if (list != null && !list.isEmpty()) {
                                    ++mCurrentPage;
                                    ((TripListAdapter) mListAdapter).addAll(list);

                                    ((TripListAdapter) mListAdapter).setImageSize(result.mImageHeight, result.mImageWidth);
                                    ((TripListAdapter) mListAdapter).setCityId(result.mCityId);
                                } else {
                                    mCanLoadMore = false;
                                }
                                // Notified even when nothing was added, so a cleared first page
                                // shows as empty.
                                mListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
                return requestListener;
            }

            /**
             * 绑定热买速报数据
             */
            private void bindReMaiSuBao(TripListResult result) {
                // A missing or empty ticker list hides the whole ticker row.
                if (FamilyViewUtils.isEmpty(result.mReMaiSuBaoList)) {
                    remaiSuBaoLayout.setVisibility(View.GONE);
                    return;
                }

                // Stops and clears before rebuilding so a refresh neither appends to nor keeps
                // animating the previous entries.
                if (remaiSuBaoFlipper.isFlipping()) {
                    remaiSuBaoFlipper.stopFlipping();
                }
                remaiSuBaoFlipper.removeAllViews();

                // 乱序排序
                Collections.shuffle(result.mReMaiSuBaoList);

                for (TripListResult.ReMaiSuBao reMaiSuBao : result.mReMaiSuBaoList) {
                    // Entries missing the user name, description or title are skipped, so the
                    // child count can be lower than the list size.
                    if (TextUtils.isEmpty(reMaiSuBao.mUserName) ||
                            TextUtils.isEmpty(reMaiSuBao.mDesc) ||
                            TextUtils.isEmpty(reMaiSuBao.mTitle)) {
                        continue;
                    }

                    TextView tv = new TextView(getActivity());
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setMaxLines(2);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLineSpacing(UiUtils.dpToPx(getActivity(), 2), 1);
                    tv.setText(buildReMaiSuBaoText(reMaiSuBao));
                    // This target string is the tag that reMaiSuBaoClickListener reads on click.
                    tv.setTag(reMaiSuBao.mTarget);
                    tv.setOnClickListener(reMaiSuBaoClickListener);
                    remaiSuBaoFlipper.addView(tv);
                }

                // No children hides the row; one child shows a static entry; two or more also set
                // the 2300 ms interval and slide animations and start flipping.
                if (remaiSuBaoFlipper.getChildCount() == 0) {
                    remaiSuBaoLayout.setVisibility(View.GONE);
                } else {
                    remaiSuBaoLayout.setVisibility(View.VISIBLE);
                    ImageLoader.with(getActivity()).load(result.mReMaiSuBaoIcon).into(remaiSuBaoIcon);
                    if (remaiSuBaoFlipper.getChildCount() > 1) {
                        remaiSuBaoFlipper.setFlipInterval(durationMs + delayMs);
                        remaiSuBaoFlipper.setInAnimation(getActivity().getApplicationContext(), R.anim.family_bottom_in);
                        remaiSuBaoFlipper.setOutAnimation(getActivity().getApplicationContext(), R.anim.family_top_out);
                        remaiSuBaoFlipper.startFlipping(); // 开启轮播
                    }
                }
            }

            /**
             * 构建热买速报文本
             */
            private Spanned buildReMaiSuBaoText(TripListResult.ReMaiSuBao reMaiSuBao) {
                // Three fragments, user name and title in the dark color and description in gray,
                // all at titleTextSize; Html.fromHtml turns the joined string into styled text.
                StringBuffer sb = new StringBuffer();
                sb.append(String.format(fontFormat, textColorDark, titleTextSize, reMaiSuBao.mUserName))
                        .append(String.format(fontFormat, textColorGray, titleTextSize, reMaiSuBao.mDesc))
                        .append(String.format(fontFormat, textColorDark, titleTextSize, reMaiSuBao.mTitle));
                return Html.fromHtml(sb.toString());
            }

            /**
             * 绑定主题推广
             */
            final void bindTopic(final TripListResult result) {
                // A missing topic or an empty item list hides the whole block.
                if (result.mTopicRecommend == null ||
                        result.mTopicRecommend.mTopicItems == null ||
                        result.mTopicRecommend.mTopicItems.isEmpty()) {
                    topicLayout.setVisibility(View.GONE);
                    return;
                }

                topicLayout.setVisibility(View.VISIBLE);
                topicTitle.setText(result.mTopicRecommend.mTitle);
                topicDesc.setText(result.mTopicRecommend.mSubTitle);

                // The title becomes clickable only when a target exists; a click wraps that target
                // in an Ads for AdsDispatcher.
                if (!TextUtils.isEmpty(result.mTopicRecommend.mTarget)) {
                    topicTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Ads ads = new Ads();
                            ads.target = result.mTopicRecommend.mTarget;
                            AdsDispatcher.handleClick(ads, getActivity());
                        }
                    });
                }

                // Rebuilt from scratch for each response; an 8 dp divider goes between items but
                // not after the last, so 3 items give 5 children.
                topicContainer.removeAllViews();
                int count = result.mTopicRecommend.mTopicItems.size();
                for (int i = 0; i < count; ++i) {

                    TopicAdapter.TopicItemView topicItemView = new TopicAdapter.TopicItemView(getActivity(), topicContainer);
                    topicItemView.bind(result.mTopicRecommend.mTopicItems.get(i));
                    topicContainer.addView(topicItemView.getView());

                    if (i < count - 1) {
                        View divider = new View(getActivity());
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                UiUtils.dpToPx(getActivity(), 8));
                        divider.setLayoutParams(lp);
                        topicContainer.addView(divider);
                    }
                }
            }

            /**
             * 绑定列表头
             */
            final void bindListHeader(final TripListResult result) {
                // The container shows when either text is present; an empty one leaves that
                // TextView's current text as it was.
                if (!TextUtils.isEmpty(result.mTravelListTitle) || !TextUtils.isEmpty(result.mTravelListSubTitle)) {
                    listHeadTitleContainer.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(result.mTravelListTitle)) {
                        listHeadTitle.setText(result.mTravelListTitle);
                    }

                    if (!TextUtils.isEmpty(result.mTravelListSubTitle)) {
                        listHeadDesc.setText(result.mTravelListSubTitle);
                    }
                } else {
                    listHeadTitleContainer.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Only stores the value; nothing reloads until loadData runs or the next page request is
     * built.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        RecyclerViewPageListener listener = new RecyclerViewPageListener(pullRefreshRecycler);
        Map<String, String> params = new HashMap<>();
        String cityName = SearchHistoryStore.getPreferenceString(AppGlobals.getApplication(), "key_city_name");
        params.put("city_name", TextUtils.isEmpty(cityName) ? "全国" : cityName);
        params.put("event_name", "亲子游_频道首页_商品list_曝光");
        listener.setExtraParams(params);
        pageListeners.add(listener);
        return pageListeners;
    }
}

/*
 * Supplies the fragment's list screen to the RecyclerViewTemplate base: a vertical list of trips
 * fed by paged GetHomeListRequest calls built from the fragment's city and tab ids. For the "hot"
 * category it inflates a header and stores each of its views in the fragment's fields, so the
 * fragment and this template share those views directly. createLayout wires the pull-to-refresh,
 * scroll and show-top listeners. ListRequestListener handles each response and calls the two bind
 * methods, which fill the destination carousel, city grid, topic list and slogan only on the first
 * page of "hot".
 */
package com.valsaro.minebex.family.home.fragment;

import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.CityAdapter;
import com.valsaro.minebex.family.home.adapter.DestinationPagerAdapter;
import com.valsaro.minebex.family.home.adapter.TopicAdapter;
import com.valsaro.minebex.family.home.adapter.TripListAdapter;
import com.valsaro.minebex.family.home.modle.DestinationRecommedData;
import com.valsaro.minebex.family.home.modle.HomeDataResult;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.family.home.request.GetHomeListRequest;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.loopview.AdsLoopView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * mCurrentPage, mData, mCanLoadMore and mListAdapter come from the base class; ListRequestListener
 * also reads and writes them.
 */
class FamilyHomeViewTemplate extends RecyclerViewTemplate<Object,TripListResult> {
    final FamilyHomeFragment fragment;
    FamilyHomeViewTemplate(FamilyHomeFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    protected DataRequest<TripListResult> createPageRequest(int page) {

        GetHomeListRequest request = new GetHomeListRequest();
        // Reads the fragment's ids for every page, so a city id changed by setCityId or by
        // ListRequestListener applies to the next request.
        request.setPage(page).setCityId(fragment.cityId).setTabId(fragment.tabId);
        return request;
    }

    @Override
    protected RecyclerListAdapter<Object> createRecyclerListAdapter() {
        // Stored in mListAdapter as well as returned; ListRequestListener casts it back to
        // TripListAdapter to pass the image size and city.
        mListAdapter = new TripListAdapter(fragment.getActivity());
        return mListAdapter;

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public View createHeader(LayoutInflater inflater, ViewGroup container) {
        // Only "hot" gets a header. Other categories return null and leave every header field on
        // the fragment null, which is why each use of the header checks the category first.
        if (TextUtils.equals(fragment.category, "hot")){
            View view = inflater.inflate(R.layout.family_tab_fragment_header, container, false);
            fragment.adsLoopView = (AdsLoopView) view.findViewById(R.id.ads_looperview);
            fragment.threeAdsLayout = (LinearLayout) view.findViewById(R.id.ll_header_three_shortcut_promotion);
            fragment.leftAdsLayout = (RelativeLayout) view.findViewById(R.id.Rv_three_ads_left);
            fragment.rightAdsLayout = (LinearLayout) view.findViewById(R.id.ll_three_right_ads);
            fragment.timerView = (CountingTimerView) view.findViewById(R.id.timer_count);

            //destination
            fragment.destinationLayout = view.findViewById(R.id.ll_family_home_destination);
            fragment.destinationTitle = (TextView) view.findViewById(R.id.tv_family_home_destination_title);
            fragment.destinationDesc = (TextView) view.findViewById(R.id.tv_family_home_destination_desc);
            fragment.destinationPager = (ViewPager) view.findViewById(R.id.vp_destination_products);
            fragment.destinationIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator_family_home_destination);
            fragment.cityRecycler = (RecyclerView) view.findViewById(R.id.nsr_destination_cities);
            // Five columns match the cap of five cities applied in bindDestinationRecommend, so
            // the cities fill at most one row.
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), 5);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            fragment.cityRecycler.setLayoutManager(layoutManager);
            fragment.cityRecycler.addItemDecoration(new GridSpacingDecoration(0, FamilyViewUtils.dip2px(2.5f), 0, 0));
            // Starts empty; bindDestinationRecommend fills it when a first-page response arrives.
            fragment.cityAdapter = new CityAdapter(fragment.getActivity(), null);
            fragment.cityRecycler.setAdapter(fragment.cityAdapter);

            //topic
            fragment.topicLayout = view.findViewById(R.id.ll_family_home_topic);
            fragment.topicTitle = (TextView) view.findViewById(R.id.tv_family_home_topic_title);
            fragment.topicDesc = (TextView) view.findViewById(R.id.tv_family_home_topic_desc);
            fragment.topicMore = (TextView) view.findViewById(R.id.tv_family_home_topic_more);
            fragment.topicContainer = (ViewGroup) view.findViewById(R.id.ll_family_home_topic_container);
            // The current page and the other pages use different color resources, and the other
            // pages share theirs with the stroke, whose width is zero.
            fragment.destinationIndicator.setRadius(FamilyViewUtils.dip2px(3.5f));
            fragment.destinationIndicator.setFillColor(fragment.getResources().getColor(R.color.family_orange_FF7F00));
            fragment.destinationIndicator.setPageColor(fragment.getResources().getColor(R.color.family_black_30));
            fragment.destinationIndicator.setStrokeColor(fragment.getResources().getColor(R.color.family_black_30));
            fragment.destinationIndicator.setStrokeWidth(0);

            fragment.sloganView = (ImageView) view.findViewById(R.id.iv_family_home_slogan);
            ViewGroup.LayoutParams sloganLayoutParams = fragment.sloganView.getLayoutParams();
            // The slogan height follows the 750-wide design at 90 units: a 1080 px screen gives
            // 1080*90/750 = 129 px. The params object is changed in place before the header is
            // returned.
            sloganLayoutParams.height = (FamilyViewUtils.getScreenWidth(MineBexApplication.getInstance()) * 90) / 750;
            return view;
        }
        return null;
    }

    @Override
    public View createLayout(LayoutInflater inflater, ViewGroup container) {

        // The base class builds mRecycler and mPullRecycler; copying them into the fragment lets
        // loadData, scrollListToTop and the scroll check reach the list.
        View layout = super.createLayout(inflater, container);
        fragment.recyclerView = mRecycler;
        fragment.pullRecycler = mPullRecycler;
        fragment.pullRecycler.setOnRefreshListener(new RefreshListener(FamilyHomeViewTemplate.this));
        BackToTopButton toTopButton = (BackToTopButton) layout.findViewById(R.id.back_top);
        toTopButton.setVisibility(View.GONE);
        // Sends each scroll to the fragment's throttled listener, which posts the header events.
        fragment.recyclerView.addOnScrollListener(fragment.scrollListener);
        fragment.pullRecycler.setmOnShowTopListener(new ShowTopListener(FamilyHomeViewTemplate.this));
        return layout;
    }

    @Override
    protected RequestListener<TripListResult> generateRequestListener() {
        // Each response goes to ListRequestListener, which updates this template's paging state
        // and calls back into the bind methods.
        return new ListRequestListener(FamilyHomeViewTemplate.this);
    }
    void bindTopicRecommend(final TripListResult model){
        // Runs only for "hot" and only for the first page. ListRequestListener calls this before
        // it increments mCurrentPage, so a value of 1 still means the response to page 1. Missing
        // or empty topic data hides the whole section.
        if (!TextUtils.equals(fragment.category, "hot") || mCurrentPage != 1){
            return;
        }
        if (model.mTopicRecommend == null || model.mTopicRecommend.mTopicItems == null || model.mTopicRecommend.mTopicItems.isEmpty()) {
            fragment.topicLayout.setVisibility(View.GONE);
            return;
        }
        fragment.topicLayout.setVisibility(View.VISIBLE);
        fragment.topicTitle.setText(model.mTopicRecommend.mTitle);

        fragment.topicDesc.setText(model.mTopicRecommend.mSubTitle);

        // The "more" link appears only when both its label and its target are non-empty; the
        // listener keeps this model so it can read the target on click.
        if (!TextUtils.isEmpty(model.mTopicRecommend.mTargetTip) && !TextUtils.isEmpty(model.mTopicRecommend.mTarget)) {
            fragment.topicMore.setVisibility(View.VISIBLE);
            fragment.topicMore.setText(model.mTopicRecommend.mTargetTip);
            fragment.topicMore.setOnClickListener(new TopicMoreClickListener(FamilyHomeViewTemplate.this, model));
        } else {
            fragment.topicMore.setVisibility(View.GONE);
        }

        // Clearing first stops a refresh from adding a second copy of the topics.
        fragment.topicContainer.removeAllViews();

        int topicSize = model.mTopicRecommend.mTopicItems.size();
        for (int i=0; i < topicSize; i++){
            TopicAdapter.TopicItemView topicItemView = new TopicAdapter.TopicItemView(fragment.getActivity(), fragment.topicContainer);
            topicItemView.bind(model.mTopicRecommend.mTopicItems.get(i));
            View topicItem = topicItemView.getView();
            fragment.topicContainer.addView(topicItem);
            // An 8 dp spacer goes between items but not after the last one, so three topics
            // produce five children.
            if (i < topicSize - 1) {
                View divider = new View(fragment.getActivity());
                ViewGroup.LayoutParams dividerLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(fragment.getActivity(), 8));
                divider.setLayoutParams(dividerLayoutParam);
                fragment.topicContainer.addView(divider);
            }
        }
    }


    final void bindDestinationRecommend(final TripListResult model) {
        // Same first-page, "hot" guard as bindTopicRecommend. A null destination block hides that
        // section, but the slogan at the end is handled either way.
        if (!TextUtils.equals(fragment.category, "hot") || mCurrentPage != 1){
            return;
        }
        if (model.mDestinationRecom != null){
            fragment.destinationLayout.setVisibility(View.VISIBLE);
            fragment.destinationTitle.setText(model.mDestinationRecom.mTitle);
            fragment.destinationTitle.setVisibility(View.VISIBLE);
            fragment.destinationDesc.setText(model.mDestinationRecom.mSubTitle);
            fragment.destinationDesc.setVisibility(View.VISIBLE);
            if (model.mDestinationRecom.mTravelItems != null && model.mDestinationRecom.mTravelItems.size() > 0){
                fragment.destinationPager.setVisibility(View.VISIBLE);
                fragment.destinationItems.clear();
                fragment.destinationItems.addAll(model.mDestinationRecom.mTravelItems);
                // Three items per page, rounded up: 7 items give ceil(7/3) = 3 pages. This count
                // is taken before createDestinationItems pads the list.
                int pageCount = (int) Math.ceil(fragment.destinationItems.size() * 1.0f / 3.0f);
                fragment.destinationAdapter = new DestinationPagerAdapter(fragment.getActivity(), createDestinationItems(pageCount));
                // Keeps every page alive instead of rebuilding pages on swipe.
                fragment.destinationPager.setOffscreenPageLimit(pageCount);
                fragment.destinationPager.setAdapter(fragment.destinationAdapter);
                fragment.destinationIndicator.setViewPager(fragment.destinationPager);
                // A single page shows no indicator.
                if (pageCount > 1) {
                    fragment.destinationIndicator.setVisibility(View.VISIBLE);
                    fragment.destinationIndicator.setCircleCount(pageCount);
                } else {
                    fragment.destinationIndicator.setVisibility(View.GONE);
                }
            }else{
                fragment.destinationPager.setVisibility(View.GONE);
                fragment.destinationIndicator.setVisibility(View.GONE);
            }
            if (model.mDestinationRecom.mCities != null && model.mDestinationRecom.mCities.size() > 0){
                fragment.cityRecycler.setVisibility(View.VISIBLE);
                // Keeps at most five cities, one row of the five-column grid, by replacing the
                // model's own list with a subList view of its first five.
                if (model.mDestinationRecom.mCities.size() > 5) {
                    model.mDestinationRecom.mCities = (model.mDestinationRecom.mCities).subList(0, 5);
                }
                // Created again if missing, though createHeader normally supplies one.
                if (fragment.cityAdapter == null) {
                    fragment.cityAdapter = new CityAdapter(fragment.getActivity(), null);
                    fragment.cityRecycler.setAdapter(fragment.cityAdapter);
                }
                // Cleared before adding, so a refresh replaces the cities rather than appending to
                // them.
                fragment.cityAdapter.clear();
                fragment.cityAdapter.addAll(model.mDestinationRecom.mCities);
                fragment.cityAdapter.notifyDataSetChanged();

            }else {
                fragment.cityRecycler.setVisibility(View.GONE);
            }
        }else{
            fragment.destinationLayout.setVisibility(View.GONE);
        }
        // The slogan image comes from mListIcon and is hidden when that is empty.
        if (!TextUtils.isEmpty(model.mListIcon)){
            fragment.sloganView.setVisibility(View.VISIBLE);
            com.valsaro.minebex.imageloader.ImageLoader.with(fragment.getActivity()).load(model.mListIcon).into(fragment.sloganView);
        }else{
            fragment.sloganView.setVisibility(View.GONE);
        }
    }
    /**
     * Pads destinationItems with empty items to a multiple of three, then cuts it into itemCount
     * groups of three. The padding loop re-reads the size on each pass: for 7 items, 7%3 = 1 adds
     * one (size 8), then i=1 < 8%3 = 2 adds another (size 9), then i=2 < 0 stops. Without padding,
     * i*3+j would run past the end on the last page. The placeholders stay in the fragment's list
     * until the next bind clears it.
     */
    private List<DestinationRecommedData> createDestinationItems(int itemCount){
        List<DestinationRecommedData> newItems = new ArrayList<>();
        // 用空项补齐为3的倍数，每页3个
        for (int i = 0; i < fragment.destinationItems.size() % 3; i++){
            fragment.destinationItems.add(new HomeDataResult.DestinationRecomed.RecomendTravelItem());
        }
        for (int i = 0; i < itemCount; i++) {
            DestinationRecommedData destinationRecommedData = new DestinationRecommedData();
            for (int j=0; j <3; j++) {
                destinationRecommedData.mDestinationRecoms.add(fragment.destinationItems.get(i*3+j));
            }
            newItems.add(destinationRecommedData);
        }
        return newItems;
    }
}

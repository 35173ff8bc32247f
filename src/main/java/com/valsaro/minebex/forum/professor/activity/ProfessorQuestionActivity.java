/*
 * Builds the expert question-and-answer screen: a pull-to-refresh outer scroll view holds a header
 * (top banner ad, recommended experts, hot tags, rotating tip) above a tabbed ViewPager whose
 * pages are ProfessorFragment lists. onCreate wires the views and fires ad requests and the header
 * request; results arrive through EventBus events for ads and page status, and through the request
 * listener for header data. The header response fills the tab list that
 * ProfessorQuestionPagerAdapter reads, sets the banner index that refreshTopAds combines with the
 * loaded ad list, and starts the tip show/hide cycle. Scroll callbacks keep the outer scroll view
 * and the current page's RecyclerView handing scrolling to each other, and drive the back-to-top
 * button.
 */
package com.valsaro.minebex.forum.professor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumActivity;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.search.SearchActivity;
import com.obterel.yuerbao.search.widget.ItemFlowLayout;
import com.obterel.yuerbao.search.widget.SearchKeywordLabelLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.android.widget.ptr.PtrDefaultFrameLayout;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.ForumListHost;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.YuerNestedScrollView;
import com.valsaro.minebex.forum.professor.ProfessorFragment;
import com.valsaro.minebex.forum.professor.adapter.RecomProfessorAdapter;
import com.valsaro.minebex.forum.professor.model.AskText;
import com.valsaro.minebex.forum.professor.model.ProfessorFlag;
import com.valsaro.minebex.forum.professor.model.ProfessorQuestionTopResult;
import com.valsaro.minebex.forum.professor.model.RecomProfessor;
import com.valsaro.minebex.forum.professor.model.TabItem;
import com.valsaro.minebex.forum.professor.request.ProfessorQuestionTopRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专家问答
 */
@PageTrack("专家问答")
@Router(bundleName = "Forum", value = {"bb/forum/professor_question"})
public class ProfessorQuestionActivity extends ForumActivity implements View.OnClickListener{

    //下拉刷新控件
    private PtrDefaultFrameLayout refreshLayout;
    //空视图
    private EmptyView emptyView;
    //底部按钮
    private TextView bottomBtnText;
    // Icon beside the bottom button text; shown with a fixed drawable or hidden depending on the
    // header response's mShowBtnIcon.
    ImageView bottomBtnIcon;

    //提示框
    View tipContainer;
    // Avatar and text of the tip bubble, rewritten each time the tip cycle moves to the next
    // AskText entry.
    ImageView tipIcon;
    TextView tipContent;

    // Feeds the horizontal list of recommended experts; cleared and refilled on every successful
    // header load.
    RecomProfessorAdapter recomAdapter;
    //top部分容器
    private YuerNestedScrollView scrollView;
    //顶部广告区域
    private ImageView topAdsView;
    // Banner ads from the ad slot 529 event; null until that event delivers a non-empty list.
    private List<Ads> ads;
    // Position of the banner to show within ads, taken from the header response; while it stays at
    // -1 (or any negative value) refreshTopAds keeps the banner hidden.
    private int adIndex = -1;
    //问医生跳转目标
    private String askTarget;
    //推荐专家相关
    private View recomTitleContainer;
    private TextView helperCountView;
    private RecyclerView recomRecyclerView;
    //悬浮广告区域
    private ImageView floatAdsView;
    //tablayout以及viewpager
    private PagerSlidingPictureTabStrip tabStrip;
    // Typed as ViewPagerAnalyzer so it can be cast from the layout; its current item also selects
    // which fragment getCurrentRecyclerView looks up.
    ViewPagerAnalyzer viewPager;
    private ProfessorQuestionPagerAdapter pagerAdapter;
    // Backing data for the pager adapter; replaced in place (clear then addAll) so the adapter,
    // which reads this same list, sees the new tabs after notifyDataSetChanged.
    private ArrayList<TabItem> tabList = new ArrayList<>();
    //热门标签
    private TextView hotTagTitle;
    private SearchKeywordLabelLayout hotTagLayout;

    // Unread-message dot, shown from the header response and hidden when the user opens their own
    // questions.
    private View unreadHint;
    private TextView searchView;
    //回到顶部按钮
    private View backTopView;
    // Fade animators for the back-to-top button, each created lazily on first use and reused
    // afterwards.
    private ObjectAnimator showBackTopAnimator,hideBackTopAnimator;

    //顶部请求
    private ProfessorQuestionTopRequest topRequest;

    // One scroll listener per page RecyclerView, so switching back to a page or scrolling again
    // does not attach a second listener to the same list.
    HashMap<RecyclerView, RecyclerView.OnScrollListener> scrollListeners;
    // Last list found by getCurrentRecyclerView; reassigned from the refresh check, page-selection
    // and scroll callbacks.
    RecyclerView currentRecyclerView;

    // The two tip runnables post each other in turn on tipContainer: the tip stays visible 3000
    // ms, is hidden, and 5000 ms later the next entry appears.
    Runnable hideTipRunnable;
    Runnable rotateTipRunnable;
    // Counts how many tips have been shown; the displayed entry is this value modulo the list
    // size.
    int tipIndex;

    // Binds every view, registers the refresh, page-change and scroll callbacks, subscribes to
    // EventBus, then requests ads and the header data; the empty view starts in its fetching state
    // until the header result or a ProfessorFlag event replaces it.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //不使用ToolbarHelper提供的ToolBar
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_professor_question);

        refreshLayout = (PtrDefaultFrameLayout)findViewById(R.id.ptr_refresh_view);
        emptyView = (EmptyView)findViewById(R.id.empty_view);

        tipContainer = findViewById(R.id.rl_tip_container);
        ((ViewGroup.MarginLayoutParams) tipContainer.getLayoutParams()).topMargin = AppUtils3.dpToPx(15.0F) + ForumViewHelper.getActionBarHeight(this);
        tipIcon = (ImageView)findViewById(R.id.iv_tip_icon);
        tipContent = (TextView)findViewById(R.id.tv_tip_content);

        refreshLayout.refreshEnabled = true;
        // Pull-to-refresh reloads the header (without resetting tabs or the banner index) and asks
        // the visible page's fragment to load its first page again.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新头部列表
                loadTopData(true);
                //刷新副列表
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        AppUtils3.makeSwitcherTag(R.id.viewpager, viewPager.getCurrentItem()));
                // The fragment is looked up by the tag built from the pager id and current
                // position; if that page has not been created yet, only the header is refreshed.
                if (fragment != null && fragment instanceof ProfessorFragment) {
                    ((ProfessorFragment) fragment).listHelper.loadPage(1);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                currentRecyclerView = getCurrentRecyclerView();
                if (currentRecyclerView != null) {
                    return !scrollView.canScrollVertically(-1) && !currentRecyclerView.canScrollVertically(-1);
                }
                return !scrollView.canScrollVertically(-1);
            }
        });

        findViewById(R.id.rl_my_professor_question).setOnClickListener(this);
        findViewById(R.id.ll_ask_profressor).setOnClickListener(this);
        topAdsView = (ImageView)findViewById(R.id.iv_top_ads);

        recomTitleContainer = findViewById(R.id.ll_recom_professor_title_container);
        helperCountView = (TextView)findViewById(R.id.tv_helper_count);
        recomRecyclerView = (RecyclerView)findViewById(R.id.rcy_recom_professor);
        recomRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recomRecyclerView.addItemDecoration(new DividerItemDecoration(Color.WHITE, AppUtils3.dpToPx(10.0F)));
        recomAdapter = new RecomProfessorAdapter(this);
        recomRecyclerView.setAdapter(recomAdapter);
        // Tapping a recommended expert logs an analytics event and opens that expert's targetUrl
        // through the URL router.
        recomAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                analyse("育儿_问医生_感兴趣名医点击");
                RecomProfessor profressor = (RecomProfessor) recomAdapter.getItem(position);
                UrlRouter.openUrl(profressor.targetUrl, ProfessorQuestionActivity.this);
            }
        });

        tabStrip = (PagerSlidingPictureTabStrip) findViewById(R.id.tablayout);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.viewpager);
        pagerAdapter = new ProfessorQuestionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.color_ff4965));
        tabStrip.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        tabStrip.setIndicatorSmoothOpen(true);
        tabStrip.setColorGradualOpen(true);
        //每屏最多显示4个tab
        tabStrip.setTabNumInScreen(4);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On switching tabs the new page's list is re-synchronised with the outer scroll view,
            // since its own scroll position may differ from the previous page's.
            @Override
            public void onPageSelected(int position) {
                // True when the outer scroll view can no longer scroll down, meaning the header
                // has scrolled fully out and the tab area fills the view.
                boolean isAtBottom = !ViewCompat.canScrollVertically(scrollView,1);
                currentRecyclerView = getCurrentRecyclerView();
                if(currentRecyclerView != null){

                    int firstVisibleItem = ((LinearLayoutManager)currentRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    updateBackTopVisibility(firstVisibleItem);

                    // The page list takes nested scroll gestures only once the outer view is at
                    // its bottom; before that, scrolling moves the header.
                    currentRecyclerView.setNestedScrollingEnabled(isAtBottom);
                    // touchEnabled is set true only when the list is at its top and the outer view
                    // is not yet at its bottom.
                    scrollView.touchEnabled = !currentRecyclerView.canScrollVertically(-1) && !isAtBottom;

                    // The first time a list is seen, a listener is attached and remembered so
                    // later calls skip this block for the same list.
                    if(scrollListeners.get(currentRecyclerView) == null){
                        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // Despite its name, this is true when the list cannot scroll
                                // further up, i.e. it is showing its first rows.
                                boolean isAtBottom = !recyclerView.canScrollVertically(-1);
                                scrollView.touchEnabled = isAtBottom;
                                // Evaluates as: nested scrolling stays on unless the list is at
                                // its top while the outer view can still scroll down; for example
                                // list at top and outer view half scrolled gives false, handing
                                // the next gesture to the outer view.
                                recyclerView.setNestedScrollingEnabled(isAtBottom && !ViewCompat.canScrollVertically(scrollView,1) || !isAtBottom);

                                int firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                updateBackTopVisibility(firstVisibleItem);
                            }
                        };
                        currentRecyclerView.addOnScrollListener(listener);
                        scrollListeners.put(currentRecyclerView,listener);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        floatAdsView = (ImageView)findViewById(R.id.iv_float_ads);

        topAdsView.setOnClickListener(this);
        floatAdsView.setOnClickListener(this);

        scrollView = (YuerNestedScrollView)findViewById(R.id.nested_scrollview);

        // Runs the same synchronisation as page selection on every outer scroll, so the current
        // list is switched on for nested scrolling as soon as the outer view reaches its bottom
        // and gets its own listener if it has none.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                boolean isAtBottom = !ViewCompat.canScrollVertically(scrollView,1);
                currentRecyclerView = getCurrentRecyclerView();
                if(currentRecyclerView != null){

                    int firstVisibleItem = ((LinearLayoutManager)currentRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    updateBackTopVisibility(firstVisibleItem);

                    currentRecyclerView.setNestedScrollingEnabled(isAtBottom);
                    scrollView.touchEnabled = !currentRecyclerView.canScrollVertically(-1) && !isAtBottom;

                    if(scrollListeners.get(currentRecyclerView) == null){
                        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                boolean isAtBottom = !recyclerView.canScrollVertically(-1);
                                scrollView.touchEnabled = isAtBottom;
                                recyclerView.setNestedScrollingEnabled(isAtBottom && !ViewCompat.canScrollVertically(scrollView,1) || !isAtBottom);

                                int firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                updateBackTopVisibility(firstVisibleItem);
                            }
                        };
                        currentRecyclerView.addOnScrollListener(listener);
                        scrollListeners.put(currentRecyclerView, listener);
                    }

                }
            }
        });

        unreadHint = findViewById(R.id.iv_unread_hint);

        hotTagTitle = (TextView)findViewById(R.id.tv_hot_tag_title);
        hotTagLayout = (SearchKeywordLabelLayout)findViewById(R.id.hot_ask_tag);

        // Example: a 120px tab strip, 168px action bar and 72px status bar on a 1920px screen
        // leave a pager 1560px tall.
        int verticalDistance = tabStrip.getLayoutParams().height + ForumViewHelper.getActionBarHeight(this) + DisplayUtils.getStatusBarHeight();
        // The pager is given a fixed height from the screen size rather than wrap-content, so its
        // pages span the screen minus the tab strip, action bar and status bar.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight() - verticalDistance));

        backTopView = findViewById(R.id.iv_back_top);
        backTopView.setOnClickListener(this);

        bottomBtnIcon = (ImageView)findViewById(R.id.iv_btn_icon);
        bottomBtnText = (TextView)findViewById(R.id.tv_btn_text);

        // The search box is inflated without a parent and added into the base class toolbar with
        // its own layout params, centred vertically with a 12dp right margin.
        searchView = (TextView) LayoutInflater.from(this).inflate(R.layout.forum_search_view,null);
        Toolbar.LayoutParams searchViewParam = new Toolbar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchViewParam.gravity = Gravity.CENTER_VERTICAL;
        searchViewParam.rightMargin = DisplayUtils.dpToPx(12);
        mToolBar.addView(searchView,searchViewParam);
        mToolBar.setBackgroundColor(Color.WHITE);
        searchView.setOnClickListener(ProfessorQuestionActivity.this);
        // Registration pairs with the unregister in onDestroy; until then the onEventMainThread
        // methods receive ad and status events.
        EventBus.getDefault().register(this);

        emptyView.resetAsFetching();

        //请求顶部广告，按需请求漂浮广告
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(529);
        // Requests the banner ads for slot 529; the result comes back asynchronously as an
        // AdsLoadedEvent.
        AdManager.getInstance().loadAds(builder);

        // The floating ad slot 514 is requested only when the launching intent carries the string
        // extra show_ads equal to "true".
        String showFloatAdsTag = getIntent().getStringExtra("show_ads");
        if("true".equals(showFloatAdsTag)){
            builder = new AdsRequestBuilder().withId(514);
            AdManager.getInstance().loadAds(builder);
        }

        // Initial header load with a full reset, so tabs and the banner index are applied.
        loadTopData(false);

        scrollListeners = new HashMap<>(4);
    }

    @Override
    public void onDestroy() {
        // Unregistering from EventBus and removing the tip runnables stops events and delayed
        // posts from reaching views of a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        removeTipCallbacks();
    }

    // Dispatches ad results by slot id; an empty or null list is ignored, leaving the
    // corresponding view as it was.
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (CollectionUtils.isEmpty(ads)) {
            return;
        }

        // Banner ads may arrive before or after the header data; both paths call refreshTopAds, so
        // the banner appears once both the list and adIndex are set.
        if (event.id == 529) {
            this.ads = ads;
            refreshTopAds();
        }else if(event.id == 514){
            //仅显示第一条广告
            Ads ad = ads.get(0);
            // The ad object is stored in the view tag so onClick can open it later.
            floatAdsView.setTag(R.id.glide_other_tag,ad);
            floatAdsView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(ProfessorQuestionActivity.this)
                    .load(ads.get(0).img)
                    .apply(options)
                    .into(floatAdsView);
        }
    }

    // Posted with the page list result: it ends the pull-to-refresh animation and either hides the
    // empty view or shows the retry state.
    public void onEventMainThread(ProfessorFlag flag){
        refreshLayout.refreshComplete();
        if(flag.flag){
            emptyView.setVisibility(View.GONE);
        }else{
            showEmptyState();
        }
    }

    // Shows one banner chosen by adIndex, hiding the view when there are no ads or the index is
    // negative.
    private void refreshTopAds() {
        if (CollectionUtils.isEmpty(ads)) {
            topAdsView.setVisibility(View.GONE);
            return;
        }

        if (adIndex < 0) {
            topAdsView.setVisibility(View.GONE);
            return;
        }

        // An index past the end falls back to the first ad rather than wrapping; with 2 ads, index
        // 5 shows ads[0].
        if(adIndex >= ads.size()){
            adIndex = 0;
        }

        Ads ad = ads.get(adIndex);
        topAdsView.setVisibility(View.VISIBLE);
        topAdsView.setTag(R.id.glide_other_tag,ad);

        // Sizes the banner from the ad and the screen width with the fixed 0.43333334 factor.
        ForumViewHelper.setAdsViewSize(ad, topAdsView, DisplayUtils.getScreenWidth(), 0.43333334F);

        ImageRequest request = ImageLoader.with(mContext).load(ad.img);
        request.placeholderRes = DefaultImageRes.loadingBannerRes;
        request.errorRes = -2147483646;
        request.into(topAdsView);

        //切换广告的时候重置scrollView滚动位置
        scrollView.scrollTo(0,0);
    }

    // Sends the header request, or does nothing if one is still pending; when onlyRefreshHotStyle
    // is true (pull-to-refresh) the banner index and tabs are left as they are.
    private void loadTopData(final boolean onlyRefreshHotStyle){
        if(ForumViewHelper.isRequestPending(topRequest)){
            return;
        }

        topRequest = new ProfessorQuestionTopRequest();
        final ProfessorQuestionActivity activity = ProfessorQuestionActivity.this;
        topRequest.setRequestListener(new ForumResponseListener<ProfessorQuestionTopResult>() {
            @Override
            public void onDataLoaded(ProfessorQuestionTopResult data) {
                if(data.isSuccess()){
                    //没有tab数据时显示空视图
                    if(CollectionUtils.isEmpty(data.mTabList)){
                        emptyView.resetAsEmpty("暂无数据",-1,null);
                        return;
                    }
                    //搜索关键词、问医生目标及未读提示
                    if(!TextUtils.isEmpty(data.mKeyWord)){
                        searchView.setText(data.mKeyWord);
                    }
                    askTarget = data.mAskTarget;
                    unreadHint.setVisibility(data.mHasUnReadMsg ? View.VISIBLE : View.GONE);

                    //标签相关
                    if(CollectionUtils.isEmpty(data.mHotTags)){
                        hotTagTitle.setVisibility(View.GONE);
                        hotTagLayout.setVisibility(View.GONE);
                    }else{
                        hotTagTitle.setVisibility(View.VISIBLE);
                        hotTagLayout.setVisibility(View.VISIBLE);

                        // The tags are copied into an Object list because setItems takes items of
                        // any type; the click handler casts them back to String.
                        ArrayList<Object> items = new ArrayList<>(data.mHotTags.size());
                        items.addAll(data.mHotTags);
                        hotTagLayout.setItems(items);

                        hotTagLayout.setSpacing(0.0F,12.0F,12.0F,0.0F);
                        hotTagLayout.populate();
                        hotTagLayout.setOnItemClickListener(new ItemFlowLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Object items) {
                                String hotTag = (String)items;
                                Intent intent = new Intent(activity,ProfessorHotTagActivity.class);
                                intent.putExtra("tag_name",hotTag);
                                ForumNavigator.startActivityWithAnim(activity,intent,-1);
                            }
                        });
                    }

                    //推荐医师相关
                    if(CollectionUtils.isEmpty(data.mRecomProfessors)){
                        recomTitleContainer.setVisibility(View.GONE);
                        recomRecyclerView.setVisibility(View.GONE);
                    }else{
                        // Without a patient count the title row's visibility is left untouched
                        // while the expert list is still shown.
                        if(!TextUtils.isEmpty(data.mPatientNum)){
                            recomTitleContainer.setVisibility(View.VISIBLE);
                            // Builds "已帮助" + number + "位患者" with the number coloured: the span
                            // starts at index 3, right after the three-character prefix, and ends
                            // at the current length. For mPatientNum "120" it covers indices 3 to
                            // 6, and because the span is end-exclusive the appended suffix stays
                            // uncoloured.
                            SpannableStringBuilder s = new SpannableStringBuilder();
                            s.append("已帮助");
                            s.append(data.mPatientNum);
                            s.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4965")),
                                    3, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            s.append("位患者");
                            helperCountView.setText(s);
                        }
                        recomRecyclerView.setVisibility(View.VISIBLE);
                        recomAdapter.clear();
                        recomAdapter.addAll(data.mRecomProfessors);
                    }

                    //提示框轮询
                    final ArrayList<AskText> askList = data.mAskProfessorList;
                    // Any tip cycle from a previous load is cancelled first, so a refresh never
                    // runs two cycles at once.
                    removeTipCallbacks();
                    if(CollectionUtils.isEmpty(askList)){
                        tipContainer.setVisibility(View.GONE);
                    }else {
                        // The first tip is shown immediately; the cycle then waits 3000 ms before
                        // hiding it.
                        tipIndex = 0;
                        tipContainer.setVisibility(View.VISIBLE);
                        tipContent.setText(askList.get(tipIndex).text);
                        ImageRequest iconRequest = ImageLoader.with(activity).load(askList.get(tipIndex).avatar);
                        iconRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
                        iconRequest.errorRes= -2147483646;
                        iconRequest.into(tipIcon);

                        rotateTipRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Stops the cycle once the activity is finishing, in addition to
                                // the removal in onDestroy.
                                if(activity.isFinishing()){
                                    return;
                                }
                                // Pre-increments the counter and wraps by list size: with 3
                                // entries the tips shown are 0, 1, 2, 0 and so on.
                                int index = ++tipIndex % askList.size();
                                tipContainer.setVisibility(View.VISIBLE);
                                tipContent.setText(askList.get(index).text);
                                ImageRequest iconRequest = ImageLoader.with(activity).load(askList.get(index).avatar);
                                iconRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
                                iconRequest.errorRes= -2147483646;
                                iconRequest.into(tipIcon);

                                tipContainer.postDelayed(hideTipRunnable, 3000);
                            }
                        };

                        hideTipRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if(activity.isFinishing()){
                                    return;
                                }
                                tipContainer.setVisibility(View.GONE);
                                tipContainer.postDelayed(rotateTipRunnable,5000);
                            }
                        };
                        tipContainer.postDelayed(hideTipRunnable,3000);
                    }

                    // Only a full load resets tabs: the list is replaced, the adapter notified,
                    // and the strip re-bound to the pager so it rebuilds its tabs.
                    if(!onlyRefreshHotStyle){
                        //非下拉刷新时更新广告位置和tab
                        adIndex = data.mAdsIndex;
                        //重置tab相关
                        tabList.clear();
                        tabList.addAll(data.mTabList);
                        pagerAdapter.notifyDataSetChanged();
                        tabStrip.setViewPager(viewPager);

                        // Applies the new adIndex to whatever banner ads have already arrived.
                        refreshTopAds();
                    }

                    // The bottom button is updated on every successful load, including
                    // pull-to-refresh.
                    bottomBtnText.setText(data.mBottomBtnText);
                    if(data.mShowBtnIcon){
                        bottomBtnIcon.setVisibility(View.VISIBLE);
                        bottomBtnIcon.setImageResource(R.drawable.professor_img_tag);
                    }else{
                        bottomBtnIcon.setVisibility(View.GONE);
                    }
                }else{
                    // A response that is not a success shows the retry state, as does a failed
                    // request below.
                    showEmptyState();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoadFailed(Exception e) {
                // Network or parsing failure; the retry button calls loadTopData(false) for a full
                // reload.
                showEmptyState();
            }
        });
        addRequestToQueue(topRequest);
    }

    // Removes both pending tip runnables from tipContainer's queue; either may be null before the
    // first tip list arrives.
    private void removeTipCallbacks() {
        if(rotateTipRunnable != null){
            tipContainer.removeCallbacks(rotateTipRunnable);
        }
        if(hideTipRunnable != null){
            tipContainer.removeCallbacks(hideTipRunnable);
        }
    }

    private void showEmptyState() {
        // The retry button performs a full reload, resetting tabs and the banner index.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopData(false);
            }
        });
    }

    // Routes all clicks by view id; both ad views open the Ads object stored in their tag when the
    // image was loaded.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_my_professor_question){
            analyse("育儿_问医生_我的问答点击");
            unreadHint.setVisibility(View.GONE);
            Intent myQuestionIntent = new Intent(this,MyProfessorQuestionActivity.class);
            ForumNavigator.startActivityWithAnim(this,myQuestionIntent,-1);
        }else if(id == R.id.iv_float_ads){
            Ads ad = (Ads)v.getTag(R.id.glide_other_tag);
            AdRouter.openAd(ad,mContext);
        }else if(id == R.id.iv_top_ads){
            Ads ad = (Ads)v.getTag(R.id.glide_other_tag);
            AdRouter.openAd(ad,mContext);
        }else if(id == R.id.tv_search_view){
            Intent intent = new Intent(this,SearchActivity.class);
            intent.putExtra("from_source","all");
            ForumNavigator.startActivityWithAnim(this,intent,-1);
        }else if(id == R.id.ll_ask_profressor){
            analyse("育儿_问医生_底部问医生点击");
            // Opens the target from the last header response; before that response arrives
            // askTarget is still unset.
            UrlRouter.openUrl(askTarget,this);
        }else if(id == R.id.iv_back_top){
            //返回首item，并滚回顶部
            RecyclerView recyclerView = getCurrentRecyclerView();
            if(recyclerView != null){
                recyclerView.scrollToPosition(0);
            }
            scrollView.scrollTo(0,0);
            hideBackTop();
        }
    }

    /**
     * 根据当前页面第一个可见item的位置显示或隐藏回到顶部按钮
     * @param findFirstVisibleItemPosition 当前页面第一个可见item的position
     */
    private void updateBackTopVisibility(int findFirstVisibleItemPosition) {
        // The button appears from the sixth list row on (first visible position 5 or more) and
        // hides again below that; the visibility checks keep the fade from restarting on every
        // scroll event.
        if(findFirstVisibleItemPosition >= 5 && backTopView.getVisibility() != View.VISIBLE){
            backTopView.setVisibility(View.VISIBLE);
            backTopView.setAlpha(0);
            if(showBackTopAnimator == null){
                showBackTopAnimator = ObjectAnimator.ofFloat(backTopView,"alpha",0, 1);
                showBackTopAnimator.setDuration(500);
            }
            showBackTopAnimator.start();
        }else if(findFirstVisibleItemPosition < 5 && backTopView.getVisibility() == View.VISIBLE){
            hideBackTop();
        }
    }

    // Fades the button out and sets it to GONE at the end; while the fade runs, further calls
    // return without restarting it.
    private void hideBackTop(){
        if(hideBackTopAnimator == null){
            hideBackTopAnimator = ObjectAnimator.ofFloat(backTopView,"alpha",1, 0);
            hideBackTopAnimator.setDuration(500);
            hideBackTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    backTopView.setVisibility(View.GONE);
                }
            });
        }
        if(hideBackTopAnimator.isRunning()){
            return;
        }
        hideBackTopAnimator.start();
    }

    // Finds the current page's fragment by the tag built from the pager id and position and asks
    // it for its list; returns null when the page is not yet created or does not implement
    // ForumListHost.
    final RecyclerView getCurrentRecyclerView(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                AppUtils3.makeSwitcherTag(R.id.viewpager, viewPager.getCurrentItem()));
        if (fragment != null && fragment instanceof ForumListHost) {
            return((ForumListHost) fragment).getRecyclerView();
        }
        return null;
    }

    // Pages are created from tabList: each position becomes a ProfessorFragment for that tab's
    // tabId, and the count and titles follow the same list.
    final class ProfessorQuestionPagerAdapter extends AnalyseFragmentPagerAdapter{

        private ProfessorQuestionActivity activity;

        public ProfessorQuestionPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = ProfessorQuestionActivity.this;
        }

        @Override
        public Fragment getItem(int position) {
            // Called for a position only when the pager has no fragment for it yet; the id comes
            // from the current tabList entry.
            int professorId = tabList.get(position).tabId;
            return ProfessorFragment.newInstance(professorId);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty tab list yields an empty title.
            if(tabList.isEmpty()){
                return "";
            }
            return activity.tabList.get(position).tabName;
        }

        @Override
        public int getCount() {
            return activity.tabList.size();
        }
    }

}

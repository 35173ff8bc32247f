/*
 * Hosts the category-search home screen. onCreate resolves a business type from the launch
 * intent's "source" extra or, failing that, from the route the screen was opened with, and writes
 * it back into the intent extras. It then builds a pager with a category page and a brand page, or
 * only the category page for "pintuan"; each page's fragment gets those extras as its arguments. A
 * default-word request is sent whose listener sets the search hint and keeps the keyword, and a
 * touch on the search box forwards that keyword to SearchInputActivity. The scan icon creates a
 * ScanResultHandler and asks for camera permission; the results come back through
 * onRequestPermissionsResult and onActivityResult.
 */
package com.valsaro.minebex.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerPageListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.search.fragment.BrandsNewSelectFragment;
import com.valsaro.minebex.search.fragment.SearchClassifySelectFragment;
import com.valsaro.minebex.search.model.DefaultWordsResult;
import com.valsaro.minebex.search.model.KeywordModel;
import com.valsaro.minebex.search.request.GetDefaultWordRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ScanResultHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reachable under four routes; the router copies the searchEntrySource parameter into the "source"
 * extra, which onCreate reads before falling back to the route itself.
 */
@PageTrack(pageName = "首页搜索", trackEnter = true, trackExit = true)
@Router(bundleName = "Search", transfer = "searchEntrySource=>source", value = {"bb/search/main_category", "main_category", "bb/search/oversea_category", "bb/search/pintuan_category"})
public class SearchHomeActivity extends BaseSwipeBackActivity {

    private HBTopbar topBar;
    EditText searchEditText;
    private ViewPagerAnalyzer viewPager;
    // Created only when the scan icon is tapped; onActivityResult hands a matching result to it
    // and then clears it to null.
    ScanResultHandler scanner;
    private PagerSlidingTabStrip tabStrip;

    // Resolved business type such as "home", "oversea" or "pintuan", or whatever "source" extra
    // was passed; stays null when the intent has no extras. It is sent as channel_type and
    // attached to the click events.
    @AnalyseKey(key = "biz_type")
    public String bizType;

    private GetDefaultWordRequest defaultWordRequest;
    // Written by defaultWordListener; while it is null the search-box tap launches
    // SearchInputActivity without keyword or searchTip extras.
    KeywordModel defaultKeyword;

    // Receives the default-word response; a failed response or one with no selectable word leaves
    // the layout's own hint in place.
    private RequestListener defaultWordListener = new RequestListener<DefaultWordsResult>() {

        @Override
        public void onSuccess(DefaultWordsResult result) {
            if (result.success) {
                // The choice among the returned words is made by DimenUtils and may yield null.
                defaultKeyword = DimenUtils.selectDefaultKeyword(result.words);
                if (defaultKeyword != null) {
                    String keyword = defaultKeyword.tip;

                    // The hint changes only for a non-empty tip, but the keyword object is kept
                    // either way for forwarding on tap.
                    if (searchEditText != null && !TextUtils.isEmpty(keyword)) {
                        searchEditText.setHint(keyword);
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the base activity's handler; no retry is made.
            SearchHomeActivity.this.handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_home);

        // Without extras, bizType stays null, nothing is written back, and the page fragments get
        // no arguments.
        if (getIntent() != null && getIntent().getExtras() != null) {
            bizType = getIntent().getStringExtra("source");

            Bundle bundle = getIntent().getExtras();
            // Route fallback: for example, opened via "bb/search/oversea_category" with no source
            // gives "oversea"; a target matching none of the three branches leaves bizType as it
            // was read.
            if (TextUtils.isEmpty(bizType)) {
                String target = HBRouter.getString(bundle, "router_target");
                if (TextUtils.equals("bb/search/oversea_category", target)) {
                    bizType = "oversea";
                } else if (TextUtils.equals("bb/search/main_category", target)) {
                    bizType = "home";
                } else if (TextUtils.equals("bb/search/pintuan_category", target)) {
                    bizType = "pintuan";
                }
            }
            // Stored under both keys because the page fragments receive these extras and the tap
            // handler reads "source" back from the intent.
            bundle.putString("biz_type", bizType);
            bundle.putString("source", bizType);
            // getExtras hands back a copy, so the edited bundle must be merged into the intent for
            // later readers to see it.
            getIntent().putExtras(bundle);
        }

        topBar = (HBTopbar) findViewById(R.id.top_bar);
        searchEditText = (EditText) findViewById(R.id.et_search_key);

        ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
        if (backImageView != null)
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        ImageView scannerImage = (ImageView) findViewById(R.id.iv_scanner);
        if (scannerImage != null)
            scannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh handler replaces any earlier one and is held in the field so
                    // onActivityResult can route the scan result to it.
                    scanner = new ScanResultHandler(SearchHomeActivity.this);
                    SearchHomeCameraPermissions.requestCameraPermission(SearchHomeActivity.this);


                    Map<String, String> map = new HashMap<>();
                    map.put("biz_type", bizType);
                    analyse("分类搜索页_扫一扫_点击", map);
                }
            });

        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_filter_container);
        viewPager.setThisViewPageAdapterBeforePageReady(true);

        Map<String, String> map = new HashMap<>();
        map.put("source", bizType);
        // Extra analytics parameters the pager attaches, carrying the resolved business type as
        // "source".
        viewPager.setAdditionMap(map);
        SearchPageAdapter adapter = new SearchPageAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        FrameLayout tabContainer = (FrameLayout) findViewById(R.id.fl_tab_container);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);

        // setViewPager reads the pager's adapter for titles and count, so it must come after
        // setAdapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.search_main_color));
        tabStrip.setIndicatorSmoothOpen(true);

        // For "pintuan" the pager has a single page, so the tab row is hidden and any tabIndex
        // extra is ignored.
        if(TextUtils.equals(bizType, "pintuan")) {
            tabContainer.setVisibility(View.GONE);
        } else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                // tabIndex arrives as a string; for example "1" opens the brand page.
                String tabIndex = extras.getString("tabIndex");
                if (!TextUtils.isEmpty(tabIndex)) {
                    try {
                        int intTab = AppUtils3.parseIntSafe(tabIndex);
                        viewPager.setCurrentItem(intTab);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The search box behaves as a button: ACTION_DOWN opens the input screen and consumes the
        // touch, while other actions return false.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Intent intent = new Intent(SearchHomeActivity.this, SearchInputActivity.class);
                        intent.putExtra("mFlag", 0);
                        intent.putExtra("fromWhat", "category");
                        intent.putExtra("biz_type", bizType);
                        // By this point the intent's "source" holds the resolved bizType whenever
                        // the launch intent carried extras.
                        intent.putExtra("source", getIntent().getStringExtra("source"));

                        if (defaultKeyword != null) {
                            intent.putExtra("keyword", defaultKeyword.keyword);
                            intent.putExtra("searchTip", defaultKeyword.tip);
                        }

                        IntentUtils.startActivity(SearchHomeActivity.this, intent);
                        Map<String , String> map = new HashMap<>();
                        map.put("biz_type" , bizType);
                        analyse("分类搜索页_搜索框_点击" , map);
                        return true;
                    default:
                        return false;
                }
            }
        });

        if (defaultWordRequest != null && !defaultWordRequest.isFinish()) {
            defaultWordRequest.finish();
        }
        // channel_type carries bizType so the default words can differ per business type; the
        // reply arrives in defaultWordListener.
        defaultWordRequest = new GetDefaultWordRequest();
        defaultWordRequest.mUrlParams.put("channel_type", bizType);
        defaultWordRequest.setRequestListener(defaultWordListener);
        addRequestToQueue(defaultWordRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed on; a cancelled activity result leaves scanner in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            // isRequestCode makes sure that unrelated request codes are not handled by the
            // scanner.
            if (scanner != null && scanner.isRequestCode(requestCode)) {
                scanner.handleResult(requestCode, data);
                scanner = null;
            }
        }
    }

    // Has the pending scan handler notify its listener; it does nothing when no scan was started
    // or after a result cleared the handler.
    final void stopScanner(){
        if(scanner!=null){
            scanner.notifyListener();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to SearchHomeCameraPermissions, which pairs with the
        // requestCameraPermission call made on the scan tap.
        SearchHomeCameraPermissions.onCameraPermissionResult(this,requestCode, grantResults);
    }

    // Serves the category fragment at position 0 and the brand fragment at position 1; both get
    // the activity's intent extras, including biz_type and source.
    final class SearchPageAdapter extends AnalyseFragmentPagerAdapter {
        private String[] titles = {"分类", "品牌"};
        private SearchHomeActivity activity;

        public SearchPageAdapter(FragmentManager fm) {
            super(fm);
            activity = SearchHomeActivity.this;
        }

        @Override
        public int getCount() {
            // Besides returning 1, getCount shrinks titles to a single entry for "pintuan", so
            // getPageTitle's array matches the page count.
            if (TextUtils.equals(activity.bizType, "pintuan")) {
                titles = new String[] {"分类"};
                return 1;
            }
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Looks up a fragment the manager already holds under this pager position's tag, so
            // that a fragment restored by the manager is reused rather than duplicated.
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag(DimenUtils.makeFragmentName(R.id.vp_filter_container,
                            position));
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new SearchClassifySelectFragment();
                        fragment.setArguments(activity.getIntent().getExtras());
                        break;
                    case 1:
                        fragment = new BrandsNewSelectFragment();
                        fragment.setArguments(activity.getIntent().getExtras());
                        break;
                    // Any position other than 0 or 1 returns null.
                    default:
                        break;
                }
            }
            return fragment;
        }
    }

    // Route reported for page tracking; it falls back to "bb/search/main_category" when the intent
    // recorded no target, and list and position are not used.
    @Override
    public String getRouter(List<String> list, int position) {
        String target = HBRouter.getString(getIntent().getExtras(), "router_target");
        return TextUtils.isEmpty(target) ? "bb/search/main_category" : target;
    }

    @Override
    public List<PageListener> getPageListener() {
        // Page tracking follows the pager's page changes through a ViewPagerPageListener.
        return Arrays.asList((PageListener) new ViewPagerPageListener(viewPager));
    }
}

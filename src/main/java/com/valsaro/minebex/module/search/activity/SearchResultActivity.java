/*
 * Shows search results for a keyword or category, picking between a user-search fragment and an
 * item-result fragment from the launching intent's extras and the current filter type. onCreate
 * binds the container views, then initData reads the extras, initSearchBar sets up the top bar,
 * and showResultFragment loads the content. The filter popup lets the user switch search type; it
 * updates the static SearchInputActivity.selectedFilterIndex, posts the new position on EventBus
 * and reloads the fragment. When the caller is the "quan_er_edit" page, finish hands back a
 * product id and price that a fragment stored through setResultIds.
 */
package com.valsaro.minebex.module.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.module.search.adapter.CommonItemAdapter;
import com.valsaro.minebex.module.search.fragment.SearchC2CEmptyFragment;
import com.valsaro.minebex.module.search.fragment.SearchC2CUserFragment;
import com.valsaro.minebex.module.search.fragment.SearchResultFragment;
import com.valsaro.minebex.module.search.model.IntHolder;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.settlement.navigation.SettlementNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(pageName = "搜索结果页", trackEnabled = true, autoTrack = true)
@Router(value = {"bb/search/item_search_keyword", "bb/search/item_search", "bb/search/search_user", "search_keyword", "item_search", "search_user"},
        bundleName = "Base", transfer = {"requestKey=>key_word", "navTitle=>title", "searchEntrySource=>source", "limitChannel=>limit_channels", "nickName=>key_word",
        "data=>key_word", "desc=>title", "mainTitle=>channel_type"})
public class SearchResultActivity extends BaseActivity {
    private EditText mSearchEditText;
    private ImageView mBackBtn;
    private TextView mSearchTitle;
    private TextView mSearchView;
    private LinearLayout mEditSearch;
    public LinearLayout searchContainer;
    private TextView allProduct;
    public String keyWord;
    private String title;
    private String channelType;
    private String limitChannels;
    private String category;
    // Copied from keyWord and title in initData and tagged for analytics under the keys "keyword"
    // and "cat".
    @AnalyseField(key = "keyword")
    private String searchKeyword;
    @AnalyseField(key = "cat")
    private String analyseCategory;
    // Filled from getBooleanExtra with a false default, so it is non-null once initData has run;
    // the back handler unboxes it.
    private Boolean mFlag;
    public String bizType;
    private String sourcePage;
    private FragmentNavigator fragmentHelper;
    public BackToTopButton backToTopButton;
    public View containerView;
    private ListView mListView;
    private CommonItemAdapter mAdapter;
    public FrameLayout mContainer;
    public ImageView footprintIcon;
    // Zero means not set; setResultIfNeeded returns a result only when at least one of productId
    // or price is nonzero.
    private int productId = 0;
    private int price = 0;
    private String fromSource;
    // Chosen in initSearchBar; popup positions index straight into this list.
    private List<Common> filterTypes;

    public SearchResultActivity() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(AppResources.layout.search_topbar_fragment);
        // Created before initData because showResultFragment, called at the end of initData, shows
        // fragments through it.
        fragmentHelper = new FragmentNavigator(this);
        mContainer = (FrameLayout) findViewById(AppResources.id.ll_main);
        containerView = findViewById(AppResources.id.ll_search_content);
        backToTopButton = (BackToTopButton) findViewById(AppResources.id.back_top);
        // Must be looked up before initData, since showResultFragment changes its visibility.
        footprintIcon = (ImageView) findViewById(AppResources.id.iv_footprint);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Falls back to an empty string so the title view and the analytics category get "" rather
        // than null.
        title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
        bizType = intent.getStringExtra("biz_type");
        // A user search always gets the editable search bar, even without the show_edit extra.
        boolean showEdit = intent.getBooleanExtra("show_edit", false) || isUserSearch();
        // Defaults to "default"; later compared against "c2c" (back target, filter list, fragment
        // choice) and "quan_er_edit" (returning a result).
        sourcePage = getIntent().hasExtra("source_page") ? getIntent().getStringExtra("source_page") : "default";
        category = intent.getStringExtra("cat");
        keyWord = intent.getStringExtra("key_word");
        channelType = intent.getStringExtra("channel_type");
        mFlag = intent.getBooleanExtra("mFlag", false);
        limitChannels = intent.getStringExtra("limit_channels");
        fromSource = intent.getStringExtra("fromWhat");
        searchKeyword = keyWord;
        analyseCategory = title;
        initSearchBar(showEdit, title);
        showResultFragment();
    }

    public void showResultFragment() {
        // User results are shown for a c2c source with channel "user", or when routed as a user
        // search; anything else gets item results. Example: sourcePage "c2c" with channelType
        // "mall" loads SearchResultFragment and shows the footprint icon.
        if ((TextUtils.equals(sourcePage, "c2c") && TextUtils.equals("user", channelType)) || isUserSearch()) {
            fragmentHelper.showFragment(SearchC2CUserFragment.class.getName(), getIntent().getExtras());
            footprintIcon.setVisibility(View.INVISIBLE);
        } else {
            fragmentHelper.showFragment(SearchResultFragment.class.getName(), getIntent().getExtras());
            footprintIcon.setVisibility(View.VISIBLE);
        }
    }

    private boolean isUserSearch() {
        // Reads router_target from the extras; either the prefixed or the short search_user route
        // counts.
        String targetRouter = HBRouter.getString(getIntent().getExtras(), "router_target");
        return TextUtils.equals("bb/search/search_user", targetRouter)
                || TextUtils.equals("search_user", targetRouter);
    }

    private void initSearchBar(boolean showEdit, String title) {
        mSearchEditText = (EditText) findViewById(AppResources.id.et_search_key);
        mBackBtn = (ImageView) findViewById(AppResources.id.iv_back);
        mSearchTitle = (TextView) findViewById(AppResources.id.tv_search_title);
        mSearchView = (TextView) findViewById(AppResources.id.tv_search);
        mEditSearch = (LinearLayout) findViewById(AppResources.id.ll_edit_search);
        searchContainer = (LinearLayout) findViewById(AppResources.id.rl_search_container);
        mSearchView.setVisibility(View.INVISIBLE);
        allProduct = (TextView) findViewById(AppResources.id.tv_search_allproduct);
        SearchFilterTopBarList filterItem = ConfigManager.getInstance().getSearchFilterData();
        // A c2c source uses the quaners filter list; every other source uses commons.
        filterTypes = TextUtils.equals(sourcePage, "c2c") ? filterItem.quaners : filterItem.commons;
        //当前筛选类型取搜索输入页选中的下标
        allProduct.setText(filterTypes.get(SearchInputActivity.selectedFilterIndex).name);
        //判断channelType;
        if(TextUtils.equals("mall", channelType)){
            allProduct.setText("商品");
        }
        if(isUserSearch()){
            allProduct.setText("用户");
        }

        allProduct.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                showFilterPopup();
            }
        });
        ((LinearLayout.LayoutParams) mSearchEditText.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(this, 15.0F);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A c2c source leaves for the Wego page. Otherwise mFlag decides: false simply
                // closes this page, true reopens SearchHomeActivity with CLEAR_TOP, passing the
                // original "source" extra, and then closes this page.
                if (TextUtils.equals(sourcePage, "c2c")) {
                    SettlementNavigator.openWego(SearchResultActivity.this);
                } else {
                    if (!mFlag) {
                        finish();
                    } else {
                        Intent intent = new Intent(SearchResultActivity.this, SearchHomeActivity.class);
                        intent.putExtra("source", getIntent().getStringExtra("source"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });
        // In edit mode the search box is only a display: touching it finishes this page, returning
        // to the previous screen, and the touch is consumed.
        if (showEdit) {
            Bundle args = getIntent().getExtras();
            if(args!=null){
                args.putString("analyse_target", "bb/search/item_search_keyword");//修改统计的目标页面
            }
            mSearchTitle.setVisibility(View.INVISIBLE);
            mSearchEditText.setVisibility(View.VISIBLE);
            mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    NBSEventTrace.onTouchEvent(v, event);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
            mSearchEditText.setText(title);

            // A user search with no title shows the keyword in the box instead.
            if (isUserSearch() && TextUtils.isEmpty(title)) {
                title = getIntent().getStringExtra("key_word");
                mSearchEditText.setText(title);
            }
        } else {
            Bundle args = getIntent().getExtras();
            if(args!=null){
                args.putString("analyse_target", "bb/search/item_search");//修改统计的目标页面
            }
            // Without edit mode, both the search box and the filter label are hidden and a plain
            // title is shown.
            mEditSearch.setVisibility(View.INVISIBLE);
            allProduct.setVisibility(View.GONE);
            mSearchTitle.setVisibility(View.VISIBLE);
            mSearchTitle.setText(title);
        }

    }

    private void showFilterPopup() {
        // The popup and its content view are built once and reused; the list's adapter and
        // callback are rebuilt on every opening.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popViewWindow = layoutInflater.inflate(AppResources.layout.pupwindow_search, null, false);
            popupWindow = new PopupWindow(popViewWindow, DisplayUtils.dpToPx(this, 90.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mListView = ((ListView) popViewWindow.findViewById(AppResources.id.list));
        mListView.getLayoutParams().width = DisplayUtils.dpToPx(this, 90.0F);
        if (filterTypes != null) {
            mAdapter = new CommonItemAdapter(mContext, filterTypes);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setCallback(new CommonItemAdapter.OnItemSelectListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onItemSelect(String value, int position) {
                // The chosen item's name_en becomes the new channelType, which showResultFragment
                // and getRouter both test. For example, picking an item whose name_en is "user" on
                // a c2c source switches to the user fragment. The choice is logged with page,
                // search type and keyword.
                String searchType = filterTypes.get(position).name_en;
                Map map = new HashMap<>();
                map.put("page", SearchResultActivity.this.getClass().getSimpleName());
                map.put("search_type", searchType);
                map.put("keyword", keyWord);
                analyse("搜索结果页_搜索类型_点击", map);
                allProduct.setText(value);
                // Both branches store the index, update channelType, dismiss the popup, post the
                // position and reload the fragment, so picking the current type again still
                // reloads the results.
                if (SearchInputActivity.selectedFilterIndex != position) {
                    SearchInputActivity.selectedFilterIndex = position;
                    channelType = searchType;
                    popupWindow.dismiss();
                    //通知当前选中的位置
                    EventBus.getDefault().post(new IntHolder(position));
                    //加载当前sourcePage和channelType下的内容
                    showResultFragment();
                } else {
                    SearchInputActivity.selectedFilterIndex = position;
                    channelType = searchType;
                    popupWindow.dismiss();
                    //通知当前选中的位置
                    EventBus.getDefault().post(new IntHolder(position));
                    //加载当前sourcePage和channelType下的内容
                    showResultFragment();
                }
                popupWindow.dismiss();
            }
        });

        // Focusable and outside-touchable with a transparent background drawable, so a tap outside
        // the popup closes it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (TextUtils.equals(sourcePage, "c2c")) {
            popupWindow.showAtLocation(mSearchEditText, Gravity.TOP | Gravity.LEFT, DisplayUtils.dpToPx(this, 18.0F), DisplayUtils.getStatusBarHeight(this) + mSearchEditText.getHeight() + DisplayUtils.dpToPx(this, 2.0F));
        }
        // Anchored at the top-left of the window: 35dp from the left, and below the status bar
        // plus the search box height plus 2dp, so the popup sits just under the search bar.
        popupWindow.showAtLocation(mSearchEditText, Gravity.TOP | Gravity.LEFT, DisplayUtils.dpToPx(this, 35.0F), DisplayUtils.getStatusBarHeight(this) + mSearchEditText.getHeight() + DisplayUtils.dpToPx(this, 2.0F));
        popupWindow.update();
    }


    @Override
    public String getRouter(List<String> originSegments, int index) {
        if ((TextUtils.equals(sourcePage, "c2c") && TextUtils.equals("user", channelType)) || isUserSearch()) {
            return "bb/search/search_user";
        }
        Bundle extras = getIntent().getExtras();
        if(extras == null){
            return "bb/search/item_search_keyword";
        }
        String key = "router_target";
        String type = extras.getString(key, null);
        if(TextUtils.isEmpty(type)) {
            type = "bb/search/item_search_keyword";
        }
        return type;
    }
    private PopupWindow popupWindow;
    private View popViewWindow;


    // Replaces the content with the empty-result fragment, passing no arguments.
    public void showEmptyFragment() {
        fragmentHelper.showFragment(SearchC2CEmptyFragment.class.getName(), null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key runs the back button's click handler, so it follows the same c2c
        // and mFlag rules; the key event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mBackBtn.performClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void pageOnResume() {
        Map<String, Object> map = new HashMap<>();
        String searchkey = getIntent().getStringExtra("key_word");
        if (!TextUtils.isEmpty(searchkey)) {
            map.put("keyword", searchkey);
        } else if (!TextUtils.isEmpty(category)) {
            map.put("cat", category);
        }
        map.put("type", getIntent().getStringExtra("type"));
        AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), map);
    }

    // Stores the values that finish returns to a "quan_er_edit" caller.
    public void setResultIds(int productId, int price) {
        this.productId = productId;
        this.price = price;
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it is attached when the page closes; every exit
        // through finish, whether the back button or the search box touch, passes here.
        setResultIfNeeded();
        super.finish();
    }

    private void setResultIfNeeded() {
        // Example: sourcePage "quan_er_edit", productId 0, price 120 returns RESULT_OK with
        // product_id 0 and price 120; if both are 0, no result is set.
        if (TextUtils.equals(sourcePage, "quan_er_edit") && (productId != 0 || price != 0)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("product_id", productId);
            bundle.putInt("price", price);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
    }

}

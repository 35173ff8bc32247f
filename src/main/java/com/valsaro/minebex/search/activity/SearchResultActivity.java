/*
 * Shows search results in one of two fragments, chosen from the launch intent and the selected
 * search channel. onCreate copies the intent extras into fields, fills the search box and channel
 * label, and ends by calling refreshFragment. Tapping the channel label opens a popup list built
 * from filterList. Picking an entry updates searchOption and channelType, posts a SearchCount
 * event and calls refreshFragment again. refreshFragment and getRouter share one test: a c2c
 * source page with channel user, or a user-search router target, selects the user branch.
 */
package com.valsaro.minebex.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.FilterTopAdapter;
import com.valsaro.minebex.search.fragment.SearchC2CUserFragment;
import com.valsaro.minebex.search.fragment.SearchResultFragment;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.search.model.SearchCount;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 搜索结果页
 */
@Router(bundleName = "Search",
        transfer = {"requestKey=>key_word", "navTitle=>title", "searchEntrySource=>source",
                "limitChannel=>limit_channels", "nickName=>key_word", "data=>key_word", "desc=>title", "mainTitle=>channel_type",
                "cat_ids=>cat", "search_tip=>title"},
        value = {
                "bb/search/item_search_keyword",
                "bb/search/item_search",
                "bb/search/search_user",
                "search_keyword",
                "item_search",
                "search_user"
        })
public class SearchResultActivity extends BaseSwipeBackActivity {

    // Read from the biz_type extra, falling back to source; only the value quaner keeps the
    // channel label visible.
    @AnalyseKey(value = "biz_type")
    private String bizType;
    private DrawerLayout drawerLayout;
    /**
     * 足迹按钮
     */
    public ImageView footprintButton;
    public BackToTopButton backToTopButton;
    public ImageView switchButton;

    public String keyword;
    /**
     * fragment切换器
     */
    public FragmentSwitcher fragmentSwitcher;
    public View searchContentView;
    /**
     * 当前选中的搜索类型下标
     */
    public int searchOption;
    // Set in onCreate to the key_word extra, or to an empty string when that extra is null or
    // empty.
    @AnalyseKey(value = "keyword")
    private String searchKeyword;
    // Set in onCreate to the cat extra, or to an empty string when it is absent.
    @AnalyseKey(value = "cat")
    private String category;
    private HBTopbar topBar;
    AutoCompleteEditText searchEditText;
    /**
     * 搜索类型的文字
     */
    TextView allProductText;
    /**
     * 搜索按钮
     */
    private TextView searchButton;

    // Never null after onCreate, because a missing title extra becomes an empty string.
    String title;
    private FrameLayout mainLayout;

    /**
     * 品类id
     */
    private String cat;

    /**
     * 频道类型
     */
    String channelType;

    private String limitChannels;

    private Boolean mFlag;
    private String fromWhat;

    /**
     * 选择频道的弹框
     */
    PopupWindow popupWindow;
    /**
     * 弹框布局
     */
    View popupView;
    /**
     * 弹框列表
     */
    ListView popupListView;
    /**
     * 弹框列表adapter
     */
    FilterTopAdapter popupAdapter;

    /**
     * 过滤列表
     */
    List<Common> filterList;

    /**
     * 本页面的来源 default c2c
     */
    String sourcePage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.search_result_drawerlayout);
        fragmentSwitcher = new FragmentSwitcher(this);
        mainLayout = (FrameLayout) findViewById(R.id.ll_main);
        searchContentView = findViewById(R.id.ll_search_content);
        backToTopButton = findViewById(R.id.back_top);
        footprintButton = findViewById(R.id.iv_footprint);
        drawerLayout = findViewById(R.id.drawer_layout);

        Intent intent = getIntent();
        // Turning a null title into an empty string lets the isEmpty check below fall back to the
        // keyword.
        title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
        bizType = intent.getStringExtra("biz_type");
        // An empty or missing biz_type falls back to the source extra, which the Router transfer
        // fills from searchEntrySource.
        if (TextUtils.isEmpty(bizType)) {
            bizType = intent.getStringExtra("source");
        }
        // Stays default unless the source_page extra is present; the value c2c changes the filter
        // list, the popup's x offset and the user-fragment rule.
        sourcePage = getIntent().hasExtra("source_page") ? getIntent().getStringExtra("source_page") : "default";
        cat = intent.getStringExtra("cat");
        keyword = intent.getStringExtra("key_word");
        channelType = intent.getStringExtra("channel_type");

        mFlag = intent.getBooleanExtra("mFlag", false);
        limitChannels = intent.getStringExtra("limit_channels");
        fromWhat = intent.getStringExtra("fromWhat");

        // Index into filterList, with 0 as the default; an index outside the list makes the get
        // below throw IndexOutOfBoundsException.
        searchOption = intent.getIntExtra("search_option", 0);

        searchKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        category = !TextUtils.isEmpty(cat) ? cat : "";

        // The search box text is the title when it is non-empty, otherwise the keyword, which may
        // be null.
        String tempT = "";
        if (TextUtils.isEmpty(title)) {
            tempT = keyword;
        } else {
            tempT = title;
        }

        final String temp = tempT;
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        searchEditText = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        searchButton = (TextView) findViewById(R.id.tv_search);
        // The search button is hidden and the switch icon shown, because touching the box here
        // only reopens the input screen.
        searchButton.setVisibility(View.GONE);
        switchButton = (ImageView) findViewById(R.id.iv_switch);
        switchButton.setVisibility(View.VISIBLE);
        allProductText = findViewById(R.id.tv_search_allproduct);

        // Config holds two filter lists: quaners for a c2c source page and commons for every other
        // value.
        SearchFilterTopBarList list = ConfigManager.getInstance().getSearchFilterData();
        filterList = TextUtils.equals(sourcePage, "c2c") ? list.quaners : list.commons;
        // Label precedence is the filterList entry at searchOption, then 商品 when channelType is
        // mall, then 用户 for a user-search route, which is applied last and wins.
        allProductText.setText(filterList.get(searchOption).name);

        if (TextUtils.equals("mall", channelType))
            allProductText.setText("商品");
        if (isSearchUser()) {
            allProductText.setText("用户");
        }
        allProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup and its view are built on the first tap and reused, so later taps only
                // rebind the list and the listener.
                if (popupWindow == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    //加载布局
                    popupView = inflater.inflate(R.layout.search_layout_pupwindow, null, false);
                    popupWindow = new PopupWindow(popupView, DimenUtils.dp2px(SearchResultActivity.this, 90f), ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                popupListView = (ListView) popupView.findViewById(R.id.list);
                // The list width is set to the same 90dp as the popup window above.
                popupListView.getLayoutParams().width = DimenUtils.dp2px(SearchResultActivity.this, 90f);

                if (filterList != null) {
                    // A new adapter is created on each tap, so its listener has to be attached
                    // again below.
                    popupAdapter = new FilterTopAdapter(mContext, filterList);
                    popupListView.setAdapter(popupAdapter);
                }

                //选项点击
                popupAdapter.listener = new FilterTopAdapter.OnFilterSelectListener() {
                    @Override
                    public void onSelect(String value, int pos) {

                        // name_en of the picked entry becomes the new channelType; if it is user
                        // on a c2c page, refreshFragment then picks the user fragment.
                        String channel_type = filterList.get(pos).name_en;
                        Map<String, String> args = new HashMap<>();
                        args.put("page", getClass().getSimpleName());
                        args.put("search_type", channel_type);
                        args.put("keyword", keyword);
                        analyse("搜索结果页_搜索类型_点击", args);
                        allProductText.setText(value);

                        //刷新列表
                        if (searchOption != pos) {
                            searchOption = pos;
                            channelType = channel_type;
                            popupWindow.dismiss();
                            // SearchCount carries the new index over EventBus before the fragment
                            // is shown again.
                            EventBus.getDefault().post(new SearchCount(searchOption));
                            refreshFragment();
                        } else {
                            searchOption = pos;
                            channelType = channel_type;
                            popupWindow.dismiss();
                            EventBus.getDefault().post(new SearchCount(searchOption));
                            refreshFragment();
                        }

                        popupWindow.dismiss();
                    }
                };

                //  点击空白处关闭弹框
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                if (TextUtils.equals(sourcePage, "c2c")) {
                    popupWindow.showAtLocation(searchEditText, Gravity.TOP | Gravity.LEFT, DimenUtils.dp2px(SearchResultActivity.this, 18f), DimenUtils.getStatusBarHeight(SearchResultActivity.this) + searchEditText.getHeight() + DimenUtils.dp2px(SearchResultActivity.this, 2f));
                }
                // Anchored top-left under the search box. The y offset is status bar height plus
                // box height plus 2dp; for example, 72px plus 120px plus 6px at density 3 gives
                // 198px. The x offset is 35dp.
                popupWindow.showAtLocation(searchEditText, Gravity.TOP | Gravity.LEFT, DimenUtils.dp2px(SearchResultActivity.this, 35f), DimenUtils.getStatusBarHeight(SearchResultActivity.this) + searchEditText.getHeight() + DimenUtils.dp2px(SearchResultActivity.this, 2f));
                popupWindow.update();
            }
        });

        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            bundle1.putString("analyse_target", "bb/search/item_search_keyword");
        }

        searchEditText.setVisibility(View.VISIBLE);

        // The search box acts as a button: on touch down it reopens the input screen with the
        // current extras, adds inputKey (the keyword, or the title when the keyword is empty),
        // suppresses the transition and closes this screen.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(SearchResultActivity.this, SearchInputActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("inputKey", TextUtils.isEmpty(keyword) ? title : keyword);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    // Returning true consumes the down event, so the edit box's own touch handling
                    // does not run.
                    return true;
                }
                // Other touch actions pass through unchanged.
                return false;
            }
        });
        searchEditText.setText(temp);

        ImageView backView = findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (isSearchUser() && TextUtils.isEmpty(temp)) {
            searchEditText.setText(getIntent().getStringExtra("key_word"));
        }

        if (searchEditText != null) {
            // Hiding the clear button and cursor makes the box read as static text.
            searchEditText.setClearButtonVisible(false);
            searchEditText.setCursorVisible(false);
        }

        // Only the quaner biz type shows the channel selector.
        if (!TextUtils.equals(bizType, "quaner")) {
            allProductText.setVisibility(View.GONE);
        }

        // Shows the first fragment at creation; each popup selection calls this again.
        refreshFragment();
    }

    /**
     * 刷新fragment
     */
    public final void refreshFragment() {
        // User results show SearchC2CUserFragment with the raw launch extras, change the drawer's
        // lock mode, close the right drawer and hide the footprint button.
        if ((TextUtils.equals(sourcePage, "c2c") && TextUtils.equals("user", channelType)) || isSearchUser()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            drawerLayout.closeDrawer(Gravity.RIGHT);
            fragmentSwitcher.showFragment(SearchC2CUserFragment.class.getName(), getIntent().getExtras());
            footprintButton.setVisibility(View.INVISIBLE);
        } else {
            // Item results get analyse_target and the current bizType in their extras, so a
            // bizType that fell back to source reaches the fragment; with no extras the fragment
            // receives null.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                bundle.putString("analyse_target", "bb/search/item_search_keyword");
                bundle.putString("biz_type", bizType);
            }
            fragmentSwitcher.showFragment(SearchResultFragment.class.getName(), bundle);
            footprintButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isSearchUser() {
        // The router target comes from the launch extras, so it reflects the route used to open
        // this screen, not later popup choices.
        String router = HBRouter.getString(getIntent().getExtras(), "router_target");
        return TextUtils.equals("bb/search/search_user", router) || TextUtils.equals("search_user", router);
    }

    // Public setter so code outside this activity can show or hide the switch icon.
    public final void setSwitchVisibility(int visibility) {
        switchButton.setVisibility(visibility);
    }

    @Override
    public String getRouter(List<String> pathSegments, int from) {
        // Uses the same test as refreshFragment, so the reported route follows the current
        // channel; for example, a c2c page switched to the user channel returns the user route
        // even when it was opened through item_search.
        if ((TextUtils.equals(sourcePage, "c2c") && TextUtils.equals("user", channelType)) || isSearchUser()) {
            return "bb/search/search_user";
        }
        return "bb/search/item_search_keyword";
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right drawer; only a press with the drawer closed leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
            finish();
        }
    }
}

/*
 * Runs the search entry screen: it reads the launch extras, fills the search box, shows
 * recent-history and hot labels, and sends each search on to SearchResultActivity. onCreate builds
 * the views, then binds the listeners, then requests hot labels. The hot-label response sets the
 * hint keyword, the hot labels and the red-envelope list, and the search button checks that list
 * before a normal search. Typing switches between the suggestion list and the label area and sends
 * a new suggestion request. Picking a channel from the popup resets the suggestions and requests
 * labels again. The static selectedFilterIndex is the shared channel position, and each handler
 * reads the channel again from the config list at that index.
 */
package com.valsaro.minebex.module.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.module.search.adapter.CommonItemAdapter;
import com.valsaro.minebex.module.search.adapter.SuggestAdapter;
import com.valsaro.minebex.module.search.model.IntHolder;
import com.valsaro.minebex.module.search.model.SearchHotLableList;
import com.valsaro.minebex.module.search.model.SearchRedEnvelopes;
import com.valsaro.minebex.module.search.model.SearchSuggestItem;
import com.valsaro.minebex.module.search.model.SearchSuggestResult;
import com.valsaro.minebex.module.search.request.GetHotLableRequest;
import com.valsaro.minebex.module.search.request.SearchSuggestRequest;
import com.valsaro.minebex.module.search.view.SearchCommonLableLayout;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceCache;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索输入界面
 */
@PageTrack(pageName = "搜索结果页", enabled = true)
@Router(value = {"bb/search/main_search", "main_search"}, transfer = {"searchEntrySource=>source", "searchOptionType=>source_page", "searchKeyword=>mSearchKeyword"}, bundleName = "Base")
public class SearchInputActivity extends BaseSwipeBackActivity {

    private ImageView backButton;
    private TextView searchButton;
    private AutoCompleteEditText searchEditText;
    private ListView suggestListView;
    private SuggestAdapter suggestAdapter;
    private ImageView clearHistoryButton;
    private SearchCommonLableLayout historyLabelLayout;
    private SearchCommonLableLayout hotLabelLayout;
    private TextView allProductText;
    // Holds the last non-empty suggestion list returned by the server.
    private List<SearchSuggestItem> suggestItems;
    private TextView hotTipView;
    private LinearLayout labelContainer;
    // Last searched or saved text; onResume puts it back into the search box.
    private String keyword;
    // Read from the "biz_type" extra; passed to the result page and to the hot-label click event.
    private String bizType;
    // name_en of the selected filter entry; the listeners recompute it before they use it, so it
    // can be stale between events.
    private String channel;
    // The "keyword" launch extra; when present it takes priority over the server default as the
    // hint keyword.
    private String intentKeyword;
    // Hint keyword that is searched when the box is left empty; it stays null until a hot-label
    // response or the intent gives one.
    private String defaultKeyword;
    private LinearLayout recentHistoryLayout;
    // Written only by the IntHolder event handler, for that event's hot-label request.
    private String pendingChannel;

    private View filterPopupView;
    private PopupWindow filterPopup;
    private ListView filterListView;
    private CommonItemAdapter filterAdapter;

    // Static, so all instances share it; initViews resets it to 0 only when the filter list is
    // non-empty.
    public static int selectedFilterIndex = 0;
    // Taken from the "mSearchKeyword" extra, which the Router transfer fills from searchKeyword;
    // it is empty when the extra is absent.
    private String initialKeyword;
    // "c2c" selects the quaners filter list instead of commons; "default" gives entry_type "0" in
    // the label click events, and any other value gives "1".
    private String sourcePage;

    // Filter list chosen once in initViews; the popup and the IntHolder handler index into it by
    // position.
    private List<Common> filterItems;

    private GetHotLableRequest hotLabelRequest;
    // Kept so that an unfinished earlier suggestion request can be finished before a new one is
    // sent.
    private SearchSuggestRequest suggestRequest;

    // Starts as "home" but is overwritten in initViews from the "source" extra; the annotation
    // reports it under the key biz_type.
    @AnalyseField(key = "biz_type")
    private String sourceType = "home";

    // True until the first text change; while it stays true, onResume redraws the history labels.
    private boolean showHistory = true;

    // sourcePage must be read before initViews, which picks the filter list from it. initViews
    // must also run before requestHotLabels, because that request reads the channel that initViews
    // sets. Registration is guarded so a repeated onCreate does not register the same instance
    // twice.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.search_activity_search_input);
        // Falls back to "default" when the extra is missing, so later TextUtils.equals checks
        // never see null from here.
        sourcePage = getIntent().hasExtra("source_page")?getIntent().getStringExtra("source_page"):"default";
        // Registration lets EventBus deliver IntHolder events to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        bindListeners();
        requestHotLabels();
        // bizType is read only by click handlers and startSearch, so reading it after the request
        // is sent is enough.
        readBizType();
    }

    private void readBizType() {
        bizType = getIntent().getStringExtra("biz_type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After any text change showHistory is false, so returning to the screen no longer redraws
        // history here.
        if (showHistory) {
            refreshHistory();
        }
        // setText fires the TextWatcher, which sets showHistory to false and may request
        // suggestions. The cursor is moved to the end, e.g. "shoes" gives selection 5.
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
        }
    }

    // Reads the stored history from PreferenceCache. When it is non-empty, the section is shown
    // and the labels are rebuilt. When it is null or empty, the section is hidden and the old
    // label views are removed. The suggestion adapter is then told to redraw.
    private void refreshHistory() {
        // 搜索记录
        List<SearchSuggestItem> histories = PreferenceCache.getSearchSuggestions(MineBexApplication.getInstance());
        if (histories != null && histories.size() > 0) {
            recentHistoryLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setItems(histories);
            historyLabelLayout.populateViews();
        } else {
            recentHistoryLayout.setVisibility(View.GONE);
            historyLabelLayout.removeAllViews();
        }
        suggestAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced directly, so this screen expects to be started with extras.
        intentKeyword = bundle.getString("keyword");
        searchEditText = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        initialKeyword = getIntent().hasExtra("mSearchKeyword") ? getIntent().getStringExtra("mSearchKeyword") : "";
        // A missing "source" extra makes sourceType null, replacing the "home" default.
        sourceType = getIntent().getStringExtra("source");

        // This setText runs before bindListeners adds the TextWatcher, so a prefilled keyword does
        // not trigger a suggestion request.
        if (!TextUtils.isEmpty(initialKeyword)) {
            searchEditText.setText(initialKeyword);
        }
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchButton = (TextView) findViewById(R.id.tv_search);
        suggestListView = (ListView) findViewById(R.id.lv_search);
        clearHistoryButton = (ImageView) findViewById(R.id.iv_clear_history);
        allProductText = (TextView) findViewById(R.id.tv_search_allproduct);
        historyLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_history_lable_container);
        // Both label layouts get the activity so their views can call back into it.
        historyLabelLayout.setActivity(this);
        labelContainer = (LinearLayout) findViewById(R.id.ll_lable_container);
        hotLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_hot_lable_container);
        hotLabelLayout.setActivity(this);
        hotTipView = (TextView) findViewById(R.id.tv_hot_tip);
        recentHistoryLayout = (LinearLayout) findViewById(R.id.ll_recent_history);

        SearchFilterTopBarList filterData = ConfigManager.getInstance().getSearchFilterData();

        // The config holds two filter lists; only "c2c" entry pages use quaners.
        filterItems= TextUtils.equals(sourcePage,"c2c")?filterData.quaners:filterData.commons;

        // With a null or empty list, channel stays null and the "all products" text keeps its
        // layout value.
        if (filterItems != null && !filterItems.isEmpty()) {
            selectedFilterIndex = 0;
            allProductText.setText(filterItems.get(selectedFilterIndex).name);
            channel = filterItems.get(selectedFilterIndex).name_en;
        }
        // Publishes the channel through a static field on PreferenceCache, so other code can read
        // the current search channel.
        PreferenceCache.channel = channel;

        ArrayList<SearchSuggestItem> initSuggest = new ArrayList<SearchSuggestItem>();
        // The adapter starts empty and gets the initial channel; suggestion responses fill it
        // later.
        suggestAdapter = new SuggestAdapter(SearchInputActivity.this, initSuggest, channel);
        suggestAdapter.setPageName(getClass().getSimpleName());
        suggestListView.setAdapter(suggestAdapter);

        Point screenPoint = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(screenPoint);
    }

    private void bindListeners() {
        // 退出
        backButton.setOnClickListener(new OnClickListener()

                                      {

                                          @Override
                                          public void onClick(View v) {
                                              // Hides the soft keyboard before finishing, so it
                                              // does not linger over the previous screen.
                                              InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                              imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                                              finish();
                                          }
                                      }

        );
        // 清空用户搜索历史
        clearHistoryButton.setOnClickListener(new OnClickListener()

                                              {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Clears the stored history as well as the adapter
                                                      // contents, and hides both history views at once.
                                                      PreferenceCache.clearSearchSuggestions(MineBexApplication.getInstance());
                                                      suggestAdapter.clear();
                                                      suggestAdapter.notifyDataSetChanged();
                                                      recentHistoryLayout.setVisibility(View.GONE);
                                                      historyLabelLayout.setVisibility(View.GONE);
                                                  }
                                              }

        );
        searchEditText.addTextChangedListener(new TextWatcher()

        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the box, stops onResume from redrawing history.
                showHistory = false;
                suggestAdapter.clear();
                suggestAdapter.notifyDataSetChanged();
                // The channel is read from the config list at selectedFilterIndex rather than from
                // filterItems. This keeps the watcher in step with the index set by the popup.
                SearchFilterTopBarList filterData = ConfigManager.getInstance().getSearchFilterData();
                List<Common> list= TextUtils.equals(sourcePage,"c2c")?filterData.quaners:filterData.commons;
                channel=list.get(selectedFilterIndex).name_en;
                // For the "user" channel the watcher only clears the list; it neither requests
                // suggestions nor switches views.
                if (!TextUtils.equals("user", channel)) {
                    // A trimmed check means whitespace-only input, e.g. "  ", shows the label area
                    // instead of suggestions, while the request itself gets the untrimmed text.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        suggestListView.setVisibility(View.VISIBLE);
                        labelContainer.setVisibility(View.GONE);
                        requestSuggestions(s.toString(), channel);
                        suggestAdapter.setInputWord(s.toString());
                    } else {
                        suggestListView.setVisibility(View.GONE);
                        labelContainer.setVisibility(View.VISIBLE);
                        refreshHistory();
                    }
                }
            }

        });
        // 点击搜索
        searchButton.setOnClickListener(new View.OnClickListener()

                                        {
                                            @Override
                                            public void onClick(View v) {
                                                // This local keyword shadows the field, which
                                                // startSearch sets later.
                                                String keyword = searchEditText.getText().toString().trim();
                                                SearchFilterTopBarList filterData = ConfigManager.getInstance().getSearchFilterData();
                                                List<Common> list= TextUtils.equals(sourcePage,"c2c")?filterData.quaners:filterData.commons;
                                                channel=list.get(selectedFilterIndex).name_en;
                                                // The toast appears only when both the input and the
                                                // hint keyword are empty.
                                                if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(defaultKeyword)) {
                                                    ToastUtils.showToast("请输入您想要搜索的关键词!");
                                                } else {
                                                    // Empty input searches the hint keyword, e.g. a
                                                    // blank box with hint "phone" searches "phone".
                                                    if (TextUtils.isEmpty(keyword)) {
                                                        keyword = defaultKeyword;
                                                    }
                                                    // 检测搜索结果是否有红包
                                                    boolean hasRed = false;
                                                    // The first red envelope whose keyword equals the
                                                    // search word exactly, and whose start and end times
                                                    // pass the elapsedSince checks, opens its target
                                                    // page and closes this screen. That path records no
                                                    // history and sends no search event.
                                                    if (!TextUtils.isEmpty(keyword) && redEnvelopes != null && !redEnvelopes.isEmpty()) {
                                                        for (SearchRedEnvelopes redEnvelope : redEnvelopes) {
                                                            if (keyword.equals(redEnvelope.mSearchRedKeyWord) && TimeUtils
                                                                    .elapsedSince(redEnvelope.mStartTime) > 0 && TimeUtils.elapsedSince(redEnvelope.mEndTime) < 0) {
                                                                Intent intent = RouteNavigator.getWebviewIntent(SearchInputActivity.this);
                                                                intent.putExtra("url", redEnvelope.mSearchRedTarget);
                                                                RouteNavigator.startActivityPushLeft(SearchInputActivity.this, intent);
                                                                finish();
                                                                hasRed = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // On the normal path an analytics event records the
                                                    // channel, the raw "source" extra and the keyword
                                                    // before startSearch opens the result page.
                                                    if (!hasRed) {
                                                        Map eventMap = new HashMap<>();
                                                        eventMap.put("search_type", channel);
                                                        eventMap.put("biz_type", getIntent().getStringExtra("source"));
                                                        eventMap.put("keyword", keyword);
                                                        analyse("搜索页_搜索按钮点击", eventMap);
                                                        startSearch(keyword, channel);
                                                    }
                                                }
                                            }
                                        }

        );

        suggestListView.setOnTouchListener(new OnTouchListener()

                                           {
                                               @Override
                                               public boolean onTouch(View v, MotionEvent event) {
                                                   // 触摸列表时收起软键盘
                                                   InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                   // Returning false lets the list still handle the
                                                   // touch, so scrolling and item clicks keep working
                                                   // after the keyboard closes.
                                                   inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                                                   return false;
                                               }
                                           }

        );
        // 搜索历史标签点击去结果页
        historyLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener()

                                           {
                                               @Override
                                               public void onLabelClick(Object object) {
                                                   // The channel is read again at selectedFilterIndex
                                                   // so the history search uses the channel currently
                                                   // chosen in the popup.
                                                   SearchFilterTopBarList filterData = ConfigManager.getInstance().getSearchFilterData();
                                                   List<Common> list= TextUtils.equals(sourcePage,"c2c")?filterData.quaners:filterData.commons;
                                                   channel=list.get(selectedFilterIndex).name_en;
                                                   // The label object is a SearchSuggestItem from the
                                                   // stored history; an empty key shows a toast and
                                                   // does nothing else.
                                                   if (TextUtils.isEmpty(((SearchSuggestItem) object).mKey)) {
                                                       ToastUtils.showToast("请输入关键词!");
                                                   } else {
                                                       Map eventMap = new HashMap<>();
                                                       eventMap.put("keyword", ((SearchSuggestItem) object).mKey);
                                                       if (TextUtils.equals("default", sourcePage))
                                                           eventMap.put("entry_type", "0");
                                                       else {
                                                           eventMap.put("entry_type", "1");
                                                       }
                                                       analyse("搜索页_最近搜索词_点击", eventMap);
                                                       // openSuggestion also re-adds the item to history
                                                       // and opens the result page.
                                                       openSuggestion((SearchSuggestItem) object, channel);
                                                   }
                                               }
                                           }

        );

        // 热门标签点击埋点
        hotLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener()

                                       {
                                           @Override
                                           public void onLabelClick(Object object) {
                                               // Hot labels carry Ads objects; mStatus was set to
                                               // the label's index in hotLabelCallback and is
                                               // reported here as the position.
                                               Ads ads = (Ads) object;
                                               SearchFilterTopBarList filterData = ConfigManager.getInstance().getSearchFilterData();
                                               List<Common> list= TextUtils.equals(sourcePage,"c2c")?filterData.quaners:filterData.commons;
                                               channel=list.get(selectedFilterIndex).name_en;
                                               Map eventMap = new HashMap<>();
                                               eventMap.put("recom_keyword", ads.data);
                                               eventMap.put("biz_type", bizType);
                                               eventMap.put("position", ads.mStatus);
                                               if (TextUtils.equals("default", sourcePage))
                                                   eventMap.put("entry_type", "0");
                                               else {
                                                   eventMap.put("entry_type", "1");
                                               }
                                               analyse("搜索页_大家都在搜_点击", eventMap);
                                               // Only "search_filter" targets are treated as
                                               // keyword searches. For these the title is stored in
                                               // keyword and history, and the current channel and
                                               // sourcePage are placed into mainTitle and mainBg
                                               // for the dispatcher. The "user" channel is sent as
                                               // "mall".
                                               if (TextUtils.equals(ads.target, "search_filter")) {
                                                   SearchSuggestItem suggestItem = new SearchSuggestItem(ads.title);
                                                   keyword = ads.title;
                                                   ads.mainTitle = channel;
                                                   ads.mainBg = sourcePage;
                                                   if (TextUtils.equals("user", ads.mainTitle))
                                                       ads.mainTitle = "mall";
                                                   PreferenceCache.addSearchSuggestion(MineBexApplication.getInstance(), suggestItem);
                                               }
                                               // AdsDispatcher performs the actual navigation for
                                               // the label; both callbacks are left empty.
                                               AdsDispatcher.dispatchClick(ads, mContext, new AdsDispatcher.ClickCallback() {
                                                   @Override
                                                   public void onHit() {
                                                   }

                                                   @Override
                                                   public void onMiss() {

                                                   }
                                               });
                                           }
                                       }

        );
        allProductText.setOnClickListener(new OnClickListener()

                                          {
                                              @Override
                                              public void onClick(View v) {
                                                  showFilterPopup();
                                              }
                                          }

        );
    }

    // Sends the channel type only when a channel was found in initViews. hotLabelCallback serves
    // this request and the ones from the popup and the IntHolder event.
    private void requestHotLabels() {
        hotLabelRequest = new GetHotLableRequest();
        if (!TextUtils.isEmpty(channel)){
            hotLabelRequest.setChannelType(channel);
        }
        hotLabelRequest.setRequestListener(hotLabelCallback);
        addRequestToQueue(hotLabelRequest);
    }

    private ApiCallback<SearchSuggestResult> suggestCallback = new ApiCallback<SearchSuggestResult>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(final SearchSuggestResult result) {
            // Only a non-empty response replaces the adapter contents. An empty or failed response
            // leaves the list as the TextWatcher left it, already cleared.
            if (result.mSearchSuggestItems != null && !result.mSearchSuggestItems.isEmpty()) {
                suggestAdapter.clear();
                suggestItems = result.mSearchSuggestItems;
                suggestAdapter.append(suggestItems);
                suggestAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * 获取搜索推荐的标签数据
     */
    private ApiCallback<SearchHotLableList> hotLabelCallback = new ApiCallback<SearchHotLableList>() {
        @Override
        public void onComplete() {
        }

        // Hint priority: the intent keyword first, then the server's default_keyword. If neither
        // is set, the previous defaultKeyword stays.
        @Override
        public void onSuccess(SearchHotLableList response) {
            if (!TextUtils.isEmpty(intentKeyword)) {
                defaultKeyword = intentKeyword;
            } else if (!TextUtils.isEmpty(response.default_keyword)) {
                defaultKeyword = response.default_keyword;
            }
            searchEditText.setHint(defaultKeyword);

            // 热门标签
            if (response.mSearchHotLableItems != null && !response.mSearchHotLableItems.isEmpty()) {
                hotTipView.setVisibility(View.VISIBLE);
                hotLabelLayout.setVisibility(View.VISIBLE);
                // Numbers the labels 0..n-1 through mStatus, e.g. the third label gets 2, which
                // the click event reports as position.
                int num = response.mSearchHotLableItems.size();
                for (int i = 0; i < num; i++) {
                    response.mSearchHotLableItems.get(i).mStatus = i;
                }
                hotLabelLayout.setItems(response.mSearchHotLableItems);
                // Caches the hot-label list as JSON under "search_hot_label" in preferences.
                PrefUtils.putString(SearchInputActivity.this, "search_hot_label",
                        JsonUtils.toJsonString(response.mSearchHotLableItems));
                // setItems must come before populateViews, which builds the label views from those
                // items.
                hotLabelLayout.populateViews();
            }

            // 红包
            if (response.mSearchRedEnvelopes != null && !response.mSearchRedEnvelopes.isEmpty()) {
                redEnvelopes = response.mSearchRedEnvelopes;
            }
        }

        @Override
        public void onError(Exception e) {
            // Unlike the suggestion callback, hot-label failures go to the shared handleException.
            handleException(e);
        }

    };

    // EventBus calls this on the main thread for each posted IntHolder. Its value is an index into
    // filterItems. The handler updates the channel text and requests hot labels for that entry. It
    // does not change selectedFilterIndex, channel or PreferenceCache.channel.
    public void onEventMainThread(IntHolder intHolder) {
        int checkedPos = intHolder.getValue();
        String title = filterItems.get(checkedPos).name;
        allProductText.setText(title);
        pendingChannel = filterItems.get(checkedPos).name_en;
        // 获取搜索推荐标签
        hotLabelRequest = new GetHotLableRequest();
        if (!TextUtils.isEmpty(pendingChannel)){
            hotLabelRequest.setChannelType(pendingChannel);
        }
        hotLabelRequest.setRequestListener(hotLabelCallback);
        addRequestToQueue(hotLabelRequest);
    }

    /**
     * 显示搜索类型选择
     */
    private void showFilterPopup() {
        // The popup and its view are inflated once and reused, but the list adapter and its
        // callback are rebuilt on each show, so they always reflect the current filterItems.
        if (filterPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            filterPopupView = inflater.inflate(R.layout.pupwindow_search, null, false);
            // The popup is 90dp wide and as tall as its content.
            filterPopup = new PopupWindow(filterPopupView, DisplayUtils.dp2px(this, 90.0f), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        filterListView = (ListView) filterPopupView.findViewById(R.id.list);
        if (filterItems != null) {
            filterAdapter = new CommonItemAdapter(mContext, filterItems);
            filterListView.setAdapter(filterAdapter);
        }
        filterAdapter.setCallback(new CommonItemAdapter.OnItemSelectListener() {
                                      @Override
                                      public void onItemSelect(String title, int position) {
                                          // A pick clears the suggestions, then stores the new
                                          // index and channel. It redraws history and requests hot
                                          // labels for the new channel. If the box holds text and
                                          // the channel is not "user", suggestions are fetched
                                          // again.
                                          suggestAdapter.clear();
                                          suggestAdapter.notifyDataSetChanged();
                                          allProductText.setText(title);
                                          // Writing the static index here is what the TextWatcher,
                                          // search button and label handlers read later.
                                          selectedFilterIndex = position;
                                          String newChannel = filterItems.get(position).name_en;
                                          String textContent = searchEditText.getText().toString().trim();
                                          // Keeps the static PreferenceCache.channel in step with
                                          // the popup choice.
                                          PreferenceCache.channel = newChannel;
                                          refreshHistory();
                                          // 获取搜索推荐标签
                                          hotLabelRequest = new GetHotLableRequest();
                                          if (!TextUtils.isEmpty(newChannel)){
                                              hotLabelRequest.setChannelType(newChannel);
                                          }
                                          hotLabelRequest.setRequestListener(hotLabelCallback);
                                          addRequestToQueue(hotLabelRequest);
                                          // With the "user" channel or an empty box, the label
                                          // area is shown instead of the suggestion list.
                                          if (!TextUtils.equals("user", newChannel) && !TextUtils.isEmpty(textContent)) {
                                              String key = searchEditText.getText().toString().trim();
                                              if (TextUtils.isEmpty(key)) {
                                                  key = defaultKeyword;
                                              }
                                              requestSuggestions(key, newChannel);
                                              suggestListView.setVisibility(View.VISIBLE);
                                              labelContainer.setVisibility(View.GONE);
                                          } else {
                                              suggestListView.setVisibility(View.GONE);
                                              labelContainer.setVisibility(View.VISIBLE);
                                          }
                                          // 加埋点
                                          Map eventMap = new HashMap<>();
                                          eventMap.put("page", this.getClass().getSimpleName());
                                          eventMap.put("search_type", newChannel);
                                          analyse("搜索页_搜索类型_点击", eventMap);
                                          filterPopup.dismiss();
                                      }
                                  }

        );
        // Focusable, outside-touchable and a transparent background together let a tap outside the
        // popup dismiss it.
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        if(TextUtils.equals(sourcePage,"c2c"))
            filterPopup.showAtLocation(searchEditText, Gravity.TOP | Gravity.LEFT, DisplayUtils.dp2px(this, 18.0f),
                    DisplayUtils.getStatusBarHeight(this) + searchEditText.getHeight() + DisplayUtils.dp2px(this, 2.0f));
        // The y offset is status bar height plus input height plus 2dp, which places the popup
        // just below the search box, 35dp from the left edge.
        filterPopup.showAtLocation(searchEditText, Gravity.TOP | Gravity.LEFT, DisplayUtils.dp2px(this, 35.0f),
                                DisplayUtils.getStatusBarHeight(this) + searchEditText.getHeight() + DisplayUtils.dp2px(this, 2.0f));
        filterPopup.update();
    }

    /**
     * 获取搜索推荐数据
     *
     * @param word 关键词
     * @param type 搜索类型
     */
    private void requestSuggestions(final String word, final String type) {
        // An unfinished earlier request is finished first, so a slow reply for older text does not
        // compete with the reply for the newest input. Both requests report to the same
        // suggestCallback.
        if (suggestRequest != null && !suggestRequest.isFinished) {
            suggestRequest.finish();
            suggestRequest = null;
        }
        suggestRequest = new SearchSuggestRequest();
        suggestRequest.setRequestListener(suggestCallback);
        suggestRequest.setKeyword(word);
        suggestRequest.setChannelType(type);
        addRequestToQueue(suggestRequest);
    }

    // Stores the raw, untrimmed box text so that onResume can restore it later.
    public void saveInputKeyword() {
        keyword = searchEditText.getText().toString();
    }

    private void openSuggestion(SearchSuggestItem suggestItem, String currChannel) {
        // A suggestion whose source is "title" is searched as "product"; other sources pass
        // through unchanged.
        String type = TextUtils.equals("title", suggestItem.mSource) ? "product" : suggestItem.mSource;
        Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
        keyword = suggestItem.mKey;
        intent.putExtra("key_word", suggestItem.mKey);
        intent.putExtra("channel_type", currChannel);
        intent.putExtra("title", suggestItem.mKey);
        intent.putExtra("showSort", true);
        intent.putExtra("source", getIntent().getStringExtra("source"));
        intent.putExtra("show_edit", true);
        intent.putExtra("fromWhat", "search");
        intent.putExtra("mFlag", true);
        // The type extra is sent only for product, category or brand. For example, "title" becomes
        // "product" and is sent, while any other source is left out.
        if (isSearchChannel(type)) {
            intent.putExtra("type", type);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Category ids or brand ids are attached only when the source matches and the array is
        // non-empty, and then the target is marked "suggest".
        if (TextUtils.equals("category", suggestItem.mSource) && suggestItem.mCids != null
                && suggestItem.mCids.length > 0) {
            intent.putExtra("cids", suggestItem.mCids);
            intent.putExtra("target", "suggest");
        } else if (TextUtils.equals("brand", suggestItem.mSource) && suggestItem.mBids != null
                && suggestItem.mBids.length > 0) {
            intent.putExtra("bids", suggestItem.mBids);
            intent.putExtra("target", "suggest");
        }
        intent.putExtra("source_page", sourcePage);
        // The chosen suggestion is added to history before navigation, so it appears among the
        // recent labels on return.
        PreferenceCache.addSearchSuggestion(MineBexApplication.getInstance(), suggestItem);
        PageNavigator.startActivityWithAnim2(SearchInputActivity.this, intent);
    }

    // Returns true only for "product", "category" or "brand"; null or any other value gives false.
    public boolean isSearchChannel(String channel) {
        return TextUtils.equals("product", channel) || TextUtils.equals("category", channel)
                || TextUtils.equals("brand", channel);
    }

    // Builds the result-page intent for a typed or hint keyword. It stores the key in the keyword
    // field so onResume can restore it, and sends a "kSearchClicks" count event. The key is then
    // saved to history as a plain SearchSuggestItem.
    private void startSearch(String key, String currChannel) {
        Intent intent = new Intent(SearchInputActivity.this, SearchResultActivity.class);
        keyword = key;
        intent.putExtra("key_word", key);
        intent.putExtra("title", key);
        intent.putExtra("showSort", true);
        intent.putExtra("show_edit", true);
        intent.putExtra("channel_type", currChannel);
        intent.putExtra("source", getIntent().getStringExtra("source"));
        intent.putExtra("source_page", sourcePage);
        intent.putExtra("biz_type", bizType);
        intent.putExtra("mFlag", true);
        // SINGLE_TOP avoids stacking a second result page if one is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PageNavigator.startActivityWithAnim2(SearchInputActivity.this, intent);
        MobclickAgent.onEvent(SearchInputActivity.this, "kSearchClicks");
        SearchSuggestItem suggestItem = new SearchSuggestItem(key);
        PreferenceCache.addSearchSuggestion(MineBexApplication.getInstance(), suggestItem);
    }

    // 对回车键的回应，跳入搜索结果页
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is routed through the search button, so it goes through the same empty check,
        // red-envelope check and search path. Only the key-down is consumed; other events go to
        // the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchButton.performClick();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // Package-private and null until a hot-label response contains envelopes; the search button
    // skips the envelope check while it is null or empty.
    List<SearchRedEnvelopes> redEnvelopes;
}

/*
 * Drives the search input screen: it reads its launch arguments and the search-type list from
 * ConfigManager, then wires the input box, the recent-history labels, the hot-word labels, the
 * suggestion list and an optional search-type popup. Typing queues a suggestion request whose
 * answer swaps the label area for the suggestion list. Clearing the text brings the labels back.
 * Every search path (search button, IME search key, history label, hot label, suggestion row)
 * saves the term into SearchHistoryStore under getSearchType(), then opens SearchResultActivity or
 * routes a target through AdRouter, and most paths finish the host activity afterwards. The shared
 * fields searchType and searchOption decide which history bucket is read and written and which
 * channel the results use; the popup changes them. A bizType of "discovery" turns off suggestions,
 * loads the buy-more hot words and sends searches to the jumpUrlTemplate page instead.
 */
package com.valsaro.minebex.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.interfaces.ActionItem;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.activity.SearchResultActivity;
import com.valsaro.minebex.search.adapter.FilterTopAdapter;
import com.valsaro.minebex.search.adapter.SearchSuggestAdapter;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.search.logic.SearchHistoryStore;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.model.SearchBuyMoreHotWordResult;
import com.valsaro.minebex.search.model.SearchCount;
import com.valsaro.minebex.search.model.SearchHotLableList;
import com.valsaro.minebex.search.model.SearchRedEnvelopes;
import com.valsaro.minebex.search.model.SearchSuggestItem;
import com.valsaro.minebex.search.model.SearchSuggestResult;
import com.valsaro.minebex.search.request.GetBuyMoreHotWordsRequest;
import com.valsaro.minebex.search.request.GetHotSearchWordRequest;
import com.valsaro.minebex.search.request.SearchSuggestRequest;
import com.valsaro.minebex.search.view.SearchCommonLableLayout;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AutoCompleteEditText;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the search input page; all state lives in package-private or private fields that
 * the anonymous listeners below read and mutate on the main thread.
 */
@SuppressWarnings("deprecation")
@PageTrack(name = "搜索输入页", enabled = true)
public class SearchInputMainFragment extends BaseFragment {
    /**
     * Overwritten in onCreate by the biz_type argument, or by the source argument when that is
     * empty, so it can end up null when neither argument exists; the value "discovery" switches
     * the text watcher, hint, hot-word request, search target and history bucket.
     */
    @AnalyseKey(name = "biz_type")
    String bizType = "home";
    AutoCompleteEditText searchInput;
    TextView allProductView;
    LinearLayout labelContainer;
    LinearLayout recentHistoryLayout;
    SearchCommonLableLayout historyLabelLayout;
    private SearchCommonLableLayout hotLabelLayout;
    private TextView hotTipView;
    /**
     * Fallback term: the search button uses it when the trimmed input is empty, so a search can
     * run with a blank box.
     */
    String keyword;
    /**
     * When non-empty, replaces the input hint at start-up and again after a non-user type is
     * picked in the popup.
     */
    String searchTipText;

    private ImageView clearHistoryButton;
    private ImageView backButton;
    ListView suggestListView;
    /**
     * Holds the last non-empty suggestion list received; an empty response leaves it unchanged.
     */
    private List<SearchSuggestItem> suggestItems;
    TextView searchButton;
    SearchSuggestAdapter suggestAdapter;
    /**
     * Defaults to "default"; "c2c" picks the quaners filter list and shows the type selector, and
     * "default" versus anything else sets entry_type 0 or 1 in click logs.
     */
    String sourcePage;
    /**
     * Search types offered by the selector; onCreate, the popup and SearchCount events all index
     * into it by position.
     */
    List<Common> filterCommons;
    // 根据参数指定搜索选项
    int searchOption = 0; // 搜索选项，匹配filterCommons index
    /**
     * name_en of the chosen filter entry, or "all" when the list is empty; "user" suppresses
     * suggestions, and the value keys history (outside discovery) and is sent as channel_type.
     */
    String searchType;
    /**
     * Text placed into the input box on creation, which also fires the text watcher and therefore
     * a suggestion request.
     */
    private String inputKey;
    // 首页的筛选
    PopupWindow filterPopupWindow;
    View filterPopupView;
    FilterTopAdapter filterAdapter;
    ListView filterListView;
    /**
     * Written only by onEventMainThread and used there to reload hot words; searchType itself is
     * left untouched by that path.
     */
    private String selectedSearchType;

    /**
     * Latest suggestion request; requestSuggest finishes an unfinished one before replacing it, so
     * typing fast keeps only the newest query in flight.
     */
    SearchSuggestRequest suggestRequest;
    private GetHotSearchWordRequest hotSearchWordRequest;
    private GetBuyMoreHotWordsRequest buyMoreHotWordsRequest; // 大家都在搜
    /**
     * Replaced by the server's mJumpTarget when the buy-more request succeeds, so later discovery
     * searches substitute the term into that value instead.
     */
    String jumpUrlTemplate = "http://m.shop.example/?beibeiapp_info=%7B%22target%22%3A%22bb%2Fbase%2Fwebview%22%2C%22url%22%3A%22http%3A%2F%2Fm.shop.example%2Fn%2Fbuyplus%2Fsearch_result.html%3Fkeyword%3D__keyword__%22%2C%22navigationBarHidden%22%3A%22true%22%7D"; // 发现搜索的跳转链接，__keyword__ 替换为搜索词

    /**
     * Keyword-triggered web targets taken from the hot-word response; set only when the response
     * carries a non-empty list, so an empty response keeps the previous entries.
     */
    List<SearchRedEnvelopes> redEnvelopes;

    /**
     * getArguments() must be non-null here because every read dereferences it directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourcePage = getArguments().getString("source_page", "default");
        keyword = getArguments().getString("keyword");
        searchTipText = getArguments().getString("searchTip");
        inputKey = getArguments().getString("inputKey");
        searchOption = getArguments().getInt("search_option", 0);
        bizType = getArguments().getString("biz_type");
        if (TextUtils.isEmpty(bizType))
            bizType = getArguments().getString("source");

        // For "c2c" the quaners list is used, otherwise commons; searchOption is used as an index
        // into that list without a bounds check, so callers pass a position inside it.
        SearchFilterTopBarList data = ConfigManager.getInstance().getSearchFilterData();
        filterCommons = TextUtils.equals(sourcePage, "c2c") ? data.quaners : data.commons;
        // Example: with an empty or null list searchType becomes "all"; with entries whose name_en
        // values are "product" and "user" and search_option 1, it becomes "user".
        if (filterCommons == null || filterCommons.isEmpty())
            searchType = "all";
        else
            searchType = filterCommons.get(searchOption).name_en;
    }

    /**
     * Builds the view, attaches every listener, applies hint and prefilled text, shows history,
     * starts the hot-word request and registers for EventBus events, in that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.search_fragment_input_main, null);
        searchInput = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        searchButton = (TextView) findViewById(R.id.tv_search);
        suggestListView = (ListView) findViewById(R.id.lv_search);
        clearHistoryButton = (ImageView) findViewById(R.id.iv_clear_history);
        allProductView = (TextView) findViewById(R.id.tv_search_allproduct);
        historyLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_history_lable_container);
        historyLabelLayout.setActivity(getActivity());
        labelContainer = (LinearLayout) findViewById(R.id.ll_lable_container);
        hotLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_hot_lable_container);
        hotLabelLayout.setActivity(getActivity());
        hotTipView = (TextView) findViewById(R.id.tv_hot_tip);
        recentHistoryLayout = (LinearLayout) findViewById(R.id.ll_recent_history);
        // The adapter starts empty and receives searchType once at construction; suggestListener
        // fills it later.
        List<SearchSuggestItem> datalist = new ArrayList<SearchSuggestItem>();
        suggestAdapter = new SearchSuggestAdapter(getActivity(), datalist, searchType);
        suggestAdapter.sourceName = getClass().getSimpleName();
        suggestAdapter.bizType = bizType;
        suggestListView.setAdapter(suggestAdapter);
        backButton = (ImageView) findViewById(R.id.iv_back);
        // 弹出键盘
        mFragmentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(searchInput);
            }
        }, 100);
        // Back is forwarded only when the host is a BaseActivity; any other host ignores the tap.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).onBackPressed();
                }
            }
        });
        // Hides the keyboard before the confirmation dialog; only the positive button changes
        // data.
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
                new CommonDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要删除最近搜索词吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears only the bucket for the current getSearchType(), so
                                // history under other search types survives.
                                SearchHistoryStore.clearHistory(AppGlobals.getApplication(),
                                        getSearchType());
                                suggestAdapter.clear();
                                suggestAdapter.notifyDataSetChanged();
                                recentHistoryLayout.setVisibility(View.GONE);
                                historyLabelLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        // 输入时请求联想词
        if (!TextUtils.equals("discovery", bizType)) {
            // Each edit first empties the suggestion list so results for older text are not shown
            // while a new request is pending.
            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    suggestAdapter.clear();
                    suggestAdapter.notifyDataSetChanged();
                    // For the "user" type the list stays empty and the label area is left as it
                    // was; no request is sent.
                    if (TextUtils.equals("user", searchType))
                        return;
                    // Non-blank text queues a request, and the adapter keeps the untrimmed text as
                    // its keyword; blank text, such as "   ", switches back to the labels and
                    // reloads history.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        requestSuggest(s.toString());
                        suggestAdapter.keyword = s.toString();
                        return;
                    }
                    showSuggestList(false);
                    refreshHistory();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // The keyboard's search action reuses the search button's click handler, so both run the
        // same validation and navigation; other actions return false and keep default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: input "  " with keyword null shows the prompt toast; input "" with
                // keyword "milk" searches for "milk"; input " tea " searches for "tea".
                String searchKey = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast("请输入关键词");
                } else {
                    if (TextUtils.isEmpty(searchKey))
                        searchKey = keyword;
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("search_type", searchType);
                    eventParams.put("biz_type", bizType);
                    eventParams.put("keyword", searchKey);
                    analyse("搜索页_搜索按钮点击", eventParams);
                    // 跳转发现的搜索
                    if (TextUtils.equals(bizType, "discovery")) {
                        // Discovery branch: the URL-encoded term replaces __keyword__ in
                        // jumpUrlTemplate, the page opens through AdRouter, and history keeps that
                        // link as mTarget; the activity is not finished here.
                        String encodeKeyword = "";
                        try {
                            encodeKeyword = URLEncoder.encode(searchKey, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If encoding throws, encodeKeyword stays empty and the raw term is
                        // substituted. Example: "a b" encodes to "a+b" before substitution.
                        String target = jumpUrlTemplate.replace("__keyword__", TextUtils.isEmpty(encodeKeyword) ? searchKey : encodeKeyword);
                        Ads ads = new Ads();
                        ads.target = target;
                        AdRouter.openAd(ads, getActivity());

                        SearchSuggestItem item = new SearchSuggestItem(searchKey);
                        // 历史记录保存跳转链接
                        item.mTarget = target;
                        SearchHistoryStore.saveHistory(AppGlobals.getApplication(), item, getSearchType());
                        return;
                    }

                    // Only an exact keyword match is checked; the first envelope that passes the
                    // time-window test opens its web target and finishes the activity, skipping
                    // the result page, history save and second log event.
                    if (!TextUtils.isEmpty(searchKey) && redEnvelopes != null && !redEnvelopes.isEmpty()) {
                        for (SearchRedEnvelopes r : redEnvelopes) {
                            if (searchKey.equals(r.mSearchRedKeyWord)) {
                                long toStart = TimeUtils.elapsedSince(r.mStartTime);
                                long toEnd = TimeUtils.elapsedSince(r.mEndTime);
                                if (toStart > 0 && toEnd < 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", r.mSearchRedTarget);
                                    HBRouter.open(getActivity(), "minebex://bb/base/webview", bundle);
                                    getActivity().finish();
                                    return;
                                }
                            }
                        }
                    }

                    // Normal path: the result page receives the term, channel, source page, biz
                    // type and selected option index.
                    hideKeyboard(getActivity());
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    intent.putExtra("key_word", searchKey);
                    intent.putExtra("title", searchKey);
                    intent.putExtra("showSort", true);
                    intent.putExtra("show_edit", true);
                    intent.putExtra("channel_type", searchType);
                    intent.putExtra("source", bizType);
                    intent.putExtra("source_page", sourcePage);
                    intent.putExtra("biz_type", bizType);
                    intent.putExtra("mFlag", true);
                    intent.putExtra("search_option", searchOption);
                    // 保留筛选条件
                    int holdFilter = HBRouter.getInt(getArguments(), "hold_filters", 0);
                    if (holdFilter == 1) {
                        intent.putExtra("hold_filters", holdFilter);
                        intent.putExtra("cat", HBRouter.getString(getArguments(), "cat"));
                        intent.putExtra("limit_channels", HBRouter.getString(getArguments(), "limit_channels"));
                        intent.putExtra("brand_ids", HBRouter.getString(getArguments(), "brand_ids"));
                        intent.putExtra("iids", HBRouter.getString(getArguments(), "iids"));
                        intent.putExtra("header_tip_text", HBRouter.getString(getArguments(), "header_tip_text"));
                        intent.putExtra("header_tip_img", HBRouter.getString(getArguments(), "header_tip_img"));
                        intent.putExtra("extra_data", HBRouter.getString(getArguments(), "extra_data"));
                    }

                    // SINGLE_TOP and NO_ANIMATION here, together with overridePendingTransition(0,
                    // 0) below, remove the transition between the two screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);

                    // History is written after the result page starts, under the same bucket key
                    // the history labels read.
                    SearchSuggestItem item = new SearchSuggestItem(searchKey);
                    SearchHistoryStore.saveHistory(AppGlobals.getApplication(), item, getSearchType());

                    // 上报
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("page", SearchInputMainFragment.this.getClass().getSimpleName());
                    params.put("keyword", searchKey);
                    analyse("搜索中页面_搜索文字点击", params);

                    // Finishing removes the input page, so Back from the results skips it.
                    getActivity().finish();
                }
            }
        });

        // 触摸列表时收起键盘
        suggestListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hiding the keyboard on any touch of the list; returning false lets the list
                // still scroll and handle item clicks.
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                return false;
            }
        });

        // 搜索历史记录
        historyLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {

            @Override
            public void onLabelClick(Object item) {
                // History labels always hold SearchSuggestItem objects, so the cast relies on
                // refreshHistory feeding only SearchHistoryStore entries.
                SearchSuggestItem sitem = (SearchSuggestItem) item;
                if (TextUtils.isEmpty(sitem.mKey)) {
                    ToastUtils.showToast("请输入关键词!");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("biz_type", bizType);
                params.put("keyword", sitem.mKey);
                // entry_type is "0" only when the page opened with the "default" source page,
                // otherwise "1".
                if (TextUtils.equals("default", sourcePage))
                    params.put("entry_type", "0");
                else
                    params.put("entry_type", "1");

                analyse("搜索页_最近搜索词_点击", params);

                // Entries without a stored target re-run a result search; entries that carry a
                // target, such as discovery searches, reopen it through AdRouter and leave this
                // activity open.
                if (TextUtils.isEmpty(sitem.mTarget)) {
                    hideKeyboard(getActivity());
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);

                    // A source of "title" maps to "product"; the type extra is added only for
                    // product, category or brand, so any other source, including null, passes no
                    // type.
                    String type = TextUtils.equals("title", sitem.mSource) ? "product"
                            : sitem.mSource;

                    intent.putExtra("key_word", sitem.mKey);
                    intent.putExtra("channel_type", searchType);
                    intent.putExtra("title", sitem.mKey);
                    intent.putExtra("showSort", true);
                    intent.putExtra("source", bizType);
                    intent.putExtra("show_edit", true);
                    intent.putExtra("fromWhat", "search");
                    intent.putExtra("mFlag", true);
                    intent.putExtra("biz_type", bizType);
                    intent.putExtra("search_option", searchOption);
                    // 传递类型
                    if (isValidSearchType(type))
                        intent.putExtra("type", type);

                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Category entries with non-empty cids, or brand entries with non-empty bids,
                    // pass those ids with target "suggest"; any other entry searches by text only.
                    if (TextUtils.equals("category", sitem.mSource)
                            && sitem.mCids != null && sitem.mCids.length > 0) {
                        intent.putExtra("cids", sitem.mCids);
                        intent.putExtra("target", "suggest");
                    } else if (TextUtils.equals("brand", sitem.mSource)
                            && sitem.mBids != null && sitem.mBids.length > 0) {
                        intent.putExtra("bids", sitem.mBids);
                        intent.putExtra("target", "suggest");
                    }
                    // History is saved again on click, under the current search type's bucket.
                    intent.putExtra("source_page", sourcePage);

                    // 在搜索的时候把热搜词，长尾词等插入到搜索记录中
                    SearchHistoryStore.saveHistory(AppGlobals.getApplication(), sitem, getSearchType());
                    // 禁止切换动画
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                } else {
                    Ads ad = new Ads();
                    ad.target = sitem.mTarget;
                    AdRouter.openAd(ad, getActivity());
                }
            }
        });

        // 热搜标签
        hotLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {

            @Override
            public void onLabelClick(Object _item) {
                // 首页热搜
                if (_item instanceof Ads) {
                    // Ads labels come from the hot-word response; mStatus holds their list index,
                    // assigned in hotWordListener, and is logged as the position.
                    Ads item = (Ads) _item;
                    item.source = bizType;

                    // click statistics
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("recom_keyword", item.data);
                    params.put("biz_type", bizType);
                    params.put("position", item.mStatus);
                    if (TextUtils.equals("default", sourcePage))
                        params.put("entry_type", "0");
                    else
                        params.put("entry_type", "1");

                    analyse("搜索页_大家都在搜_点击", params);

                    // For search_filter targets, mainTitle and mainBg are reused to carry the
                    // channel type and source page into the result bundle; a "user" channel is
                    // sent as "mall".
                    if (TextUtils.equals(item.target, "search_filter")) {
                        SearchSuggestItem ssitem = new SearchSuggestItem(item.title);
                        item.mainTitle = searchType;
                        item.mainBg = sourcePage;
                        if (TextUtils.equals("user", item.mainTitle))
                            item.mainTitle = "mall";
                        // 在搜索的时候把热搜词，长尾词等插入到搜索记录中
                        SearchHistoryStore.saveHistory(AppGlobals.getApplication(), ssitem,
                                getSearchType());
                    }

                    if (item.target.equals("search_filter")) {
                        hideKeyboard(getActivity());
                        Bundle arg = new Bundle();
                        arg.putString("key_word", item.title);
                        arg.putString("title", item.title);
                        arg.putBoolean("show_edit", true);
                        arg.putBoolean("showSort", true);
                        arg.putString("channel_type", item.mainTitle);
                        arg.putString("source_page", item.mainBg);
                        arg.putString("source", item.source);
                        // Both data and desc must be non-empty: data is split on "_" and desc
                        // becomes the extra's key. Example: "12_34_x" yields [12, 34, 0], because
                        // a part that is not all digits keeps its default 0.
                        if (!TextUtils.isEmpty(item.data) && !TextUtils.isEmpty(item.desc)) {
                            String[] splits = item.data.split("_");
                            int[] ints = new int[splits.length];

                            for (int i = 0; i < splits.length; i++)
                                if (TextUtils.isDigitsOnly(splits[i]))
                                    ints[i] = Integer.parseInt(splits[i]);
                            arg.putIntArray(item.desc, ints);
                        }
                        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                        intent.putExtras(arg);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    } else {
                        // Any other target is routed through AdRouter with an empty callback; both
                        // branches then finish the activity.
                        AdRouter.openAdWithCallback(item, getActivity(), new AdRouter.AdCallback() {

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    getActivity().finish();
                } else if (_item instanceof ActionItem) { //  跳转的URL
                    // Link labels are stored in history with their target and opened through
                    // AdRouter; the activity stays open, unlike the Ads branch.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("biz_type", bizType);
                    analyse("搜索页_大家都在搜_点击", params);

                    // change to ActionItem
                    ActionItem item = (ActionItem) _item;
                    SearchSuggestItem ssitem = new SearchSuggestItem(item.getTitle());
                    ssitem.mTarget = item.getTarget();
                    // 在搜索的时候把热搜词，长尾词等插入到搜索记录中
                    SearchHistoryStore.saveHistory(AppGlobals.getApplication(), ssitem,
                            getSearchType());

                    Ads ad = new Ads();
                    ad.target = ssitem.mTarget;
                    AdRouter.openAd(ad, getActivity());
                }
            }
        });
        // 搜索类型筛选弹窗
        allProductView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        // The adapter builds the result intent itself; this callback saves history, logs the click
        // with its position and raw input, adds channel_type and launches it.
        suggestAdapter.clickListener = new SearchSuggestAdapter.OnSuggestClickListener() {

            @Override
            public void onSuggestClick(Intent intent, int position, String keyword, String type, SearchSuggestItem sitem) {
                // 在搜索的时候把热搜词，长尾词等插入到搜索记录中
                SearchHistoryStore.saveHistory(AppGlobals.getApplication(), sitem, getSearchType(
                ));
                SearchPopupHelper.hideKeyboard(getActivity());

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("position", position);
                params.put("keyword", keyword);
                params.put("search_type", searchType);
                params.put("page", getPageName());
                params.put("click_type", bizType);
                params.put("input_word", searchInput.getText().toString());
                if (isValidSearchType(type))
                    params.put("type", type);
                analyse(position, "搜索页_键盘精灵_点击", params);

                intent.putExtra("channel_type", searchType);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                }
            }
        };

        // 发现的搜索，换提示词
        if (TextUtils.equals("discovery", bizType))
            searchInput.setHint("搜心得 买啥 清单 用户");

        // Checked after the discovery hint is set, so a supplied searchTipText wins over it.
        if (!TextUtils.isEmpty(searchTipText)) {
            searchInput.setHint(searchTipText);
        }

        // Setting the text fires the watcher, and the cursor move is posted so it runs after the
        // text is applied.
        if (!TextUtils.isEmpty(inputKey)) {
            searchInput.setText(inputKey);
            searchInput.post(new Runnable() {

                @Override
                public void run() {
                    searchInput.setSelection(searchInput.getText().length());
                }
            });
        }

        // The type selector appears only for "c2c"; its label comes from filterCommons at
        // searchOption.
        if (!TextUtils.equals(sourcePage, "c2c"))
            allProductView.setVisibility(View.GONE);
        else
            allProductView.setText(filterCommons.get(searchOption).name);

        refreshHistory();

        // Maps bizType to the hot-word channel. Example: "quaner" requests "mall", "oversea"
        // requests "oversea", and an unknown or null value requests "all".
        String channelType = TextUtils.equals(bizType, "oversea") ? "oversea"
                : TextUtils.equals(bizType, "pintuan") ? "pintuan" : TextUtils.equals
                (bizType, "quaner") ? "mall" : TextUtils.equals(bizType, "naizhi") ? "naizhi" : "all";
        loadHotWords(channelType);
        // The isRegistered guard prevents a second registration if the view is created again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mFragmentView;
    }

    /**
     * EventBus delivers this on the main thread; count.value indexes filterCommons to update the
     * selector label and reload hot words, while searchType, searchOption and the history bucket
     * stay as they were.
     */
    public void onEventMainThread(SearchCount count) {
        int value = count.value;
        String name = filterCommons.get(value).name;
        allProductView.setText(name);
        selectedSearchType = filterCommons.get(value).name_en;
        loadHotWords(selectedSearchType);
    }

    /**
     * A non-empty result replaces the adapter content and shows the list instead of the labels; an
     * empty or null list shows the labels instead.
     */
    RequestListener<SearchSuggestResult> suggestListener = new RequestListener<SearchSuggestResult>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(SearchSuggestResult result) {
            if (result.mSearchSuggestItems != null && !result.mSearchSuggestItems.isEmpty()) {
                suggestListView.setVisibility(View.VISIBLE);
                labelContainer.setVisibility(View.GONE);
                suggestAdapter.clear();
                suggestItems = result.mSearchSuggestItems;
                suggestAdapter.append(suggestItems);
                suggestAdapter.notifyDataSetChanged();
            } else {
                suggestListView.setVisibility(View.GONE);
                labelContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reads the bucket for getSearchType(); a non-empty list shows and rebuilds the history
     * labels, otherwise the section is hidden and its label views are removed.
     */
    final void refreshHistory() {
        List<SearchSuggestItem> datalist =
                SearchHistoryStore.getHistory(AppGlobals.getApplication(), getSearchType());
        if (datalist != null && datalist.size() > 0) {
            recentHistoryLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setItems(datalist);
            historyLabelLayout.populateViews();
        } else {
            recentHistoryLayout.setVisibility(View.GONE);
            historyLabelLayout.removeAllViews();
        }
        // The adapter is refreshed on every call so it redraws after the history section changes.
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Discovery always loads the buy-more words and ignores channelType; otherwise an unfinished
     * earlier hot-word request is finished before a new one is queued.
     */
    final void loadHotWords(String channelType) {
        // 发现的搜索，请求大家都在搜
        if (TextUtils.equals("discovery", bizType)) {
            if (buyMoreHotWordsRequest != null && !buyMoreHotWordsRequest.isFinished)
                buyMoreHotWordsRequest.finish();

            buyMoreHotWordsRequest = new GetBuyMoreHotWordsRequest();
            buyMoreHotWordsRequest.setRequestListener(buyMoreListener);
            addRequestToQueue(buyMoreHotWordsRequest);
            return;
        }

        // 普通
        if (hotSearchWordRequest != null && !hotSearchWordRequest.isFinish())
            hotSearchWordRequest.finish();

        hotSearchWordRequest = new GetHotSearchWordRequest();
        // An empty or null channelType leaves the request's own default channel.
        if (!TextUtils.isEmpty(channelType))
            hotSearchWordRequest.setChannelType(channelType);

        hotSearchWordRequest.setRequestListener(hotWordListener);
        addRequestToQueue(hotSearchWordRequest);
    }

    private RequestListener<SearchHotLableList> hotWordListener = new RequestListener<SearchHotLableList>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(SearchHotLableList result) {
            // Labels are indexed first so each item's mStatus equals its position; an empty list
            // leaves the existing labels as they are.
            if (result.mSearchHotLableItems != null && !result.mSearchHotLableItems.isEmpty()) {
                hotTipView.setVisibility(View.VISIBLE);
                hotLabelLayout.setVisibility(View.VISIBLE);
                int size = result.mSearchHotLableItems.size();
                for (int i = 0; i < size; i++) {
                    result.mSearchHotLableItems.get(i).mStatus = i;
                }
                hotLabelLayout.setItems(result.mSearchHotLableItems);
                // 缓存热搜标签
                PreferenceUtils.putSecureString(getActivity(), "search_hot_label", GsonUtils.toJson(result.mSearchHotLableItems));
                hotLabelLayout.populateViews();
            }

            // redEnvelopes is replaced only by a non-empty list, so the search button keeps
            // checking the previous entries otherwise.
            if (result.mSearchRedEnvelopes != null && !result.mSearchRedEnvelopes.isEmpty())
                redEnvelopes = result.mSearchRedEnvelopes;
        }
    };

    private RequestListener<SearchBuyMoreHotWordResult> buyMoreListener =
            new RequestListener<SearchBuyMoreHotWordResult>() {

                @Override
                public void onSuccess(SearchBuyMoreHotWordResult object) {
                    // A successful response always replaces jumpUrlTemplate, even when it carries
                    // no hot items; labels are only refreshed when items exist.
                    if (object.mSuccess) {
                        jumpUrlTemplate = object.mJumpTarget;

                        if (object.mSearchHotItems != null && !object.mSearchHotItems.isEmpty()) {
                            hotTipView.setText("大家都在搜");
                            hotTipView.setVisibility(View.VISIBLE);
                            hotLabelLayout.setVisibility(View.VISIBLE);
                            hotLabelLayout.setItems(object.mSearchHotItems);
                            hotLabelLayout.populateViews();
                        }
                    } else {
                        // A failed response hides the hot section entirely.
                        hotTipView.setVisibility(View.GONE);
                        hotLabelLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }

                @Override
                public void onComplete() {

                }

            };


    /**
     * History bucket key: "discovery" searches share one bucket regardless of the selected type,
     * all others are split by searchType.
     */
    final String getSearchType() {
        if (TextUtils.equals("discovery", bizType))
            return "discovery";
        return searchType;
    }

    /**
     * Only "product", "category" and "brand" count; null or any other value returns false.
     */
    public static boolean isValidSearchType(String type) {
        return TextUtils.equals("product", type)
                || TextUtils.equals("category", type)
                || TextUtils.equals("brand", type);
    }

    /**
     * Does nothing for a null activity; when nothing has focus, a new View stands in so
     * hideSoftInputFromWindow still receives a token.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested before showing the keyboard so the input method targets this view;
     * exceptions from the service call are printed and swallowed.
     */
    public static void showKeyboard(View view) {
        if (view == null)
            return;
        view.requestFocus();
        try {
            InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示联想列表或标签区域
    private void showSuggestList(boolean show) {
        // The suggestion list and the label area are shown one at a time, never together.
        if (show) {
            suggestListView.setVisibility(View.VISIBLE);
            labelContainer.setVisibility(View.GONE);
        } else {
            suggestListView.setVisibility(View.GONE);
            labelContainer.setVisibility(View.VISIBLE);
        }
    }

    private void requestSuggest(String key) {
        // The old request is finished and dropped before the new one shares the same listener.
        if (suggestRequest != null && !suggestRequest.isFinished) {
            suggestRequest.finish();
            suggestRequest = null;
        }
        suggestRequest = new SearchSuggestRequest();
        suggestRequest.setRequestListener(suggestListener);
        suggestRequest.setKeyword(key);
        addRequestToQueue(suggestRequest);
    }

    /**
     * The popup window is created once and kept; the list adapter and its select listener are
     * rebuilt on every open from the current filterCommons.
     */
    private void showFilterPopup() {
        if (filterPopupWindow == null) {
            filterPopupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.search_layout_pupwindow, null, false);
            filterPopupWindow = new PopupWindow(filterPopupView, DimenUtils.dip2px(90f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        filterListView = (ListView) filterPopupView.findViewById(R.id.list);
        if (filterCommons != null) {
            filterAdapter = new FilterTopAdapter(getActivity(), filterCommons);
            filterListView.setAdapter(filterAdapter);
        }
        // Picking a type clears suggestions, sets searchOption and searchType from that position,
        // reloads history for the new bucket, updates the hint and hot words, and re-requests
        // suggestions when allowed.
        filterAdapter.listener = new FilterTopAdapter.OnFilterSelectListener() {

            @Override
            public void onSelect(String name, int position) {
                suggestAdapter.clear();
                suggestAdapter.notifyDataSetChanged();
                allProductView.setText(name);
                searchOption = position;
                String channelType = filterCommons.get(position).name_en;
                String inputText = searchInput.getText().toString().trim();
                searchType = channelType;
                refreshHistory();
                // The hint is chosen by the selected entry's display name; the user entry gets its
                // own hint, and other entries use searchTipText when set, else a default hint.
                if (TextUtils.equals(name, "用户")) {
                    searchInput.setHint("搜索用户名");
                } else if (!TextUtils.isEmpty(searchTipText)) {
                    searchInput.setHint(searchTipText);
                } else {
                    searchInput.setHint("搜索品牌商品");
                }
                loadHotWords(channelType);
                // A suggestion request is sent only for a non-user type with non-blank input;
                // otherwise the label area is shown.
                if (!TextUtils.equals("user", channelType) && !TextUtils.isEmpty(inputText)) {
                    requestSuggest(inputText);
                } else {
                    showSuggestList(false);
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("page", getClass().getSimpleName());
                params.put("search_type", channelType);
                analyse("搜索页_搜索类型_点击", params);
                filterPopupWindow.dismiss();
            }
        };
        // Focusable and outside-touchable with a non-null background let a tap outside the popup
        // dismiss it.
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setTouchable(true);
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        if (TextUtils.equals(sourcePage, "c2c")) {
            filterPopupWindow.showAtLocation(searchInput, Gravity.TOP | Gravity.LEFT, DimenUtils.dip2px(18f),
                    DimenUtils.getStatusBarHeight(getActivity()) + searchInput.getHeight() + DimenUtils.dip2px(2f));
        }
        // The popup is placed from the window's top-left, with a vertical offset equal to the
        // status bar height plus the input's height plus 2 dp, so it sits just below the search
        // box.
        filterPopupWindow.showAtLocation(searchInput, Gravity.TOP | Gravity.LEFT, DimenUtils.dip2px(35f),
                DimenUtils.getStatusBarHeight(getActivity()) + searchInput.getHeight() + DimenUtils.dip2px(2f));
        filterPopupWindow.update();
    }
}

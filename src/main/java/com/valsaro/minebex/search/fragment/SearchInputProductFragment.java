/*
 * Runs a search entry screen: a text box that fetches live suggestions as the user types, plus
 * recent-history and hot-word label panels that are shown while the box is empty. Arguments read
 * in onCreate (default keyword, hints, prefilled text and business type) feed onCreateView, which
 * wires every listener and queues one hot-word request. That request's response fills the hot
 * labels and the keyword-to-web-page redirect list. The search button, the keyboard search key and
 * history and hot labels save the word through SearchHistoryStore under searchType and start
 * SearchResultActivity with request code 1001, while suggestion clicks start the adapter's own
 * intent. onActivityResult writes the returned inputKey back into the box, and onResume re-reads
 * history and reopens the keyboard.
 */
package com.valsaro.minebex.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.SearchHistoryStore;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.activity.SearchResultActivity;
import com.valsaro.minebex.search.adapter.SearchSuggestAdapter;
import com.valsaro.minebex.search.model.SearchHotLableList;
import com.valsaro.minebex.search.model.SearchRedEnvelopes;
import com.valsaro.minebex.search.model.SearchSuggestItem;
import com.valsaro.minebex.search.model.SearchSuggestResult;
import com.valsaro.minebex.search.request.GetHotSearchWordRequest;
import com.valsaro.minebex.search.request.SearchSuggestRequest;
import com.valsaro.minebex.search.view.SearchCommonLableLayout;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class SearchInputProductFragment extends BaseFragment {

    /**
     * Channel key passed to SearchHistoryStore, the suggestion adapter and every results intent;
     * history is stored and read separately for each value.
     */
    String searchType = "all";
    /**
     * Default keyword from the arguments; the search button falls back to it when the box is
     * blank, so a page opened with a keyword can search without typing.
     */
    String keyword;
    private String searchTip;
    private String searchTipFromConfig;
    /**
     * Text to prefill the box; it is set from the arguments and later replaced by the inputKey the
     * results page returns in onActivityResult.
     */
    private String inputKey;
    String sourcePage = "default";
    /**
     * Filled from "biz_type", or from "source" when that is empty; sent as the source and biz_type
     * extras and in analytics maps.
     */
    String bizType;// 当前搜索性质来源
    /**
     * Sent unchanged as the search_option extra on the search-button, history-label and
     * suggestion-click paths.
     */
    int searchOption = 0;

    AutoCompleteEditText searchInput;
    TextView searchButton;
    LinearLayout labelContainer;
    LinearLayout recentHistoryLayout;
    private ImageView clearHistoryButton;
    SearchCommonLableLayout historyLabelLayout;
    private SearchCommonLableLayout hotLabelLayout;
    private TextView hotTip;
    ListView resultListView;
    SearchSuggestAdapter adapter;
    /**
     * Keyword-to-URL redirect entries from the hot-word response; stays null until that response
     * arrives, so searches made before it skip the redirect check.
     */
    List<SearchRedEnvelopes> redEnvelopes;
    /**
     * The latest suggestion request, kept so the next keystroke can finish it before a new one is
     * queued.
     */
    SearchSuggestRequest suggestRequest;
    private GetHotSearchWordRequest hotSearchWordRequest;

    /**
     * Copies the caller's bundle into a new one, so adding searchTipFromConfig leaves the caller's
     * bundle untouched, then attaches the copy as arguments for onCreate to read.
     */
    public static SearchInputProductFragment newInstance(Bundle bundle, String searchTip) {
        SearchInputProductFragment fragment = new SearchInputProductFragment();
        Bundle src = new Bundle();
        src.putAll(bundle);
        src.putString("searchTipFromConfig", searchTip);
        fragment.setArguments(src);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getArguments().getString("keyword");
        searchTip = getArguments().getString("searchTip");
        searchTipFromConfig = getArguments().getString("searchTipFromConfig");
        inputKey = getArguments().getString("inputKey");
        // Falls back to the "source" argument when "biz_type" is missing or empty.
        bizType = getArguments().getString("biz_type");
        if (TextUtils.isEmpty(bizType)) {
            bizType = getArguments().getString("source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.search_fragment_input_all_page, null);
        searchInput = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        searchButton = (TextView) findViewById(R.id.tv_search);
        labelContainer = (LinearLayout) findViewById(R.id.ll_lable_container);
        clearHistoryButton = (ImageView) findViewById(R.id.iv_clear_history);
        historyLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_history_lable_container);
        historyLabelLayout.setActivity(getActivity());
        recentHistoryLayout = (LinearLayout) findViewById(R.id.ll_recent_history);
        hotLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_hot_lable_container);
        hotLabelLayout.setActivity(getActivity());
        hotTip = (TextView) findViewById(R.id.tv_hot_tip);
        resultListView = (ListView) findViewById(R.id.lv_search);
        // The adapter starts empty and is filled by suggestion responses; sourceName and bizType
        // are copied onto it before it is attached to the list.
        adapter = new SearchSuggestAdapter(getActivity(), new ArrayList<SearchSuggestItem>(), searchType);
        adapter.sourceName = getClass().getSimpleName();
        adapter.bizType = bizType;
        resultListView.setAdapter(adapter);

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPopupHelper.hideKeyboard(getActivity());
                new CommonDialog.Builder(getActivity()).setTitle("提示")
                        .setMessage("确定要删除最近搜索词吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored history for searchType is erased, and both history
                                // views hidden, only on confirm; cancel leaves everything as it
                                // was.
                                SearchHistoryStore.clearHistory(AppGlobals.getApplication(), searchType);
                                recentHistoryLayout.setVisibility(View.GONE);
                                historyLabelLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }).create().show();
                // The delete click is tracked right after the dialog is shown, whether or not the
                // user later confirms, because show() returns without waiting for a choice.
                Map<String, String> map = new HashMap<String, String>();
                map.put("tab", getTabName());
                EventTracker.getInstance().trackEvent(null, "一站式搜索_删除按钮点击", map);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Old suggestions are cleared on every edit, so stale rows never sit beside a new
                // query.
                adapter.clear();
                adapter.notifyDataSetChanged();
                String keyword = s.toString().trim();
                // Whitespace-only text counts as empty: for example "  " hides the list, shows the
                // label panels and reloads history instead of requesting suggestions.
                if (TextUtils.isEmpty(keyword)) {
                    resultListView.setVisibility(View.GONE);
                    labelContainer.setVisibility(View.VISIBLE);
                    refreshHistory();
                } else {
                    // The request is sent the untrimmed text, while the emptiness test above used
                    // the trimmed copy.
                    String key = s.toString();
                    // An unfinished earlier request is finished before the new one is queued, so
                    // only the latest keystroke's request stays pending.
                    if (suggestRequest != null && !suggestRequest.isFinished) {
                        suggestRequest.finish();
                        suggestRequest = null;
                    }
                    suggestRequest = new SearchSuggestRequest();
                    suggestRequest.setRequestListener(suggestCallback);
                    suggestRequest.setKeyword(key);
                    addRequestToQueue(suggestRequest);
                    adapter.sourcePage = s.toString();
                }
            }

        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reuses the search button's click path, so both
                // routes check input, redirect and start results the same way.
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
                String inputKeyWord = searchInput.getText().toString().trim();
                // Blank input is accepted only when a default keyword exists: input "  " with
                // keyword "milk" searches "milk", while with no keyword a toast is shown and
                // nothing else happens.
                if (TextUtils.isEmpty(inputKeyWord) && TextUtils.isEmpty(keyword)) {
                    ToastUtils.showShortToast("请输入关键词");
                    return;
                }

                inputKeyWord = TextUtils.isEmpty(inputKeyWord) ? keyword : inputKeyWord;

                // A redirect entry takes over only when its keyword equals the query exactly and
                // elapsedSince is positive for its start time and negative for its end time. The
                // first such entry opens its target URL through the webview route and finishes the
                // host activity, skipping analytics, history and the results page.
                if (!TextUtils.isEmpty(inputKeyWord) && redEnvelopes != null && !redEnvelopes.isEmpty()) {
                    // 有红包配置
                    for (SearchRedEnvelopes sre : redEnvelopes) {
                        // 搜索关键字完全一致
                        if (inputKeyWord.equals(sre.mSearchRedKeyWord)
                                && TimeUtils.elapsedSince(sre.mStartTime) > 0
                                && TimeUtils.elapsedSince(sre.mEndTime) < 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", sre.mSearchRedTarget);
                            HBRouter.open(getActivity(), "minebex://bb/base/webview", bundle);
                            getActivity().finish();

                            return;
                        }
                    }
                }
                // 统计搜索关键词点击
                Map<String, String> map = new HashMap<>();
                map.put("biz_type", bizType);
                map.put("keyword", inputKeyWord);
                analyse("搜索页_搜索按钮点击", map);
                // 隐藏键盘
                SearchPopupHelper.hideKeyboard(getActivity());
                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                intent.putExtra("key_word", inputKeyWord);
                intent.putExtra("title", inputKeyWord);
                intent.putExtra("showSort", true);
                intent.putExtra("show_edit", true);
                intent.putExtra("channel_type", searchType);
                intent.putExtra("source", bizType);
                intent.putExtra("source_page", sourcePage);
                intent.putExtra("biz_type", bizType);
                intent.putExtra("mFlag", true);
                intent.putExtra("search_option", searchOption);
                // Filter extras from the arguments are forwarded only when hold_filters is 1, so a
                // results page opened with filters keeps them for the new keyword.
                if (HBRouter.getInt(getArguments(), "hold_filters", 0) == 1) {
                    intent.putExtra("hold_filters", 1);
                    intent.putExtra("cat", HBRouter.getString(getArguments(), "cat"));
                    intent.putExtra("limit_channels", HBRouter.getString(getArguments(), "limit_channels"));
                    intent.putExtra("brand_ids", HBRouter.getString(getArguments(), "brand_ids"));
                    intent.putExtra("iids", HBRouter.getString(getArguments(), "iids"));
                    intent.putExtra("header_tip_text", HBRouter.getString(getArguments(), "header_tip_text"));
                    intent.putExtra("header_tip_img", HBRouter.getString(getArguments(), "header_tip_img"));
                    intent.putExtra("extra_data", HBRouter.getString(getArguments(), "extra_data"));
                }
                // SINGLE_TOP stops an already-top SearchResultActivity from being stacked again;
                // request code 1001 is the code onActivityResult checks.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 1001);

                // History is saved after the results page is started, using the final keyword,
                // which may be the default one.
                SearchSuggestItem item = new SearchSuggestItem(inputKeyWord);
                SearchHistoryStore.saveHistory(AppGlobals.getApplication(), item, searchType);
                Map<String, String> pageMap = new HashMap<>();
                pageMap.put("page", getClass().getSimpleName());
                pageMap.put("keyword", inputKeyWord);
                analyse("搜索中页面_搜索文字点击", pageMap);
            }
        });
        resultListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard; returning false leaves the touch to the
                // list for scrolling and item clicks.
                if (getActivity() != null) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                return false;
            }
        });
        historyLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object obj) {
                // Labels that are not SearchSuggestItem are ignored, and an item with an empty key
                // only shows a toast.
                if (obj instanceof SearchSuggestItem) {
                    SearchSuggestItem item = (SearchSuggestItem) obj;
                    if (TextUtils.isEmpty(item.mKey)) {
                        ToastUtils.showShortToast("请输入关键词!");
                        return;
                    }
                    Map<String, String> pageMap = new HashMap<String, String>();
                    pageMap.put("keyword", item.mKey);
                    pageMap.put("tab", getTabName());
                    analyse("一站式搜索_最近搜索", pageMap);
                    SearchPopupHelper.hideKeyboard(getActivity());
                    // History items tagged "title" are treated as product searches; the type extra
                    // is added only for product, category or brand, as isValidSearchType decides.
                    String type = item.mSource;
                    if (TextUtils.equals("title", item.mSource)) {
                        type = "product";
                    }
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    intent.putExtra("key_word", item.mKey);
                    intent.putExtra("channel_type", searchType);
                    intent.putExtra("title", item.mKey);
                    intent.putExtra("showSort", true);
                    intent.putExtra("source", bizType);
                    intent.putExtra("show_edit", true);
                    intent.putExtra("fromWhat", "search");
                    intent.putExtra("mFlag", true);
                    intent.putExtra("biz_type", bizType);
                    intent.putExtra("search_option", searchOption);
                    if (SearchInputProductFragment.isValidSearchType(type)) {
                        // 该word来自某个搜索分类,把分类信息也带过去
                        intent.putExtra("type", type);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Category items forward their cids and brand items their bids, each with
                    // target "suggest", only when the array is non-empty.
                    if (TextUtils.equals("category", item.mSource)) {
                        if (item.mCids != null && item.mCids.length > 0) {
                            intent.putExtra("cids", item.mCids);
                            intent.putExtra("target", "suggest");
                        }
                    } else if (TextUtils.equals("brand", item.mSource)) {
                        if (item.mBids != null && item.mBids.length > 0) {
                            intent.putExtra("bids", item.mBids);
                            intent.putExtra("target", "suggest");
                        }
                    }
                    intent.putExtra("source_page", sourcePage);
                    // Re-saving the clicked item keeps it in the stored history under searchType.
                    SearchHistoryStore.saveHistory(AppGlobals.getApplication(), item, searchType);
                    startActivityForResult(intent, 1001);
                    // Setting the text fires the TextWatcher, which queues a suggestion request
                    // for this word; the posted setSelection runs after the text is applied and
                    // moves the cursor to the end.
                    searchInput.setText(item.mKey);
                    searchInput.post(new Runnable() {
                        @Override
                        public void run() {
                            searchInput.setSelection(searchInput.getText().length());
                        }
                    });
                }
            }
        });
        hotLabelLayout.setLableOnClick(new SearchCommonLableLayout.OnLabelClickListener() {
            @Override
            public void onLabelClick(Object obj) {
                // Hot labels hold Ads objects; source is stamped with bizType before the click is
                // tracked or routed.
                Ads ads = (Ads) obj;
                ads.source = bizType;

                Map<String, String> data = new HashMap<String, String>();
                data.put("keyword", ads.title);
                data.put("tab", getTabName());
                analyse("一站式搜索_猜你想搜&大家都在搜", data);
                // For search_filter labels, mainTitle and mainBg are reused to carry the channel
                // type and source page into the bundle below, with channel "user" sent as "mall".
                if (TextUtils.equals(ads.target, "search_filter")) {
                    SearchSuggestItem item = new SearchSuggestItem(ads.title);
                    ads.mainTitle = searchType;
                    ads.mainBg = sourcePage;
                    if (TextUtils.equals("user", ads.mainTitle)) {
                        ads.mainTitle = "mall";
                    }
                    SearchHistoryStore.saveHistory(AppGlobals.getApplication(), item, searchType);
                }
                if (ads.target.equals("search_filter")) {
                    SearchPopupHelper.hideKeyboard(getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("key_word", ads.title);
                    bundle.putString("title", ads.title);
                    bundle.putBoolean("show_edit", true);
                    bundle.putBoolean("showSort", true);
                    bundle.putString("channel_type", ads.mainTitle);
                    bundle.putString("source_page", ads.mainBg);
                    bundle.putString("source", ads.source);
                    // When data and desc are both set, data is split on "_" into ints stored under
                    // the key named by desc; a part that is not all digits stays 0, so "12_34_x"
                    // gives [12, 34, 0].
                    if (!TextUtils.isEmpty(ads.data) && !TextUtils.isEmpty(ads.desc)) {
                        String[] idStrs = ads.data.split("_");
                        int[] ids = new int[idStrs.length];
                        for (int i = 0; i < idStrs.length; i++) {
                            if (TextUtils.isDigitsOnly(idStrs[i])) {
                                ids[i] = Integer.parseInt(idStrs[i]);
                            }
                        }
                        bundle.putIntArray(ads.desc, ids);
                    }
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 1001);
                    searchInput.setText(ads.title);
                    searchInput.post(new Runnable() {
                        @Override
                        public void run() {
                            searchInput.setSelection(searchInput.getText().length());
                        }
                    });
                    // Returning here keeps search_filter labels away from AdRouter; every other
                    // target is opened as an ad.
                    return;
                }
                AdRouter.openAdWithCallback(ads, getActivity(), new AdRouter.AdCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        // The adapter builds the intent itself; this callback saves history, tracks the position
        // and the typed text, and starts the intent with startActivity, so these clicks send no
        // 1001 result back.
        adapter.clickListener = new SearchSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onSuggestClick(Intent it, int position, String keyword, String type, SearchSuggestItem item) {
                SearchHistoryStore.saveHistory(AppGlobals.getApplication(), item, searchType);
                SearchPopupHelper.hideKeyboard(getActivity());
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                map.put("keyword", keyword);
                map.put("search_type", searchType);// 搜索类型
                map.put("page", getPageName());
                map.put("click_type", bizType);
                map.put("input_word", searchInput.getText().toString());
                if (SearchInputProductFragment.isValidSearchType(type)) {
                    // 该word来自某个搜索分类,把分类信息也带过去
                    map.put("type", type);
                }
                analyse(Integer.valueOf(position), "搜索页_键盘精灵_点击", map);
                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(it);
            }
        };
        // searchTip is applied after searchTipFromConfig, so when both are set the argument hint
        // is the one shown.
        if (!TextUtils.isEmpty(searchTipFromConfig)) {
            searchInput.setHint(searchTipFromConfig);
        }
        if (!TextUtils.isEmpty(searchTip)) {
            searchInput.setHint(searchTip);
        }
        // Prefilled text fires the TextWatcher just like typing, so suggestions for it load when
        // the page opens.
        if (!TextUtils.isEmpty(inputKey)) {
            searchInput.setText(inputKey);
            searchInput.post(new Runnable() {
                @Override
                public void run() {
                    searchInput.setSelection(searchInput.getText().length());
                }
            });
        }

        // This local value is used only for the hot-word request: "oversea", "pintuan" and
        // "naizhi" pass through, "quaner" becomes "mall", and anything else, including a null
        // bizType, stays "all".
        String searchType = "all";
        if (TextUtils.equals(bizType, "oversea")) {
            searchType = "oversea";
        } else if (TextUtils.equals(bizType, "pintuan")) {
            searchType = "pintuan";
        } else if (TextUtils.equals(bizType, "quaner")) {
            searchType = "mall";
        } else if (TextUtils.equals(bizType, "naizhi")) {
            searchType = "naizhi";
        }

        //get hotLabel
        if (hotSearchWordRequest != null && !hotSearchWordRequest.isFinish()) {
            hotSearchWordRequest.finish();
        }
        hotSearchWordRequest = new GetHotSearchWordRequest();
        if (!TextUtils.isEmpty(searchType)) {
            hotSearchWordRequest.setChannelType(searchType);
        }
        hotSearchWordRequest.setRequestListener(hotLabelCallback);
        addRequestToQueue(hotSearchWordRequest);
        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, so a word saved by a search just made is shown when
        // the user comes back.
        refreshHistory();
        searchInput.requestFocus();
        // The keyboard is shown from a posted runnable, so it runs after the focus request has
        // been handled.
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                SearchPopupHelper.showKeyboard(getActivity(), searchInput);
            }
        });
    }


    /**
     * Whichever request completes is shown: a null or empty list hides the suggestion list and
     * shows the labels, otherwise the list's rows are replaced with the new items.
     */
    RequestListener<SearchSuggestResult> suggestCallback = new RequestListener<SearchSuggestResult>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(SearchSuggestResult data) {
            if (data.mSearchSuggestItems == null || data.mSearchSuggestItems.isEmpty()) {
                resultListView.setVisibility(View.GONE);
                labelContainer.setVisibility(View.VISIBLE);
            } else {
                resultListView.setVisibility(View.VISIBLE);
                labelContainer.setVisibility(View.GONE);
                adapter.clear();
                adapter.append(data.mSearchSuggestItems);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private RequestListener<SearchHotLableList> hotLabelCallback = new RequestListener<SearchHotLableList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(SearchHotLableList content) {
            // An empty or missing hot list leaves hotTip and hotLabelLayout in whatever state they
            // already had.
            if (content.mSearchHotLableItems != null && !content.mSearchHotLableItems.isEmpty()) {
                hotTip.setVisibility(View.VISIBLE);
                hotLabelLayout.setVisibility(View.VISIBLE);
                // Each hot item's mStatus is set to its position, 0 to size-1, before the items
                // are shown and stored as JSON under "search_hot_label".
                int Size = content.mSearchHotLableItems.size();
                for (int i = 0; i < Size; i++) {
                    content.mSearchHotLableItems.get(i).mStatus = i;
                }
                hotLabelLayout.setItems(content.mSearchHotLableItems);
                PreferenceUtils.putSecureString(getActivity(), "search_hot_label", GsonUtils.toJson3(content.mSearchHotLableItems));
                hotLabelLayout.populateViews();
            }
            // redEnvelopes is replaced only by a non-empty list; an empty response keeps any
            // earlier list.
            if (content.mSearchRedEnvelopes != null && !content.mSearchRedEnvelopes.isEmpty()) {
                redEnvelopes = content.mSearchRedEnvelopes;
            }
        }
    };

    /**
     * Reads stored history for searchType: with at least one word both history views are shown and
     * rebuilt, otherwise they are hidden and the old label views removed.
     */
    final void refreshHistory() {
        List<SearchSuggestItem> localResult =
                SearchHistoryStore.getHistory(AppGlobals.getApplication(), searchType);
        if (localResult != null && localResult.size() > 0) {
            recentHistoryLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setVisibility(View.VISIBLE);
            historyLabelLayout.setItems(localResult);
            historyLabelLayout.populateViews();
        } else {
            recentHistoryLayout.setVisibility(View.GONE);
            historyLabelLayout.setVisibility(View.GONE);
            historyLabelLayout.removeAllViews();
        }
    }

    /**
     * Only "product", "category" and "brand" return true; null or any other value returns false.
     */
    public static boolean isValidSearchType(String str) {
        return TextUtils.equals("product", str) || TextUtils.equals("category", str)
                || TextUtils.equals("brand", str);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the 1001 results launches is handled; the returned
        // inputKey refills the box, which also triggers a suggestion request for it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            inputKey = data.getStringExtra("inputKey");
            searchInput.setText(inputKey);
            searchInput.post(new Runnable() {
                @Override
                public void run() {
                    searchInput.setSelection(searchInput.getText().length());
                }
            });
        }
    }
}

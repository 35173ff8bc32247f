/*
 * Runs a nickname search screen that switches between a panel of recent keywords and a paged
 * result list. A keyboard search action calls search, which records the keyword and calls
 * requestFirstPage, whose listener replaces the results. When the auto-load-more helper reports
 * hasMore, it calls requestNextPage, whose listener appends. Both request kinds are stored in the
 * shared searchRequest field, so starting either one finishes any unfinished earlier request.
 * History is read from preferences in onCreate, after initViews has built its adapter, and written
 * back in onDestroy.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.C2CNickSearch;
import com.valsaro.minebex.module.c2c.bean.UserInfoItem;
import com.valsaro.minebex.module.c2c.request.C2CNickSearchRequest;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 账号搜索页
 */
public class C2CSearchActivity extends BaseActivity {

    private EditText searchEdit;
    private ImageView clearIcon;
    private TextView cancelText;
    private ListView historyListView;
    HistoryAdapter historyAdapter;
    UserInfoAdapter userAdapter;
    InputMethodManager inputMethodManager;
    private Button clearHistoryButton;
    private BackToTopButton backToTopButton;

    /**
     * Most recent keyword first; addToHistory inserts at index 0 and trims, so a linked list keeps
     * those head inserts cheap.
     */
    List<String> historyKeywords = new LinkedList<String>();
    List<UserInfoItem> userInfos = new ArrayList<UserInfoItem>();

    // 分页
    boolean hasMore = true;
    /**
     * Sent as the page size, and also compared with the first page's item count to decide whether
     * more pages may exist.
     */
    int pageSize = 20;
    /**
     * Number of the last page loaded; the next-page request asks for pageIndex + 1.
     */
    int pageIndex = 1;

    private String keyword;

    private boolean initialized = true;
    /**
     * Holds whichever search request was queued last, first-page or next-page, so a new request
     * can finish the previous one.
     */
    private C2CNickSearchRequest searchRequest;

    private ApiRequestListener<C2CNickSearch> firstPageListener = new ApiRequestListener<C2CNickSearch>() {

        @Override
        public void onSuccess(C2CNickSearch result) {
            handleResult(result);
        }

        @Override
        public void onComplete() {
            resultListView.onRefreshComplete();
        }

        public void handleResult(C2CNickSearch result) {
            // A first-page result resets paging and replaces the whole list, whether it came from
            // a new keyword or a refresh.
            pageIndex = 1;
            showHistoryPanel(false);
            userInfos.clear();
            if (result.userInfoItems == null || result.userInfoItems.isEmpty()) {
                emptyView.reset(R.drawable.img_search_empty, "没有搜索结果", -1, -1, null);
                hasMore = false;
            } else {
                userInfos.addAll(result.userInfoItems);
                hasResults = true;
                // A full page suggests more may follow: with pageSize 20, 20 items leave hasMore
                // true and 7 items set it false.
                hasMore = (result.userInfoItems.size() != pageSize) ? false : true;
            }
            userAdapter.notifyDataSetChanged();
            // Scrolls back to the top so a new keyword's results do not open at the old scroll
            // position.
            resultList.setSelection(0);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // The failed state with a retry action is shown only when nothing is listed; if
            // results are already shown, they stay.
            if (userInfos.isEmpty()) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
            }

        }
    };
    /**
     * Appends later pages and reports to the load-more footer instead of the refresh indicator.
     */
    ApiRequestListener<C2CNickSearch> nextPageListener = new ApiRequestListener<C2CNickSearch>() {

        @Override
        public void onSuccess(C2CNickSearch result) {
            handleResult(result);
        }

        @Override
        public void onComplete() {
            resultListView.onLoadMoreCompleted();
        }

        public void handleResult(C2CNickSearch result) {
            // Counts the page as loaded even when it is empty, so pageIndex moves from 1 to 2
            // after page 2 returns.
            pageIndex++;
            if (result.userInfoItems == null || result.userInfoItems.isEmpty()) {
                hasMore = false;
            } else {
                userInfos.addAll(result.userInfoItems);
                hasMore = true;
                userAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            resultListView.onLoadMoreFailed();
        }
    };


    final void requestFirstPage() {
        // An unfinished next-page request for the old keyword is finished too, because both kinds
        // share this field.
        if (searchRequest != null && !searchRequest.isFinished) {
            searchRequest.finish();
            searchRequest = null;
        }

        searchRequest = new C2CNickSearchRequest();
        searchRequest.setPage(1)
                .setPageSize(pageSize)
                .setNick(keyword);
        searchRequest.setRequestListener(firstPageListener);
        addRequestToQueue(searchRequest);
    }


    final void requestNextPage() {
        if (searchRequest != null && !searchRequest.isFinished) {
            searchRequest.finish();
            searchRequest = null;
        }

        // Next pages are requested only after a first page has filled the list; with an empty list
        // nothing is queued.
        if (!userInfos.isEmpty()) {
            searchRequest = new C2CNickSearchRequest();
            searchRequest.setPage(pageIndex + 1)
                    .setPageSize(pageSize)
                    .setNick(keyword);
            searchRequest.setRequestListener(nextPageListener);
            addRequestToQueue(searchRequest);
        }
    }

    /**
     * Set once a first page returns items and cleared by search for a new keyword; it lets a
     * repeated identical search reuse the shown results.
     */
    boolean hasResults = false;
    AutoLoadMoreListView resultListView;
    ListView resultList;
    EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_search);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        loadHistory();
    }

    private void initViews() {
        searchEdit = (EditText)findViewById(R.id.et_search_key);
        clearIcon = (ImageView)findViewById(R.id.iv_clear);
        cancelText = (TextView)findViewById(R.id.tv_cancel);
        resultList = (ListView) findViewById(R.id.lv_search);
        clearHistoryButton = (Button)findViewById(R.id.bt_clear_history);

        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                finish();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; returning true consumes it, and other
                // actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyword = searchEdit.getText().toString();
                    search(keyword);
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // 如果是空的话，显示历史搜索
                if (TextUtils.isEmpty(s.toString())) {
                    // Only the empty case switches panels here; typing text does not bring back
                    // the results, which search does.
                    showHistoryPanel(true);
                }
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is forced up only when there was text to clear. Setting the text to
                // empty then fires the watcher above, which shows the history panel.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    // 显示输入法
                    inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                }
                searchEdit.setText("");
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the in-memory list; onDestroy's saveHistory then removes the stored
                // key, because the list is empty.
                historyKeywords.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });

        // The adapter must hold the same list object that addToHistory and loadHistory change, or
        // notifyDataSetChanged would show stale data.
        historyKeywords = new LinkedList<String>();
        historyListView = (ListView)findViewById(R.id.lv_history);
        historyAdapter = new HistoryAdapter(this, historyKeywords);
        historyListView.setAdapter(historyAdapter);

        resultListView = (AutoLoadMoreListView) findViewById(R.id.listView);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);

        // Replaces the lookup made earlier, so resultList now points at the pull-to-refresh
        // widget's inner list, which setSelection and the adapter use.
        resultList = resultListView.getRefreshableView();
        resultList.setEmptyView(emptyView);

        resultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });
        // Load-more is gated only by hasMore, so a first page shorter than pageSize stops further
        // requests.
        resultListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        });
        // The pull gesture is turned off, so further pages come through the load-more helper.
        resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 添加adapter
        userAdapter = new UserInfoAdapter(this, userInfos);
        resultList.setAdapter(userAdapter);
        backToTopButton = (BackToTopButton)findViewById(R.id.back_top);
        backToTopButton.attachToList(resultListView, 7);
    }

    /**
     * A repeated keyword moves to the front instead of appearing twice. From [a,b,c,d,e], adding c
     * gives [c,a,b,d,e]; adding f gives [f,a,b,c,d,e], and removing index 5 drops e, keeping five.
     */
    public void addToHistory(String tag){
        // 查看是否已经包含关键词
        Iterator<String> it = historyKeywords.iterator();
        while (it.hasNext()){
            String item = it.next();
            if (TextUtils.equals(item, tag))
            {
                it.remove();
                break;
            }
        }
        historyKeywords.add(0, tag);
        if (historyKeywords.size() > 5)
        {
            historyKeywords.remove(5);
        }
    }

    /**
     * 加载搜索历史
     */
    public void loadHistory() {
        String s = PrefUtils.getString(
                this, "C2CSearchActivity_History", "");
        // 加载历史关键词
        if(!TextUtils.isEmpty(s)){
            // Splits the stored text on the same separator that saveHistory writes between
            // entries; the text has no regex metacharacters, so it matches literally.
            String[] strs = s.split("separator;");
            historyKeywords.addAll(Arrays.asList(strs));
            historyAdapter.notifyDataSetChanged();
        }
    }

    public void setClearButtonVisible(boolean isvisible) {
        clearHistoryButton.setVisibility(isvisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 保存搜索历史
     */
    public void saveHistory() {
        // Joins entries with the separator between them only, so [a,b] is stored as
        // "aseparator;b". An empty list removes the key rather than storing an empty string.
        if (historyKeywords != null && historyKeywords.size() > 0) {
            StringBuilder historyObj = new StringBuilder();
            for (int i = 0; i < historyKeywords.size(); i++) {
                historyObj.append(historyKeywords.get(i));
                if (i != historyKeywords.size() - 1)
                    historyObj.append("separator;");
            }
            PrefUtils.putString(this, "C2CSearchActivity_History", historyObj.toString());
        } else {
            PrefUtils.remove(this, "C2CSearchActivity_History");
        }
    }


    public void search(String keyword) {
        // 空搜索不予处理
        if (keyword != null && !TextUtils.isEmpty(keyword.trim())) {
            addToHistory(keyword);
            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            searchEdit.setText(keyword);
            // 光标放到最后
            searchEdit.setSelection(keyword.length());
            // Same keyword with results already shown: just reveal them again without a new
            // request.
            if (TextUtils.equals(this.keyword, keyword) && hasResults) {
                showHistoryPanel(false);
            } else {
                this.keyword = keyword;
                requestFirstPage();
                // Cleared after the request is queued; the first-page listener sets it back to
                // true when a non-empty page arrives.
                hasResults = false;
            }
        }
    }

    /**
     * History and results are shown by toggling the parent containers of the two lists, so exactly
     * one panel is visible.
     */
    private void showHistoryPanel(boolean show){
        if (show) {
            ((ViewGroup) historyListView.getParent()).setVisibility(View.VISIBLE);
            ((ViewGroup) resultListView.getParent()).setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        } else {
            ((ViewGroup) resultListView.getParent()).setVisibility(View.VISIBLE);
            ((ViewGroup) historyListView.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy while the activity can still be used as the preferences
        // context.
        saveHistory();
        super.onDestroy();
    }

}

/*
 * Search input screen for family trips. onCreate reads the city id and requests the hot-word list.
 * onResume raises the soft keyboard after a delay and rebuilds the recent-history labels. Four
 * triggers start a search: the top-bar button, the Enter key, a history label and a hot-word
 * label. Each ends in startSearch, which opens SearchResultActivity with the keyword and city id
 * and then saves the keyword to SearchHistoryStore. Because history is reloaded in onResume, a
 * keyword just searched appears as a label when the user comes back.
 */
package com.valsaro.minebex.family.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.search.modle.HotWord;
import com.valsaro.minebex.family.search.modle.SearchHotResult;
import com.valsaro.minebex.family.search.modle.SearchItem;
import com.valsaro.minebex.family.search.request.GetHotSearchRequest;
import com.valsaro.minebex.family.search.view.SearchCommonLableLayout;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索输入页
 */
@Router(bundleName = "Family", value = "bb/family/search")
@PageName(name = "搜索页")
public class SearchInputActivity extends BaseActivity {
    private LinearLayout hotSearchLayout;
    private LinearLayout recentHistoryLayout;
    private SearchCommonLableLayout hotLabelLayout;
    private SearchCommonLableLayout historyLayout;
    private ImageView clearHistoryButton;
    private AutoCompleteEditText keywordInput;
    private TextView hotTitleView;
    private HBTopbar topBar;
    /**
     * Defaults to 0 when the launching intent has no city_id; it is forwarded unchanged to the
     * result page.
     */
    private int cityId;
    private String keyword;
    private GetHotSearchRequest hotSearchRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.family_layout_search_input);
        // Views must be bound before loadHotWords, because the request listener writes to
        // hotTitleView and the hot-word layouts.
        this.initViews();
        cityId = getIntent().getIntExtra("city_id", 0);
        loadHotWords();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //延迟显示键盘
        keywordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread 500 ms after onResume, giving the input time to be
                // attached and focused before showSoftInput is asked to open the keyboard.
                InputMethodManager inputManager = (InputMethodManager) keywordInput
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(keywordInput, 0);
            }
        }, 500);

        // Reloading on every resume, not just in onCreate, is what makes keywords saved by
        // startSearch show up after returning from the result page.
        loadHistory();
    }

    private void initViews() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.showBackButton(true);
        keywordInput = (AutoCompleteEditText) findViewById(R.id.et_search_key);
        hotTitleView = (TextView) findViewById(R.id.tv_hot_title);
        hotSearchLayout = (LinearLayout) findViewById(R.id.ll_hot_search);
        hotLabelLayout = (SearchCommonLableLayout) findViewById(R.id.ll_hot_lable_container);
        hotLabelLayout.setActivity(this);

        clearHistoryButton = (ImageView) findViewById(R.id.iv_clear_history);
        historyLayout = (SearchCommonLableLayout) findViewById(R.id.ll_history_lable_container);
        historyLayout.setActivity(this);
        recentHistoryLayout = (LinearLayout) findViewById(R.id.ll_recent_history);

        // Clears the stored history and hides both history containers. The label views themselves
        // stay until the next loadHistory finds the store empty and removes them.
        this.clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryStore.clearSearchHistory(AppGlobals.getApplication());
                recentHistoryLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                analyse("亲子游_搜索页_清空最近搜索词_点击");
            }
        });

        // The typed text is trimmed first, so input of only spaces counts as empty and shows the
        // toast instead of searching.
        this.topBar.setRightButton("搜索", new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                String keyword = keywordInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast("请输入您想要搜索的关键词!");
                } else {
                    startSearch(keyword);
                }
            }
        });

        // Labels hand back their item as Object; history labels hold SearchItem. A non-empty key
        // is copied into the input with the cursor at its end, then searched.
        this.historyLayout.setLableOnClick(new SearchCommonLableLayout.LableClickListener() {
            @Override
            public void onItemClick(Object obj) {
                if (TextUtils.isEmpty(((SearchItem)obj).mKey)) {
                    ToastUtils.showToast("请输入关键词!");
                } else {
                    HashMap param = new HashMap<>();
                    param.put("keyword", ((SearchItem)obj).mKey);
                    analyse(null, "亲子游_搜索页_最近搜索词_点击", param);
                    keywordInput.setText(((SearchItem)obj).mKey);
                    keywordInput.setSelection(((SearchItem)obj).mKey.length());
                    startSearch(((SearchItem)obj).mKey);
                }
            }
        });

        // Hot-word labels hold HotWord objects. Unlike history labels there is no empty check: the
        // name goes straight into the input and is searched.
        this.hotLabelLayout.setLableOnClick(new SearchCommonLableLayout.LableClickListener() {
            @Override
            public void onItemClick(Object obj) {
                HashMap param = new HashMap<>();
                param.put("keyword", ((HotWord)obj).mName);
                analyse(null, "亲子游_搜索页_大家都在搜_点击", param);
                keywordInput.setText(((HotWord)obj).mName);
                keywordInput.setSelection(((HotWord)obj).mName.length());
                startSearch(((HotWord)obj).mName);
            }
        });
    }

    /**
     * Shared end point of every search trigger. The keyword is sent as both the "keywords" and
     * "title" extras, and it is saved to history only after the result page has been launched.
     */
    private void startSearch(String keyword) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        this.keyword = keyword;
        intent.putExtra("keywords", keyword);
        intent.putExtra("title", keyword);
        intent.putExtra("city_id", cityId);
        IntentHelper.startActivityAnimFromLeft(this, intent);
        //保存搜索记录
        SearchHistoryStore.addSearchHistory(AppGlobals.getApplication(), new SearchItem(keyword));
    }

    /**
     * A null or empty history hides the section and removes the old label views. Otherwise both
     * containers are shown and the labels are rebuilt from the stored list.
     */
    private void loadHistory() {
        List<SearchItem> history = SearchHistoryStore.getSearchHistory(AppGlobals.getApplication());
        if (history != null && history.size() > 0) {
            recentHistoryLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            historyLayout.setItems(history);

            historyLayout.populateViews();
        } else {
            recentHistoryLayout.setVisibility(View.GONE);
            historyLayout.removeAllViews();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Enter is consumed here; it clicks the right top-bar item at index 1,
        // so Enter triggers that item's listener. Every other key event, including Enter's
        // ACTION_UP, goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            topBar.getItemView(Layout.RIGHT, 1).performClick();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void loadHotWords() {
        // Each call builds a new request; the field keeps the most recent one.
        hotSearchRequest = new GetHotSearchRequest();
        hotSearchRequest.setRequestListener(hotSearchListener);
        addRequestToQueue(hotSearchRequest);
    }

    /**
     * On success, a null or empty word list hides the hot-search section. Otherwise the
     * server-supplied title is shown and the labels are built. On error the section's visibility
     * is left as it was and the exception goes to handleException.
     */
    private RequestListener<SearchHotResult> hotSearchListener = new RequestListener<SearchHotResult>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SearchHotResult result) {
            if (result.mHotWords == null || result.mHotWords.size() <= 0) {
                hotSearchLayout.setVisibility(View.GONE);
                hotLabelLayout.setVisibility(View.GONE);
                return;
            }
            hotTitleView.setText(result.mTitle);
            hotSearchLayout.setVisibility(View.VISIBLE);
            hotLabelLayout.setVisibility(View.VISIBLE);
            hotLabelLayout.setItems(result.mHotWords);
            hotLabelLayout.populateViews();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
}

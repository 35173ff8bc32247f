/*
 * Shows the search start page as a single RecyclerView. The adapter gets saved search history when
 * the view is created and again whenever the fragment is shown. Its hot-word list is replaced by
 * config events that EventBus delivers on the main thread. A downward scroll past a threshold
 * hides the soft keyboard. Event registration lasts from onCreateView to onDestroyView.
 */
package com.obterel.yuerbao.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.SearchTypeUtils;
import com.obterel.yuerbao.search.adapter.SearchHotWordAdapter;
import com.obterel.yuerbao.search.holder.ConfigHolder;
import com.obterel.yuerbao.search.model.HotKey;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.SearchHistoryManager;
import com.valsaro.minebex.fragment.BaseFragment;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@PageTrack(name = "搜索页")
public class SearchHotWordFragment extends BaseFragment {

    /**
     * Created in onCreateView and null before that, which is why the history loader and the config
     * event handler return early when it is missing.
     */
    private SearchHotWordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.tool_fragment_search_hot_key, null);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchHotWordAdapter(this);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scroll steps larger than defaultPadding hide the keyboard; upward
                // steps (negative dy) and small moves leave it open.
                if (dy <= SearchTypeUtils.defaultPadding) return;

                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        loadHotWords();
        // Assigned after the scroll listener is attached; the listener reads it only during a
        // later scroll, by which point it is set.
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        EventBus.getDefault().register(this);
        return rv;
    }

    InputMethodManager inputMethodManager;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads history each time the fragment becomes visible, so searches made while it
            // was hidden show up.
            loadHotWords();
        }
    }

    public void onEventMainThread(ConfigHolder holder) {
        if (adapter == null) {
            return;
        }
        ArrayList<HotKey> hotKeys = holder.config.mHotKeyList;
        // A null or empty list from config leaves the hot words already shown in place instead of
        // clearing them.
        if (CollectionUtils.isEmpty(hotKeys)) {
            return;
        }
        adapter.hotWords.clear();
        adapter.hotWords.addAll(hotKeys);
        adapter.notifyDataSetChanged();
    }

    // Load history keywords
    private void loadHotWords() {
        if (adapter == null) {
            return;
        }
        // getInstance is called before getHistory.
        SearchHistoryManager.getInstance(AppGlobals.context);
        ArrayList<String> history = SearchHistoryManager.getHistory();
        adapter.setHistory(history);
    }

}

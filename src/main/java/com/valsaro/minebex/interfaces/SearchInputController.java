package com.valsaro.minebex.interfaces;

import android.content.Context;

import com.valsaro.minebex.model.net.request.SimpleListener;

import java.util.List;

/**
 * What a search input page asks of the module it searches in: its history, its recommendations,
 * and how to run a search.
 */
public interface SearchInputController {

    List<?> getHistory();

    void search(Context context, String keyword);

    void fetchRecommendations(SimpleListener<SearchRecommendResult> listener);

    void searchWithItem(Context context, SearchItem item);

    void clearSearchHistory();
}

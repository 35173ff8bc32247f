package com.valsaro.minebex.interfaces;

import java.util.List;

/**
 * The recommendations a search input page shows: a heading and its words.
 */
public interface SearchRecommendResult {

    List<? extends SearchItem> getCommonModels();

    String getHotTitle();
}

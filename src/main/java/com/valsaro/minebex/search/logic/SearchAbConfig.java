/*
 * Gson-mapped search config; each SerializedName gives the JSON key a field reads from, and the
 * two raw Map fields are left untyped.
 */
package com.valsaro.minebex.search.logic;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.search.model.SearchInputAllTab;

import java.util.List;
import java.util.Map;

public class SearchAbConfig {

    @SerializedName("search_shop_disable_ab_tests")
    public boolean shopDisableAbTests;

    @SerializedName("search_find_similar_ab_tests")
    public Map findSimilarAbTests;

    @SerializedName("search_input_all_tabs")
    public List<SearchInputAllTab> inputAllTabs;

    @SerializedName("search_redirect_want_buy_ab_tests")
    public Map redirectWantBuyAbTests;

}

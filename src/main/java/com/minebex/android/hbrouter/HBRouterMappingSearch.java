/*
 * Registers twelve route names against three search activities, and each group of alias names
 * shares one HBExtraTypes whose transfer map pairs names with other names. Six names reach
 * SearchResultActivity through a ten-entry map, four reach SearchHomeActivity through a one-entry
 * map, and two reach SearchInputActivity through a two-entry map. Because the aliases share the
 * instance, editing a group's put lines changes the extras of every name in that group.
 * HBRouter.sort runs once, after all twelve registrations.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.search.activity.SearchHomeActivity;
import com.valsaro.minebex.search.activity.SearchInputActivity;
import com.valsaro.minebex.search.activity.SearchResultActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingSearch implements IRouter {

    public static final void mapAction() {

    }

    public static final void map() {

        // bb/search/item_search_keyword
        Map<String, String> bb_search_item_search_keywordHashMap = new HashMap<>();
        // Keys are unique but values repeat: requestKey, nickName and data all pair with key_word,
        // while navTitle, desc and search_tip all pair with title. Because this is a HashMap, a
        // second put with an existing key would replace its earlier value.
        bb_search_item_search_keywordHashMap.put("requestKey", "key_word");
        bb_search_item_search_keywordHashMap.put("navTitle", "title");
        bb_search_item_search_keywordHashMap.put("searchEntrySource", "source");
        bb_search_item_search_keywordHashMap.put("limitChannel", "limit_channels");
        bb_search_item_search_keywordHashMap.put("nickName", "key_word");
        bb_search_item_search_keywordHashMap.put("data", "key_word");
        bb_search_item_search_keywordHashMap.put("desc", "title");
        bb_search_item_search_keywordHashMap.put("mainTitle", "channel_type");
        bb_search_item_search_keywordHashMap.put("cat_ids", "cat");
        bb_search_item_search_keywordHashMap.put("search_tip", "title");
        HBExtraTypes bb_search_item_search_keywordExtraTypes = new HBExtraTypes();
        bb_search_item_search_keywordExtraTypes.setTransfer(bb_search_item_search_keywordHashMap);
        // This instance is then passed unchanged to five more names below, so all six share the
        // same ten pairs.
        HBRouter.map("bb/search/item_search_keyword", SearchResultActivity.class, bb_search_item_search_keywordExtraTypes, false, "4.2.0", true, "", "");
        // bb/search/item_search
        HBExtraTypes bb_search_item_searchExtraTypes = bb_search_item_search_keywordExtraTypes; // 重复对象
        HBRouter.map("bb/search/item_search", SearchResultActivity.class, bb_search_item_searchExtraTypes, false, "4.2.0", true, "", "");
        // bb/search/search_user
        HBExtraTypes bb_search_search_userExtraTypes = bb_search_item_search_keywordExtraTypes; // 重复对象
        HBRouter.map("bb/search/search_user", SearchResultActivity.class, bb_search_search_userExtraTypes, false, "4.2.0", true, "", "");
        // search_keyword
        HBExtraTypes search_keywordExtraTypes = bb_search_item_search_keywordExtraTypes; // 重复对象
        // No "bb/search/search_keyword" is registered, while item_search and search_user each also
        // exist under the bb/search/ prefix.
        HBRouter.map("search_keyword", SearchResultActivity.class, search_keywordExtraTypes, false, "4.2.0", true, "", "");
        // item_search
        HBExtraTypes item_searchExtraTypes = bb_search_item_search_keywordExtraTypes; // 重复对象
        HBRouter.map("item_search", SearchResultActivity.class, item_searchExtraTypes, false, "4.2.0", true, "", "");
        // search_user
        HBExtraTypes search_userExtraTypes = bb_search_item_search_keywordExtraTypes; // 重复对象
        HBRouter.map("search_user", SearchResultActivity.class, search_userExtraTypes, false, "4.2.0", true, "", "");
        // bb/search/main_category
        Map<String, String> bb_search_main_categoryHashMap = new HashMap<>();
        // Holds the single pair searchEntrySource/source, the same pair the keyword map has, but
        // in a separate HashMap, so the two maps can change independently.
        bb_search_main_categoryHashMap.put("searchEntrySource", "source");
        HBExtraTypes bb_search_main_categoryExtraTypes = new HBExtraTypes();
        bb_search_main_categoryExtraTypes.setTransfer(bb_search_main_categoryHashMap);
        HBRouter.map("bb/search/main_category", SearchHomeActivity.class, bb_search_main_categoryExtraTypes, false, "4.2.0", true, "", "");
        // main_category
        HBExtraTypes main_categoryExtraTypes = bb_search_main_categoryExtraTypes; // 重复对象
        HBRouter.map("main_category", SearchHomeActivity.class, main_categoryExtraTypes, false, "4.2.0", true, "", "");
        // bb/search/oversea_category
        HBExtraTypes bb_search_oversea_categoryExtraTypes = bb_search_main_categoryExtraTypes; // 重复对象
        // oversea_category and pintuan_category get the same extras object as main_category, so
        // all four category names open SearchHomeActivity with identical extras.
        HBRouter.map("bb/search/oversea_category", SearchHomeActivity.class, bb_search_oversea_categoryExtraTypes, false, "4.2.0", true, "", "");
        // bb/search/pintuan_category
        HBExtraTypes bb_search_pintuan_categoryExtraTypes = bb_search_main_categoryExtraTypes; // 重复对象
        HBRouter.map("bb/search/pintuan_category", SearchHomeActivity.class, bb_search_pintuan_categoryExtraTypes, false, "4.2.0", true, "", "");
        // bb/search/main_search
        Map<String, String> bb_search_main_searchHashMap = new HashMap<>();
        bb_search_main_searchHashMap.put("searchEntrySource", "source");
        // main_search adds searchOptionType/source_page to the searchEntrySource/source pair;
        // reusing the category map instead would give the four category names this extra pair as
        // well.
        bb_search_main_searchHashMap.put("searchOptionType", "source_page");
        HBExtraTypes bb_search_main_searchExtraTypes = new HBExtraTypes();
        bb_search_main_searchExtraTypes.setTransfer(bb_search_main_searchHashMap);
        HBRouter.map("bb/search/main_search", SearchInputActivity.class, bb_search_main_searchExtraTypes, false, "4.2.0", true, "", "");
        // main_search
        HBExtraTypes main_searchExtraTypes = bb_search_main_searchExtraTypes; // 重复对象
        HBRouter.map("main_search", SearchInputActivity.class, main_searchExtraTypes, false, "4.2.0", true, "", "");

        // Placed after all twelve map calls, so new routes belong above it.
        HBRouter.sort();
    }
}

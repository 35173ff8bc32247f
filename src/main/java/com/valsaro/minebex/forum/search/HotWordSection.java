/*
 * Presents the search config's hot keys as an action menu group under a fixed heading. getItems
 * converts the hot-key list through ForumViewHelper again on every call.
 */
package com.valsaro.minebex.forum.search;

import com.obterel.yuerbao.search.model.SearchConfig;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.interfaces.ActionItem;
import com.valsaro.minebex.interfaces.ActionMenuGroup;

import java.util.Collections;
import java.util.List;

/**
 * 搜索热搜词section适配类
 */
public final class HotWordSection implements ActionMenuGroup {

    private SearchConfig searchConfig;

    public HotWordSection(SearchConfig collection) {
        this.searchConfig = collection;
    }

    @Override
    public final List<ActionItem> getItems() {
        // With no config, returns an empty list instead of null.
        if (searchConfig == null) {
            return Collections.emptyList();
        } else {
            // mHotKeyList is passed on as it is, so a null list reaches
            // ForumViewHelper.toSearchItems unchanged.
            return ForumViewHelper.toSearchItems(searchConfig.mHotKeyList);
        }
    }

    @Override
    public final String getTitle() {
        return "大家都在搜";
    }
}

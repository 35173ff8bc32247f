/*
 * Wraps a search HotKey as an ActionItem. The title passes through unchanged, the target falls
 * back to a built search link, and type decides the red flag.
 */
package com.valsaro.minebex.forum.search;

import android.text.TextUtils;

import com.obterel.yuerbao.search.model.HotKey;
import com.valsaro.minebex.interfaces.ActionItem;

/**
 * 热搜词模型适配类
 */
public final class HotWordItem implements ActionItem {

    private HotKey searchModel;

    public HotWordItem(HotKey model) {
        searchModel = model;
    }

    @Override
    public final String getTitle() {
        return searchModel.title;
    }

    @Override
    public final String getTarget() {
        // Without a server target, falls back to the forum search link with the raw title appended
        // as the keyword, e.g. title "abc" ends in "keyword=abc".
        return TextUtils.isEmpty(searchModel.target) ?
                "minebex://bb/forum/search?from_source=main_home&keyword=" + searchModel.title
                : searchModel.target;
    }

    @Override
    public final boolean isRed() {
        // Only type 1 counts as red; any other value does not.
        return (searchModel.type == 1);
    }
}

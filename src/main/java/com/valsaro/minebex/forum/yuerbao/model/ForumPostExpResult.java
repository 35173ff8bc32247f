/*
 * Page result for experience comments. Gson fills mWikiList from "wiki_comments", and getList
 * returns it, or null when that key is missing.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumPostExpResult extends PageModel<ForumPostExpData> {

    @SerializedName("wiki_comments")
    @Expose
    public List<ForumPostExpData> mWikiList;

    @Override
    public List<ForumPostExpData> getList() {
        return mWikiList;
    }

}

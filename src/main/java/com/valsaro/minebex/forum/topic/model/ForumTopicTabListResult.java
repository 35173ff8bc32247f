package com.valsaro.minebex.forum.topic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Page model for the tab list response that reads its tabs from topic_tabs. getList swaps a
 * missing list for an empty one and keeps it, so later calls return that same list.
 */
public class ForumTopicTabListResult extends PageModel<ForumTab> {

    @Expose
    @SerializedName("topic_tabs")
    private List<ForumTab> tabs;

    @Override
    public List<ForumTab> getList() {
        if (tabs == null) {
            tabs = new ArrayList<>(0);
        }
        return tabs;
    }
}

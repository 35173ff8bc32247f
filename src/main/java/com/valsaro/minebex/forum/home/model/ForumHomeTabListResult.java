/*
 * Paged result of the tab list request, which exposes the tabs array through PageModel's getList.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;
import com.valsaro.minebex.forum.topic.model.ForumTab;

import java.util.ArrayList;
import java.util.List;

public class ForumHomeTabListResult extends PageModel<ForumTab> {

    @Expose
    @SerializedName("tabs")
    private List<ForumTab> tabs;

    @Override
    public List<ForumTab> getList() {
        // A missing tabs array is replaced by an empty list, so callers never receive null. The
        // same list is kept and returned on later calls.
        if (tabs == null) {
            tabs = new ArrayList<>(0);
        }
        return tabs;
    }

}

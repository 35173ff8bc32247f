/*
 * Paged result of the user search whose list accessor never returns null.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class SearchUserResult extends PageModel<SearchUser> {

    @Expose
    @SerializedName("users")
    public List<SearchUser> users;

    /**
     * A missing users key yields an empty list saved in the field, so the paging base class always
     * gets a usable list.
     */
    @Override
    public List<SearchUser> getList() {
        if (users == null) {
            users = new ArrayList<>(0);
        }
        return users;
    }
}

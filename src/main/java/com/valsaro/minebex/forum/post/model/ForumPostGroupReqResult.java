/*
 * Merges the user's groups and the other groups into one list for paging, with each section led by
 * a placeholder header row.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ForumPostGroupReqResult extends PageModel<ForumGroupData> {

    @Expose
    @SerializedName("my_groups")
    List<ForumGroupData> mMyGroupList;

    @Expose
    @SerializedName("other_groups")
    List<ForumGroupData> mOtherGrouList;


    @Override
    public List<ForumGroupData> getList() {

        // A new list is built on every call, but the field lists are changed in place: mJoined is
        // set and a header is inserted at index 0 each time. Call getList once per parsed
        // response.
        List<ForumGroupData> allGroupList = new ArrayList<>();

        if (mMyGroupList != null && !mMyGroupList.isEmpty()) {
            for (ForumGroupData groupData : mMyGroupList) {
                groupData.mJoined = 1;
            }
            // Example: my groups [A, B] and other groups [C] give [header, A, B, header, C]; a
            // null or empty section adds no header.
            mMyGroupList.add(0, ForumGroupData.generatePlaceHolder("我加入的群组"));
            allGroupList.addAll(mMyGroupList);
        }

        if (mOtherGrouList != null && !mOtherGrouList.isEmpty()) {
            mOtherGrouList.add(0, ForumGroupData.generatePlaceHolder("其他群组(发布时加入)"));
            allGroupList.addAll(mOtherGrouList);
        }

        return allGroupList;
    }
}

/*
 * Lists the groups a new post can be linked to. getList builds that list from the joined and other
 * group lists, with a placeholder header leading each section.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖，关联群组
 */
public class ForumPostGroupReqResult extends BridgePageModel<ForumGroupData> {

    @SerializedName("my_groups")
    @Expose
    List<ForumGroupData> mMyGroupList;

    @SerializedName("other_groups")
    @Expose
    List<ForumGroupData> mOtherGrouList;

    /**
     * 获取分页中的集合数据
     */
    @Override
    public List<ForumGroupData> getList() {
        // Marks joined groups with mJoined = 1 and inserts each header into the deserialized list
        // itself, so every further call adds one more header per section. With 2 joined and 3
        // other groups the result has 7 items; with both lists null or empty it is empty, not
        // null.
        List<ForumGroupData> allGroupList = new ArrayList<>();
        if (mMyGroupList != null && !mMyGroupList.isEmpty()) {
            for (ForumGroupData groupData : mMyGroupList) {
                groupData.mJoined = 1;
            }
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

/*
 * Page of group members that also carries the group id, owner and vice owners.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumGroupMemberListReqResult extends PageModel<ForumGroupMemberData> {
    @SerializedName("group_id")
    public String mGroupId;

    @SerializedName("owner")
    public ForumGroupMemberData mOwners;

    @SerializedName("vice_owners")
    public List<ForumGroupMemberData> mSecondOwners;

    @SerializedName("members")
    public List<ForumGroupMemberData> mMembers;

    /**
     * Pages only the members array; the owner and vice owners are not in this list.
     */
    @Override
    public List<ForumGroupMemberData> getList() {
        return mMembers;
    }

}

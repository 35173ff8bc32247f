/*
 * A page of group members that also carries the owner and vice owners, with paging driven by the
 * members list.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumGroupMemberListReqResult extends BridgePageModel<ForumGroupMemberData> {
    @SerializedName("group_id")
    public String mGroupId;

    @SerializedName("owner")
    public ForumGroupMemberData mOwners;

    @SerializedName("vice_owners")
    public List<ForumGroupMemberData> mSecondOwners;

    @SerializedName("members")
    public List<ForumGroupMemberData> mMembers;

    /**
     * Returns members alone; the owner and vice owners stay in their own fields.
     */
    @Override
    public List<ForumGroupMemberData> getList() {
        return mMembers;
    }
}

/*
 * Shapes one page of a group's member list: the owner and vice owners come under their own keys,
 * and getList hands the paging base class only the ordinary members from the members key.
 */
package com.valsaro.minebex.forum.group.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class ForumGroupMemberListReqResult extends PageModel<ForumGroupMemberData> {
    @SerializedName("owner")
    public ForumGroupMemberData mOwners;

    @SerializedName("vice_owners")
    public List<ForumGroupMemberData> mSecondOwners;

    @SerializedName("group_id")
    public String mGroupId;

    @SerializedName("members")
    public List<ForumGroupMemberData> mMembers;//普通成员列表

    public ForumGroupMemberListReqResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The owner and vice owners are not in the returned list, and a response without a members key
     * yields null here.
     */
    @Override
    public List<ForumGroupMemberData> getList() {
        return mMembers;
    }
}

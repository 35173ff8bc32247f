/*
 * Gson target for a group's post page payload: a ranking link, a block of active members, the
 * group itself and its tab list. It holds no logic.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.data.request.ForumPostsGroupTabItem;
import com.valsaro.minebex.forum.presentation.model.GroupModel;

import java.util.List;

public class ForumPostsGroupData extends BridgeBaseModel {

    @SerializedName("ranking_list_url")
    public String mRankingUrl;

    /**
     * The JSON key is spelled zelous_mom and must stay exactly so to match the server response.
     */
    @SerializedName("zelous_mom")
    public ForumZelousMoms mMomData;

    @SerializedName("group")
    public GroupModel mGroup;

    @SerializedName("group_tabs")
    public List<ForumPostsGroupTabItem> mTabs;
}

/*
 * Full payload of the home top request. Each JSON block maps onto a model in this package:
 * activity entrance, baby header and info, tool grid, growth problem, audio and recipe scenes,
 * audio feed, wiki feed, recipes and daily tasks. Only the tool list is private and is read
 * through getTools.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ForumHomeTopResult extends BaseModel {

    @SerializedName("activity_entrance")
    public ActivityEntrance mForumActivityEntry;

    @SerializedName("top_tip_text")
    public String mTopHint;

    @SerializedName("head")
    public BabyHead mBabyHead;

    @SerializedName("baby_info")
    public BabyInfo2 mBabyInfo;

    /**
     * Read through getTools, which supplies the null guard.
     */
    @SerializedName("tool_items")
    private List<ToolItem> mTools;

    @SerializedName("problem")
    public ProblemScene mProblemSence;

    @SerializedName("grow_audio")
    public GrowAudio mAudioSence;

    @SerializedName("grow_recipe")
    public GrowRecipe mRecipeSence;

    @SerializedName("feed_audio")
    public FeedAudio mFeedAudio;

    @SerializedName("more_target")
    public String mMoreExpTarget;

    @SerializedName("feed_wiki")
    public FeedWiki mFeedExp;

    @SerializedName("recipe")
    public RecipeList mRecipeList;

    @SerializedName("daily_task")
    public TaskList mTaskList;

    public List<ToolItem> getTools() {
        // A null list is replaced once with an empty list that is then kept, so repeated calls
        // return the same instance.
        if (mTools == null) {
            mTools = new ArrayList<>(0);
        }
        return mTools;
    }

}

/*
 * Registers forum, knowledge, audio and search activities with HBRouter, mapping each route path
 * to an activity class. map() repeats one pattern: it creates an HBExtraTypes and sets its
 * transfer to null. It then calls HBRouter.map with the path, the class, that object, a boolean,
 * the version "4.2.0", a second boolean and two empty strings. Paths that lead to the same class
 * are registered back to back with the same HBExtraTypes instance. After the last route,
 * HBRouter.sort() is called once; mapAction() has an empty body.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.obterel.yuerbao.search.SearchActivity;
import com.valsaro.android.audio.activity.AudioHomeActivity;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.audio.activity.RecentPlayListActivity;
import com.valsaro.minebex.forum.circle.MyCircleOfHotMomActivity;
import com.valsaro.minebex.forum.favorites.activity.ForumFavoritesActivity;
import com.valsaro.minebex.forum.group.activity.ForumAllGroupActivity;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.home.ForumVideoPlayerActivity;
import com.valsaro.minebex.forum.home.YuerActivity;
import com.valsaro.minebex.forum.knowledge.KnowGameDetailActivity;
import com.valsaro.minebex.forum.knowledge.KnowledgeAllExpActivity;
import com.valsaro.minebex.forum.knowledge.ToolExpDetailActivity;
import com.valsaro.minebex.forum.knowledge.ToolExpEditActivity;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.post.activity.CommentActivity;
import com.valsaro.minebex.forum.post.activity.ForumLabelResultActivity;
import com.valsaro.minebex.forum.post.activity.ForumMyPostActivity;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.post.activity.ForumReportActivity;
import com.valsaro.minebex.forum.post.activity.WaitAnswerActivity;
import com.valsaro.minebex.forum.professor.activity.MyProfessorQuestionActivity;
import com.valsaro.minebex.forum.professor.activity.ProfessorHotTagActivity;
import com.valsaro.minebex.forum.professor.activity.ProfessorQuestionActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumActivitySquareActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumChildCommentListActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionDetailActivity;
import com.valsaro.minebex.forum.promotion.activity.ForumPromotionGalleryActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumAskQuestionActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumEditPostActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumInviteToAnswerListActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumPromotionEditActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumRecipeEditPostActivity;
import com.valsaro.minebex.forum.sendpost.activity.ForumSelectAskTypeActivity;
import com.valsaro.minebex.forum.topic.ForumAllTopicActivity;
import com.valsaro.minebex.forum.yuer.activity.YuerDailyReadActivity;
import com.valsaro.minebex.forum.yueraudio.activity.YuerAudioActivtiy;

/**
 * Shares the mapping name "default" with the core and discovery tables.
 */
@Mapping(name = "default")
public final class HBRouterMappingForum implements IRouter {

    /**
     * No state is kept between calls, so calling map() twice repeats every registration and the
     * final sort.
     */
    public static final void map() {
        HBExtraTypes types;

        types = new HBExtraTypes();
        types.setTransfer(null);
        // Most routes here pass false as the fourth argument. The ones passing true are my_posts,
        // my_commented_posts, complain, favorite, choose_question_type, invite_to_answer,
        // create_question, describe_question, create_post, create_trial, recipe_publish,
        // picture_text_activity_comment, share_experience, my_forum and my_professor_question.
        HBRouter.map("bb/forum/picture_text_browse", ForumPromotionGalleryActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/activity_square", ForumActivitySquareActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/picture_text_reply", ForumChildCommentListActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/picture_text_activity", ForumPromotionDetailActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/home", YuerActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/video_player", ForumVideoPlayerActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/post_detail", ForumPostAndRecipeActivity.class, types, false, "4.2.0", true, "", "");
        // recipe_detail reuses the post_detail registration's class and HBExtraTypes instance, so
        // both paths open ForumPostAndRecipeActivity with identical arguments; only the path
        // differs.
        HBRouter.map("bb/forum/recipe_detail", ForumPostAndRecipeActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/post_detail_comment_list", CommentActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/post_tag_result", ForumLabelResultActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/wait_answer", WaitAnswerActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/my_posts", ForumMyPostActivity.class, types, true, "4.2.0", true, "", "");
        // Second path to ForumMyPostActivity, sharing the HBExtraTypes object and the true/true
        // flags of my_posts.
        HBRouter.map("bb/forum/my_commented_posts", ForumMyPostActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/complain", ForumReportActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/groups", ForumAllGroupActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/posts", ForumTopicPostListActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/yuer_audio", YuerAudioActivtiy.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/favorite", ForumFavoritesActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/all_topic", ForumAllTopicActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // Registered under bb/tool rather than bb/forum, yet it sits in this table and uses the
        // same false/true flags as the neighbouring forum routes.
        HBRouter.map("bb/tool/daily_read", YuerDailyReadActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/choose_question_type", ForumSelectAskTypeActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/invite_to_answer", ForumInviteToAnswerListActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/create_question", ForumAskQuestionActivity.class, types, true, "4.2.0", true, "", "");
        // create_question and describe_question both open ForumAskQuestionActivity with one shared
        // HBExtraTypes and the same flags.
        HBRouter.map("bb/forum/describe_question", ForumAskQuestionActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/create_post", ForumEditPostActivity.class, types, true, "4.2.0", true, "", "");
        // create_trial is a second path to ForumEditPostActivity and shares this block's
        // HBExtraTypes with create_post.
        HBRouter.map("bb/forum/create_trial", ForumEditPostActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/recipe_publish", ForumRecipeEditPostActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/picture_text_activity_comment", ForumPromotionEditActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/share_experience", ToolExpEditActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // The four knowledge routes from here to wiki_detail pass false/true, while
        // share_experience above, which opens ToolExpEditActivity, passes true/true.
        HBRouter.map("bb/forum/game_detail", KnowGameDetailActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/experience_detail", ToolExpDetailActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/all_experience", KnowledgeAllExpActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/wiki_detail", ToolKnowledgeDetailActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/my_forum", MyCircleOfHotMomActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/professor_question", ProfessorQuestionActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/professor_hot_tag", ProfessorHotTagActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/my_professor_question", MyProfessorQuestionActivity.class, types, true, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // The only route in this file passing false as the sixth argument; every other
        // registration here passes true.
        HBRouter.map("bb/forum/audio_player", AudioPlayerActivity.class, types, false, "4.2.0", false, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // music_album_detail, audio_home and audio_recent use the same false/true flags as the
        // forum browsing routes, unlike audio_player just above.
        HBRouter.map("bb/forum/music_album_detail", PlaylistListActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/audio_home", AudioHomeActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/forum/audio_recent", RecentPlayListActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        // SearchActivity comes from a package outside the forum tree. The search and searchResult
        // paths both map to it with the same HBExtraTypes instance and flags, so the path is the
        // only difference between them.
        HBRouter.map("bb/forum/search", SearchActivity.class, types, false, "4.2.0", true, "", "");
        HBRouter.map("bb/forum/searchResult", SearchActivity.class, types, false, "4.2.0", true, "", "");
        // Called once after the last registration, so every path above has already been handed to
        // HBRouter when it runs.
        HBRouter.sort();
    }

    /**
     * Empty body: this table registers no actions.
     */
    public static final void mapAction() {
    }

}

package com.valsaro.minebex.forum;

import static com.valsaro.minebex.forum.ForumJobTest.await;
import static com.valsaro.minebex.forum.ForumJobTest.open;
import static com.valsaro.minebex.forum.ForumJobTest.row;
import static com.valsaro.minebex.forum.ForumJobTest.start;
import static com.valsaro.minebex.forum.ForumJobTest.texts;
import static com.valsaro.minebex.forum.ForumJobTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.common.base.ForumIntentHelper;
import com.valsaro.minebex.forum.group.activity.ForumAllGroupActivity;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.knowledge.ForumExpEditActivity;
import com.valsaro.minebex.forum.parental.knowledge.ForumKnowledgeDetailActivity;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.member.setting.activity.SelfInfoActivity;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The community's group and question pages as its user goes through them (signed in as the data set's 20001, whose
 * group is 宝宝睡眠): the topics and a topic's posts, the groups joined, the questions waiting for an answer and the
 * invitations to answer, the user's forum, a question tag's page and a knowledge article's experiences.
 */
@Config(qualifiers = "h1600dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ForumPagesTest {

    /**
     * The server starts once for the whole class, so every test here talks to the same instance
     * until stopServer runs after the last one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ForumJobTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ForumJobTest.stopServer();
    }

    @Before
    public void signIn() throws Exception {
        // signIn is an instance method of ForumJobTest, so a new instance runs it before each test
        // and restores the session that a test such as the signed-out one replaces.
        new ForumJobTest().signIn();
    }

    @Test
    public void aTopicOfAllTopicsOpensOnItsPosts() throws Exception {
        Activity topics = open("minebex://bb/forum/all_topic");
        // The list fills in after the page opens, so the test waits for both topics before it
        // clicks a row.
        await(() -> texts(topics).contains("宝宝睡眠") && texts(topics).contains("早教启蒙"));
        row(topics, "宝宝睡眠").performClick();
        // Under Robolectric a click only records the intent, so start launches it to make the
        // topic's page available for checks.
        Activity topic = start(shadowOf(topics).getNextStartedActivity());
        assertTrue(topic instanceof ForumTopicPostListActivity);
        await(() -> texts(topic).contains("宝宝夜里总醒怎么办") && texts(topic).contains("午睡多久比较合适"));
        // A post found elsewhere in the data set must be absent, which shows that the list is
        // narrowed to the chosen topic.
        assertFalse(texts(topic).contains("八个月宝宝可以吃蛋黄吗"));
    }

    /** An empty state shows over an empty tab only: signed out, the hot tab lists, the followed tab asks to sign in. */
    @Test
    public void signedOutTheHotTopicsTabListsAndTheFollowedTabAsksToSignIn() throws Exception {
        // Overwrites the session that signIn stored, so this page loads without it; the next
        // test's signIn puts it back.
        PreferenceUtils.putSecureString(RuntimeEnvironment.getApplication(), "minebex_pref_session", "");
        Activity topics = open("minebex://bb/forum/all_topic");
        await(() -> texts(topics).contains("宝宝睡眠"));
        // The hot tab has topics, so its empty hint must not show over it.
        assertFalse(texts(topics).contains(topics.getString(R.string.forum_age_feed_empty_hint)));
        ((ViewPager) topics.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The page at index 2 of the pager is expected to show the sign-in hint instead of a list.
        await(() -> texts(topics).contains(topics.getString(R.string.forum_age_feed_unlogin_hint)));
    }

    @Test
    public void aGroupJoinedIsListedUnderMineOnTheNextVisit() throws Exception {
        Activity groups = open("minebex://bb/forum/groups");
        await(() -> texts(groups).contains("辅食添加"));
        // The join button is looked up inside the group's own row, so the tap joins that group
        // only.
        row(groups, "辅食添加").findViewById(R.id.tv_joinGroup).performClick();
        // The row is fetched again on each check because the list may be redrawn after joining.
        await(() -> "已加入".contentEquals(((TextView) row(groups, "辅食添加").findViewById(R.id.tv_joinGroup)).getText()));

        // A new visit to the same link shows whether the join was kept, not just the label changed
        // on the first page.
        Activity again = open("minebex://bb/forum/groups");
        await(() -> texts(again).contains("辅食添加"));
        // the groups of 我的 come before the section 全部群组
        assertTrue(texts(again).indexOf("辅食添加") < texts(again).lastIndexOf("全部群组"));
    }

    @Test
    public void aQuestionWaitingForAnAnswerLeavesTheListOnceAnswered() throws Exception {
        Activity waiting = open("minebex://bb/forum/wait_answer");
        await(() -> texts(waiting).contains("一岁宝宝适合看什么绘本"));
        row(waiting, "一岁宝宝适合看什么绘本").performClick();
        Activity question = start(shadowOf(waiting).getNextStartedActivity());
        assertTrue(question instanceof ForumPostAndRecipeActivity);
        // 暂无回复 confirms the question has no reply before the answer is sent.
        await(() -> texts(question).contains("暂无回复"));
        ((EditText) question.findViewById(R.id.et_middle)).setText("推荐《好饿的毛毛虫》，画面鲜艳宝宝爱看");
        question.findViewById(R.id.tv_send).performClick();
        await(() -> texts(question).contains("推荐《好饿的毛毛虫》，画面鲜艳宝宝爱看"));

        Activity after = open("minebex://bb/forum/wait_answer");
        // The empty-list text can only show if the answered question was the only one waiting.
        await(() -> texts(after).contains("暂无待解决问题"));
    }

    @Test
    public void anInvitedAnswererStaysInvitedOnTheNextVisit() throws Exception {
        // post_id picks the question whose possible answerers are listed.
        Activity invite = open("minebex://bb/forum/invite_to_answer?post_id=8004");
        await(() -> texts(invite).contains("乐乐爸爸"));
        assertTrue(texts(invite).contains("宝宝睡眠"));
        // The 邀请 button is found inside that answerer's row, so only that person is invited.
        withText(row(invite, "乐乐爸爸"), "邀请").performClick();
        await(() -> texts(invite).contains("已邀请"));

        Activity again = open("minebex://bb/forum/invite_to_answer?post_id=8004");
        await(() -> texts(again).contains("乐乐爸爸"));
        // Reopening the list checks that the invited state comes back from the server on a fresh
        // visit.
        assertTrue(texts(again).contains("已邀请"));
    }

    @Test
    public void myForumCountsMyPostsAndOpensMyGroups() throws Exception {
        Activity mine = open("minebex://bb/forum/my_forum");
        await(() -> texts(mine).contains("我的帖子"));
        // The number in tv_num of the 我的帖子 row must read 2 for this user's posts in the data set.
        assertEquals("2", ((TextView) row(mine, "我的帖子").findViewById(R.id.tv_num)).getText().toString());
        row(mine, "我的群组").performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        // Only the target class of the recorded intent is compared; the groups page is not
        // started.
        assertEquals(ForumAllGroupActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aQuestionTagListsItsArticlesAndQuestions() throws Exception {
        // The link carries both the tag's id and its name.
        Activity tag = open("minebex://bb/forum/post_tag_result?tag_id=302&tag_name=宝宝睡眠");
        await(() -> texts(tag).contains("宝宝夜醒的原因"));
        // a question's title comes after its pin
        assertTrue(texts(tag).stream().anyMatch(text -> text.endsWith("午睡多久比较合适")));
        // A question without this tag must not be listed.
        assertFalse(texts(tag).stream().anyMatch(text -> text.endsWith("八个月宝宝可以吃蛋黄吗")));
    }

    /** share_experience: the tip counts the mothers who shared; what is published is listed under the article's experiences. */
    @Test
    public void anExperienceSharedIsListedUnderTheArticlesExperiences() throws Exception {
        Activity editor = open("minebex://bb/forum/share_experience?wiki_id=4");
        // The tip's count comes before 位妈妈分享, so only that fixed part of the text is matched.
        await(() -> texts(editor).stream().anyMatch(text -> text.contains("位妈妈分享")));
        String experience = "每天睡前和宝宝一起读一本绘本，读的时候指着图片说名字，宝宝现在会自己翻书找小动物了，很有成就感。";
        ((EditText) editor.findViewById(R.id.edt_body)).setText(experience);
        // The publish button is looked up by its text in the whole window, which also covers the
        // toolbar.
        withText(editor.getWindow().getDecorView(), "发布").performClick();
        // The editor closing after publishing marks the end of the send, so the experience list
        // can be checked next.
        await(editor::isFinishing);

        Activity experiences = open("minebex://bb/forum/all_experience?wiki_id=4");
        await(() -> texts(experiences).contains(experience));
    }

    /** An article's experience opens on its page (its author, words and article); a reply posted there is counted. */
    @Test
    public void anExperiencesPageShowsItAndTheRepliesPostedThere() throws Exception {
        String experience = "宝宝八个月时夜里醒三四次，后来每天八点洗澡、喂奶、关灯，一周后能一觉睡到天亮。";
        Activity experiences = open("minebex://bb/forum/all_experience?wiki_id=3");
        await(() -> texts(experiences).contains(experience));
        row(experiences, experience).performClick();
        Activity page = start(shadowOf(experiences).getNextStartedActivity());
        await(() -> texts(page).contains(experience));
        // The collected texts serve as the failure message, showing what the page held if the
        // author or the article is missing.
        assertTrue(texts(page).toString(), texts(page).containsAll(java.util.List.of("乐乐爸爸", "#知识宝宝夜醒的原因")));

        ((EditText) page.findViewById(R.id.edt_comment)).setText("我家也是这样，试试看");
        page.findViewById(R.id.btn_send).performClick();
        // The count label uses full-width parentheses, so it must match 评论（1） exactly.
        await(() -> texts(page).containsAll(java.util.List.of("评论（1）", "我家也是这样，试试看", "1人已回复")));
    }

    /** The article's page of the parental generation (opened from the favourites): an experience added shows on return. */
    @Test
    public void anExperienceAddedOnTheArticlesPageIsListedOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The helper is given the application, so the started intent is read from the
        // application's shadow, not from an activity's.
        ForumIntentHelper.openKnowledgeDetail(app, "2");
        Activity article = start(shadowOf(app).getNextStartedActivity());
        assertTrue(article instanceof ForumKnowledgeDetailActivity);
        await(() -> texts(article).contains("知识详情"));
        article.findViewById(R.id.ll_edit_experience).performClick();
        // The editor is started for a result, so the intent is read with
        // getNextStartedActivityForResult.
        Intent edit = shadowOf(article).getNextStartedActivityForResult().intent;
        Activity editor = start(edit);
        assertTrue(editor instanceof ForumExpEditActivity);
        String experience = "米粉先用温水冲得稀一点，宝宝接受了再慢慢加稠。";
        ((EditText) editor.findViewById(R.id.edt_body)).setText(experience);
        // Selecting the menu item with id 1 directly stands in for tapping the editor's toolbar
        // action.
        editor.onOptionsItemSelected(new RoboMenuItem(1));
        await(editor::isFinishing);
        // Robolectric does not hand the editor's result back by itself, so the test delivers
        // RESULT_OK for the same intent; the new experience is expected only after that.
        shadowOf(article).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> texts(article).contains(experience));
    }

    /** The parenting tools' menu (育儿宝, bb/forum/child_care_home): 修改资料 opens the user's info. */
    @Test
    public void theToolsMenusEditProfileOpensTheUsersInfo() throws Exception {
        Activity tools = open("minebex://bb/forum/child_care_home");
        // The overflow button is found by the text Action more in the window.
        withText(tools.getWindow().getDecorView(), "Action more").performClick();
        // The menu opens in a popup window outside the activity's views, so its content is taken
        // from the latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> withText(menu, "修改资料") != null);
        View item = withText(menu, "修改资料");
        // The text view itself may carry no click listener, so the loop climbs its parents to the
        // view that handles the tap.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        assertEquals(SelfInfoActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }
}

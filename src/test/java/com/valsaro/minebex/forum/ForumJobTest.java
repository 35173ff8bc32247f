package com.valsaro.minebex.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.RoutesTest;
import com.obterel.yuerbao.forum.TitleUpdater;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.audio.fragment.PlaylistListFragment;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.raisetool.RemindChangedEvent;
import com.valsaro.minebex.forum.raisetool.vaccine.VaccineMarkEvent;
import com.valsaro.minebex.forum.sendpost.activity.ChoseTopicActivity;
import com.valsaro.minebex.forum.sendpost.fragment.ForumQuestionTitleFragment;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import standin.apiserver.ApiServer;
import standin.apiserver.SharesTaken;
import standin.apiserver.SignedIn;

/**
 * The parenting community, its tools and the kids' audio, each as its user goes through it against the stand-in
 * server (a screen tall enough to lay out whole pages).
 */
@Config(qualifiers = "h1600dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ForumJobTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
        // the forum's gateway is an https host: the client trusts the stand-in as a device set to trust a debugging
        // proxy (the JVM's own TLS, which reads the trust store when the app's client is made; Conscrypt would keep
        // the first trust manager of the run)
        System.setProperty("javax.net.ssl.trustStore", server.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /**
     * Signs the data set's user 20001 in: a session made by the server, kept where the app's login code keeps it,
     * and the signed-in user's id.
     */
    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh install: the app keeps its preferences in a static cache that outlives a test's application
        PreferenceUtils.getPreferences(app).edit().clear().commit();
        // the host's part: the pages bind the app's services, which a device creates and hands on, and a device
        // names its network (Robolectric's stands unnamed)
        new RoutesTest().servicesBindAsOnADevice();
        for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", "MOBILE");
        }
        PreferenceUtils.putSecureString(app, "minebex_pref_session", SignedIn.session(server, 20001));
        MinebexUserInfo info = new MinebexUserInfo();
        info.mUId = 20001;
        UserManager.updateUser(info);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20L);
        }
    }

    /** Opens a link as the app's router does and starts the page it opens. */
    static Activity open(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, link));
        return start(shadowOf(app).getNextStartedActivity());
    }

    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The visible texts of the page. */
    static List<String> texts(Activity page) {
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Told when the reminder page's switch was taken by the server. */
    public static final class RemindChanges {
        volatile boolean seen;

        public void onEvent(RemindChangedEvent event) {
            seen = true;
        }
    }

    /** Told when a vaccine's mark was taken by the server. */
    public static final class VaccineMarks {
        volatile boolean seen;

        public void onEvent(VaccineMarkEvent event) {
            seen = true;
        }
    }

    /** The row of a list that shows the text. */
    static View row(Activity page, String text) {
        View view = withText(page.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPublishedPostOpensOnItsPageTakesACommentAndShowsUnderMyPosts() throws Exception {
        Activity home = open("minebex://bb/forum/home");
        await(() -> texts(home).contains("胡萝卜鸡肉泥"));
        assertTrue(texts(home).contains("乐乐爸爸 宝宝2岁5个月"));

        // compose: title and text, then the next step chooses the topic
        Activity composer = open("minebex://bb/forum/create_post");
        ((EditText) composer.findViewById(R.id.edt_title)).setText("第一次带宝宝坐飞机");
        ((EditText) composer.findViewById(R.id.edt_body)).setText("提前准备好奶瓶和安抚玩具，起飞时喂奶可以缓解耳压。");
        composer.onOptionsItemSelected(new RoboMenuItem(1));
        Intent choose = shadowOf(composer).getNextStartedActivityForResult().intent;
        shadowOf(composer).getNextStartedActivity();
        assertEquals(ChoseTopicActivity.class.getName(), choose.getComponent().getClassName());
        Activity topics = start(choose);
        await(() -> withText(topics.getWindow().getDecorView(), "宝宝睡眠") != null);
        row(topics, "宝宝睡眠").performClick();
        topics.onOptionsItemSelected(new RoboMenuItem(2));
        shadowOf(composer).receiveResult(choose, Activity.RESULT_OK, shadowOf(topics).getResultIntent());

        // sending opens the new post's page
        Intent[] detail = new Intent[1];
        await(() -> (detail[0] = shadowOf(composer).getNextStartedActivity()) != null);
        assertTrue(composer.isFinishing());
        Activity post = start(detail[0]);
        assertTrue(post instanceof ForumPostAndRecipeActivity);
        await(() -> texts(post).contains("第一次带宝宝坐飞机") && texts(post).contains("小雨妈妈"));

        // a comment goes to the server and shows under the post
        ((EditText) post.findViewById(R.id.et_middle)).setText("谢谢分享，很有用");
        post.findViewById(R.id.tv_send).performClick();
        await(() -> texts(post).contains("谢谢分享，很有用"));

        Activity mine = open("minebex://bb/forum/my_posts");
        await(() -> texts(mine).contains("第一次带宝宝坐飞机"));
    }

    /** bb/forum/search as the home's search bar opens it: a topic's name typed and searched shows the topic's posts. */
    @Test
    public void aSearchShowsThePostsItFinds() throws Exception {
        Activity search = open("minebex://bb/forum/search?from_source=all");
        ((EditText) search.findViewById(R.id.search_input)).setText("辅食添加");
        search.onOptionsItemSelected(new RoboMenuItem(1));
        await(() -> texts(search).contains("南瓜小米粥"));
    }

    @Test
    public void followingAPostsAuthorStaysOnTheNextVisit() throws Exception {
        Activity post = open("minebex://bb/forum/post_detail?post_id=8001");
        await(() -> texts(post).contains("关注"));
        withText(post.getWindow().getDecorView(), "关注").performClick();
        await(() -> texts(post).contains("已关注"));

        Activity again = open("minebex://bb/forum/post_detail?post_id=8001");
        await(() -> texts(again).contains("已关注"));
    }

    /** The post's answer can come before the first layout has put the list's header on screen (a slow device). */
    @Test
    public void aPostAnsweredBeforeItsFirstLayoutStillShowsItsAuthorAndTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, "minebex://bb/forum/post_detail?post_id=8001"));
        ActivityController<ForumPostAndRecipeActivity> page = Robolectric.buildActivity(ForumPostAndRecipeActivity.class,
                shadowOf(app).getNextStartedActivity()).create();
        await(() -> ReflectionHelpers.getField(page.get(), "postDetail") != null);
        Activity post = page.start().resume().visible().get();
        await(() -> texts(post).contains("乐乐爸爸") && texts(post).contains("宝宝夜里总醒怎么办"));
    }

    @Test
    public void aQuestionAskedUnderATypeOpensOnItsPageAndIsListedUnderMyPosts() throws Exception {
        Activity composer = open("minebex://bb/forum/create_question");
        await(() -> composer.findViewById(R.id.et_content) != null);
        ((EditText) composer.findViewById(R.id.et_content)).setText("宝宝九个月还不会爬正常吗");
        withText(composer.getWindow().getDecorView(), "提交").performClick();
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        shadowOf(composer).getNextStartedActivity();
        // the question's type: the types the server lists (their art only), the first taken
        Activity types = start(pick);
        RecyclerView list = types.findViewById(R.id.ryc_question_list);
        await(() -> list.getChildCount() > 2 && list.getChildAt(1).findViewById(R.id.iv_question_icon) != null);
        list.getChildAt(1).performClick();
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());

        Intent[] detail = new Intent[1];
        await(() -> (detail[0] = shadowOf(composer).getNextStartedActivity()) != null);
        Activity question = start(detail[0]);
        await(() -> texts(question).contains("小雨妈妈") && texts(question).contains("暂无回复"));
        Activity mine = open("minebex://bb/forum/my_posts");
        await(() -> texts(mine).contains("宝宝九个月还不会爬正常吗"));
    }

    @Test
    public void aFavouredPostIsListedUnderFavouritesAndALikedCommentCountsTheLike() throws Exception {
        Activity post = open("minebex://bb/forum/post_detail?post_id=8001");
        await(() -> texts(post).contains("可以试试睡前洗个温水澡，固定作息。"));
        View comment = row(post, "可以试试睡前洗个温水澡，固定作息。");
        TextView likes = comment.findViewById(R.id.tv_like_count);
        assertEquals("0", likes.getText().toString());
        comment.findViewById(R.id.iv_like).performClick();
        await(() -> "1".contentEquals(((TextView) row(post, "可以试试睡前洗个温水澡，固定作息。").findViewById(R.id.tv_like_count)).getText()));

        post.findViewById(R.id.iv_action_fav).performClick();
        // favoured on the server (the icon shows it) before the favourites are listed
        ImageView favourite = post.findViewById(R.id.iv_action_fav);
        await(() -> favourite.getDrawable() != null
                && shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.shequ_ic_navbar_collected);
        Activity favourites = open("minebex://bb/forum/favorite");
        await(() -> texts(favourites).contains("宝宝夜里总醒怎么办"));
        // the member's favourites list it under 内容 (the tab of the forum's favourites)
        Activity all = open("minebex://bb/user/my_favor");
        await(() -> withText(all.getWindow().getDecorView(), "内容") != null);
        View tab = withText(all.getWindow().getDecorView(), "内容");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        await(() -> texts(all).contains("宝宝夜里总醒怎么办"));
        // a second look at the post counts the like the server kept
        Activity again = open("minebex://bb/forum/post_detail?post_id=8001");
        await(() -> texts(again).contains("可以试试睡前洗个温水澡，固定作息。"));
        assertEquals("1", ((TextView) row(again, "可以试试睡前洗个温水澡，固定作息。").findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void aVaccineMarkedDoneAndAReminderSwitchedOffChangeTodaysReminders() throws Exception {
        // the baby of user 20001 is 21 months old: every vaccine and check is due, the first of each is today's reminder
        Activity tools = open("minebex://bb/forum/child_care_home");
        await(() -> texts(tools).contains("乙肝疫苗（第一针）"));
        assertTrue(texts(tools).contains("满月体检"));

        Activity vaccines = open("minebex://bb/forum/vaccine_list");
        await(() -> withText(vaccines.getWindow().getDecorView(), "乙肝疫苗（第一针）") != null);
        // the tick taken by the server before the home is opened again (a home request still on its way when the
        // mark is told drops the refresh the mark asks for)
        VaccineMarks marks = new VaccineMarks();
        EventBus.getDefault().register(marks);
        row(vaccines, "乙肝疫苗（第一针）").findViewById(R.id.iv_check).performClick();
        await(() -> marks.seen);
        EventBus.getDefault().unregister(marks);
        Activity next = open("minebex://bb/forum/child_care_home");
        await(() -> texts(next).contains("卡介苗疫苗"));
        assertFalse(texts(next).contains("乙肝疫苗（第一针）"));

        Activity manager = open("minebex://bb/forum/child_care_reminders_manage");
        await(() -> withText(manager.getWindow().getDecorView(), "疫苗提醒") != null);
        RemindChanges changes = new RemindChanges();
        EventBus.getDefault().register(changes);
        withText(row(manager, "疫苗提醒"), "提醒").performClick();
        await(() -> changes.seen);
        EventBus.getDefault().unregister(changes);
        Activity after = open("minebex://bb/forum/child_care_home");
        await(() -> texts(after).contains("满月体检"));
        assertFalse(texts(after).contains("卡介苗疫苗"));
    }

    @Test
    public void aVaccinesDetailShowsItsNotes() throws Exception {
        Activity vaccines = open("minebex://bb/forum/vaccine_list");
        await(() -> withText(vaccines.getWindow().getDecorView(), "乙肝疫苗（第一针）") != null);
        row(vaccines, "乙肝疫苗（第一针）").performClick();
        Activity detail = start(shadowOf(vaccines).getNextStartedActivity());
        await(() -> texts(detail).contains("预防乙型肝炎") && texts(detail).contains("出生24小时内接种"));
    }

    /** The parenting tools home's 更多热议 row starts the forum-home action, which the forum home (bb/forum/home) takes. */
    @Test
    public void theToolHomesMoreTalkOpensTheForumHome() throws Exception {
        Activity tools = open("minebex://bb/forum/child_care_home");
        await(() -> withText(tools.getWindow().getDecorView(), "更多热议") != null);
        row(tools, "更多热议").performClick();
        Activity home = com.valsaro.minebex.message.Screens.startResolved(shadowOf(tools).getNextStartedActivity());
        assertTrue(home instanceof com.valsaro.minebex.forum.home.YuerActivity);
        await(() -> texts(home).contains("胡萝卜鸡肉泥"));
    }

    /** bb/forum/complain as a post's 举报 opens it: a reason picked and submitted is taken, and the page closes. */
    @Test
    public void aPostReportedForAReasonIsTaken() throws Exception {
        Activity report = open("minebex://bb/forum/complain?correlationID=8001&reportType=2");
        await(() -> texts(report).contains("疑似诈骗"));
        row(report, "疑似诈骗").performClick();
        report.findViewById(R.id.btn_complete).performClick();
        await(report::isFinishing);
        assertEquals("举报成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** 分享 under a post offers every channel; 微博 reports the share at once, and the server takes it for the post. */
    @Test
    public void aPostSharedToWeiboIsReported() throws Exception {
        Activity post = open("minebex://bb/forum/post_detail?post_id=8001");
        await(() -> texts(post).contains("宝宝夜里总醒怎么办") && texts(post).contains("分享"));
        withText(post.getWindow().getDecorView(), "分享").performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> offered = new ArrayList<>();
        collect(panel, offered);
        assertTrue(offered.containsAll(Arrays.asList("QQ空间", "微信好友", "朋友圈", "微博", "QQ好友", "复制链接")));
        int shares = SharesTaken.of(server, 8001);
        View weibo = withText(panel, "微博");
        AdapterView<?> channels = (AdapterView<?>) weibo.getParent();
        channels.performItemClick(weibo, channels.getPositionForView(weibo), 0);
        assertEquals(shares + 1, SharesTaken.of(server, 8001));
    }

    @Test
    public void anExperienceAddedToAnArticleIsPublished() throws Exception {
        Activity article = open("minebex://bb/forum/wiki_detail?wiki_id=3");
        await(() -> texts(article).contains("添加我的经验"));
        withText(article.getWindow().getDecorView(), "添加我的经验").performClick();
        Activity editor = start(shadowOf(article).getNextStartedActivity());
        String experience = "宝宝夜里总醒，我们试了固定的睡前程序：洗澡、换睡衣、读一本绘本、关灯唱歌，坚持两周后夜醒少了很多。";
        ((EditText) editor.findViewById(R.id.edt_body)).setText(experience);
        withText(editor.getWindow().getDecorView(), "发布").performClick();
        // the editor closes once the server took the experience (its publish event)
        await(editor::isFinishing);
    }

    @Test
    public void aProgramPlaysFromItsAlbumGoesOnToTheNextPausesAndShowsUnderRecentPlays() throws Exception {
        Activity home = open("minebex://bb/forum/audio_home");
        await(() -> withText(home.getWindow().getDecorView(), "经典儿歌") != null);
        row(home, "经典儿歌").performClick();
        Activity album = start(shadowOf(home).getNextStartedActivity());
        assertTrue(album instanceof PlaylistListActivity);
        await(() -> withText(album.getWindow().getDecorView(), "小星星") != null);
        assertTrue(texts(album).contains("两只老虎"));

        row(album, "小星星").performClick();
        Activity player = start(shadowOf(album).getNextStartedActivity());
        assertTrue(player instanceof AudioPlayerActivity);
        // playing once ready: the title, the album and the program's length show
        await(() -> texts(player).contains("小星星") && texts(player).contains("经典儿歌") && texts(player).contains("00:01:35"));
        player.findViewById(R.id.player_play_next).performClick();
        await(() -> texts(player).contains("两只老虎") && texts(player).contains("00:01:20"));
        player.findViewById(R.id.player_play_play).performClick();
        await(() -> !((TextView) player.findViewById(R.id.player_curr_pos)).getText().toString().isEmpty());

        Activity recent = open("minebex://bb/forum/audio_recent");
        await(() -> texts(recent).contains("两只老虎"));
    }

    /** The title step of a question, in a page: a pause in typing searches the questions like the title. */
    @Test
    public void theQuestionTitleStepListsTheQuestionsLikeTheTitle() throws Exception {
        SendPostBean question = new SendPostBean();
        Activity page = host(Host.class, ForumQuestionTitleFragment.newInstance(question, false));
        ((EditText) page.findViewById(R.id.et_title)).setText("蛋黄");
        await(() -> texts(page).contains("八个月宝宝可以吃蛋黄吗"));
        assertFalse(texts(page).contains("午睡多久比较合适"));
    }

    /** The album's programmes as a fragment in a page: the album the stand-in serves, its title handed to the page. */
    @Test
    public void thePlaylistShowsTheAlbumsProgrammes() throws Exception {
        Host page = host(Host.class, PlaylistListFragment.newInstance("601"));
        await(() -> texts(page).contains("小星星"));
        assertTrue(texts(page).contains("两只老虎"));
        assertEquals("经典儿歌", page.title);
    }

    /** A page that holds one fragment and takes the title it sets. */
    public static class Host extends AppCompatActivity implements TitleUpdater {
        String title;

        @Override
        public void updateTitle(String title) {
            this.title = title;
        }
    }

    static <T extends AppCompatActivity> T host(Class<T> type, Fragment fragment) {
        T page = Robolectric.buildActivity(type).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return page;
    }
}

/*
 * Robolectric tests of the community's activity pages, reached by tapping an activity in the
 * activity square. They borrow `ForumJobTest`'s server lifecycle, sign-in and view helpers through
 * static imports. Each test opens the square, waits for both activity titles, taps a row and
 * builds the page that the tap started. Likes, hugs, replies and recordings are checked first on
 * the page and then, where the test reopens it, on a fresh page, which can only show them if the
 * server kept them.
 */
package com.valsaro.minebex.forum;

import static com.valsaro.minebex.forum.ForumJobTest.await;
import static com.valsaro.minebex.forum.ForumJobTest.open;
import static com.valsaro.minebex.forum.ForumJobTest.row;
import static com.valsaro.minebex.forum.ForumJobTest.start;
import static com.valsaro.minebex.forum.ForumJobTest.texts;
import static com.valsaro.minebex.forum.ForumJobTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.promotionpost.activity.ForumTreeHoleListActivity;
import com.valsaro.minebex.utils.ToastUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The community's activities as a user goes through them from the activity square against the stand-in server (as
 * ForumJobTest, whose setup and helpers it takes), with the device's microphone.
 */
@Config(qualifiers = "h1600dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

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
        // `signIn` is an instance method, so a throwaway `ForumJobTest` runs it; it clears the
        // cached preferences and stores a new session before each test.
        new ForumJobTest().signIn();
    }

    private static Activity fromTheSquare(String title) throws Exception {
        Activity square = open("minebex://bb/forum/activity_square");
        // Both titles must be listed before `row` runs, because `row` climbs from a found view and
        // needs the list loaded.
        await(() -> texts(square).contains("晒晒宝宝的第一双鞋") && texts(square).contains("宝宝的第一句话"));
        row(square, title).performClick();
        // The row tap only records an activity start, and `start` builds the page from that
        // intent.
        return start(shadowOf(square).getNextStartedActivity());
    }

    /**
     * Reads the praise label in the row that shows `response`; it reads 赞 while unliked and the
     * count once liked.
     */
    private static String praise(Activity page, String response) {
        return ((TextView) row(page, response).findViewById(R.id.tv_praise)).getText().toString();
    }

    @Test
    public void aPictureTextResponseIsLikedAndUnlikedAndTakesAReply() throws Exception {
        Activity page = fromTheSquare("晒晒宝宝的第一双鞋");
        String response = "乐乐的第一双学步鞋，软软的很合脚";
        await(() -> texts(page).contains(response) && texts(page).contains("穿上新鞋第一次走到门口"));
        assertEquals("赞", praise(page, response));
        // Each tap toggles the like, and the label is awaited after each because the change comes
        // back from the server.
        row(page, response).findViewById(R.id.tv_praise).performClick();
        await(() -> praise(page, response).equals("1"));
        row(page, response).findViewById(R.id.tv_praise).performClick();
        await(() -> praise(page, response).equals("赞"));

        // the response's pictures, then its replies: one is there, one is added
        row(page, response).performClick();
        // The row tap opened the response's pictures, and the comment count there opens the
        // replies page.
        Activity gallery = start(shadowOf(page).getNextStartedActivity());
        gallery.findViewById(R.id.tv_comment_count).performClick();
        Activity replies = start(shadowOf(gallery).getNextStartedActivity());
        await(() -> texts(replies).contains("鞋子好可爱，在哪里买的？"));
        ((EditText) replies.findViewById(R.id.et_comment)).setText("我们也买了这双");
        View send = withText(replies.getWindow().getDecorView(), "发送");
        // A height above zero shows the send button was laid out on screen, not just present in
        // the tree.
        assertTrue(send.getHeight() > 0);
        send.performClick();
        await(() -> texts(replies).contains("回复(2)"));
        // Reopened by link with the response's comment and post ids, so the new reply can only
        // show if the server stored it beside the existing one.
        Activity again = open("minebex://bb/forum/picture_text_reply?comment_id=9501&post_id=8701");
        await(() -> texts(again).contains("我们也买了这双") && texts(again).contains("鞋子好可爱，在哪里买的？"));
    }

    /** 抱抱 tapped on its word hugs the voice: the row shows 已抱, and so does the page opened again. */
    @Test
    public void aHugTappedOnItsWordIsCounted() throws Exception {
        Activity page = fromTheSquare("宝宝的第一句话");
        await(() -> voiceInShownTab(page) != null);
        View hug = withText(voiceInShownTab(page), "抱抱");
        // The word 抱抱 itself is not clickable, so the test climbs to the nearest clickable
        // ancestor, the control a finger would hit.
        while (!hug.isClickable()) {
            hug = (View) hug.getParent();
        }
        hug.performClick();
        await(() -> withText(voiceInShownTab(page), "已抱") != null);
        // Opening the activity from the square again builds a new page, so 已抱 there must come from
        // the server.
        Activity again = fromTheSquare("宝宝的第一句话");
        await(() -> voiceInShownTab(again) != null && withText(voiceInShownTab(again), "已抱") != null);
    }

    /** 乐乐爸爸's voice in the shown tab, 最新: the pager keeps 最热's list, which also holds it, beside it off the screen. */
    private static View voiceInShownTab(Activity page) {
        // Finds the pager's first tab by the tag `ToastUtils.makeFragmentName` builds from the
        // pager id and position 0; searching the whole window could hit the same voice in the
        // off-screen second tab.
        Fragment tab = ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(ToastUtils.makeFragmentName(R.id.viewpager, 0));
        // Null while the fragment or its view does not exist yet, which lets `await` keep polling.
        View view = tab == null || tab.getView() == null ? null : withText(tab.getView(), "乐乐爸爸");
        // Climbs to the direct child of the recycler view, which is the voice's whole row.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aVoiceRecordedInAVoiceActivityIsPostedUnderIt() throws Exception {
        Activity page = fromTheSquare("宝宝的第一句话");
        assertTrue(page instanceof ForumTreeHoleListActivity);
        await(() -> texts(page).contains("乐乐爸爸"));
        // the device's shared storage holds the recording; the user allows the microphone, whose record button starts,
        // then ends the recording
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.iv_recording).performClick();
        // The dialog's one button first reads 开始录制, becomes 说好了 once recording starts, and a
        // second tap ends and posts the recording.
        Button record = ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
        assertEquals("开始录制", record.getText().toString());
        record.performClick();
        assertEquals("说好了", record.getText().toString());
        record.performClick();
        // The posted voice shows up in the activity's list with its poster's name.
        await(() -> texts(page).contains("小雨妈妈"));
    }
}

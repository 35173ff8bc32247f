/*
 * Drives the headlines screens end to end under Robolectric, against the server Deals starts once
 * for the class, so data written in one test is still there in the other. One test posts a comment
 * on article 2 through the dialog, then checks the comment list and a reopened page. The other
 * subscribes to an author on the home pager's second page and checks a freshly opened feed.
 */
package com.valsaro.minebex.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.apiserver.Deals.await;
import static standin.apiserver.Deals.open;
import static standin.apiserver.Deals.rows;
import static standin.apiserver.Deals.showsRow;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.activity.ToutiaoArticleDetailsActivity;
import com.valsaro.minebex.toutiao.activity.ToutiaoHomeActivity;
import com.valsaro.minebex.toutiao.activity.ToutiaoMoreCommentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.Deals;

/** Headlines: an article's page counts its comments, the comment list shows them, and a posted comment leads it. */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Deals.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Deals.stopServer();
    }

    @Test
    public void aPostedCommentIsCountedAndLeadsTheCommentList() throws Exception {
        Deals.signIn(20001);
        ToutiaoArticleDetailsActivity article = open("minebex://bb/toutiao/article_detail?article_id=2",
                ToutiaoArticleDetailsActivity.class);
        TextView count = (TextView) article.findViewById(R.id.tv_article_details_message_count);
        // The count is filled from the server after the activity starts. 1 is the article's
        // comment count before this test posts.
        await(() -> "1".equals(count.getText().toString()));
        // the page shows the article's own text, handed over as its HTML
        android.webkit.WebView web = ((HBWebView) article.findViewById(R.id.webview_article_details)).getRefreshableView();
        // The shadow records the last loadDataWithBaseURL call and stays null until the page hands
        // its HTML over.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("宝宝学步鞋 现价 79 元"));

        // the comment box opens the comment dialog; sending posts the text to the article
        EditText box = (EditText) article.findViewById(R.id.et_article_details_add_comment);
        long now = SystemClock.uptimeMillis();
        // The box gets a single ACTION_UP at the current uptime, at 0,0 with no meta state. The
        // dialog assertion that follows relies on that event to open it.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_input_comment)).setText("学步鞋选软底的就对了");
        dialog.findViewById(R.id.btn_add_comment).performClick();
        // The dialog closing marks the send as done, so the list opened next is read after the
        // post.
        await(() -> !dialog.isShowing());

        // the comment list, opened from the count, has the new comment first, then the one before
        count.performClick();
        // Robolectric only records started intents. The comment activity is built from that intent
        // so it gets the same extras.
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(ToutiaoMoreCommentActivity.class.getName(), intent.getComponent().getClassName());
        ToutiaoMoreCommentActivity comments = Robolectric.buildActivity(ToutiaoMoreCommentActivity.class, intent).setup().get();
        // Waiting for the older comment ensures the list has loaded before its first row is
        // checked.
        await(() -> showsRow(comments, "写得很实用，收藏了"));
        assertTrue(rows(comments).toString(), rows(comments).get(0).contains("学步鞋选软底的就对了"));

        // the article's page, opened again, counts both
        ToutiaoArticleDetailsActivity again = open("minebex://bb/toutiao/article_detail?article_id=2",
                ToutiaoArticleDetailsActivity.class);
        TextView countAgain = (TextView) again.findViewById(R.id.tv_article_details_message_count);
        // A new activity fetches the count again: the earlier 1 plus the posted comment gives 2.
        await(() -> "2".equals(countAgain.getText().toString()));
    }

    @Test
    public void aSubscribedAuthorIsCountedInTheNextSubscribeFeed() throws Exception {
        Deals.signIn(20002);
        // Page index 1 of the pager holds the subscribe feed. Passing false switches without
        // smooth scrolling, so the page is current at once.
        ToutiaoHomeActivity home = open("minebex://bb/toutiao/home", ToutiaoHomeActivity.class);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_toutiao_home)).setCurrentItem(1, false);
        // A row's texts are joined with " | ": the author's name, a subscriber count of 0, and the
        // subscribe button.
        await(() -> showsRow(home, "小雨妈妈 | 0人已订阅 | + 订阅"));
        Deals.find(home.getWindow().getDecorView(), "+ 订阅").performClick();
        // After the click, the button text is gone but this screen still shows 0 subscribers. The
        // raised count is only checked on the next load.
        await(() -> showsRow(home, "小雨妈妈 | 0人已订阅") && !showsRow(home, "小雨妈妈 | 0人已订阅 | + 订阅"));

        // the next feed lists the author among the user's subscriptions, counted, with the author's articles
        ToutiaoHomeActivity next = open("minebex://bb/toutiao/home", ToutiaoHomeActivity.class);
        ((androidx.viewpager.widget.ViewPager) next.findViewById(R.id.vp_toutiao_home)).setCurrentItem(1, false);
        await(() -> showsRow(next, "小雨妈妈 | 1人已订阅"));
        assertTrue(rows(next).toString(), showsRow(next, "怎么选？看这一篇就够了"));
    }
}

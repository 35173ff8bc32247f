package com.valsaro.minebex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.apiserver.ApiServer;

/** The live page, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * bb/live/detail: the host from the show's detail; following the host from the page (the C2C follow the
     * server keeps) means the next visit shows no follow button.
     */
    @Test
    public void theLivePageShowsItsHostAndFollowingThemHidesTheFollowButtonNextTime() throws Exception {
        Screens.signIn(server, 20001);
        Activity live = Screens.open("minebex://bb/live/detail?live_id=802");
        Screens.await(() -> Screens.texts(live).contains("萌宝玩具屋"));
        View follow = live.findViewById(R.id.actor_info_follow_btn);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        Screens.await(() -> follow.getVisibility() == View.GONE);
        live.finish();

        Activity again = Screens.open("minebex://bb/live/detail?live_id=802");
        Screens.await(() -> Screens.texts(again).contains("萌宝玩具屋"));
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.actor_info_follow_btn).getVisibility());
    }

    /** The page lists the show's comments on screen, and its goods button opens the show's goods, laid out as rows. */
    @Test
    public void theLivePageShowsItsCommentsAndItsGoodsButtonListsTheShowsGoods() throws Exception {
        Activity live = Screens.open("minebex://bb/live/detail?live_id=801");
        View comments = live.findViewById(R.id.liveshow_recyclerview);
        Screens.await(() -> ((RecyclerView) comments).getChildCount() > 1);
        assertTrue(Screens.texts(comments).contains("纯棉婴儿连体衣 还有货吗？"));
        live.findViewById(R.id.tv_goods).performClick();
        Screens.await(() -> Screens.texts(live).contains("3 件商品"));
        // the goods panel lays out a row per good on screen, beside the comments
        RecyclerView goods = live.findViewById(R.id.rcy_goods);
        Screens.await(() -> goods.getChildCount() == 3);
        assertTrue(Screens.texts(goods.getChildAt(1)).contains("宝宝学步鞋"));
    }
}

package com.valsaro.minebex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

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
}

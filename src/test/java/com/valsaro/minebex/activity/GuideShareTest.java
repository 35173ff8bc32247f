package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.event.MessageEvent;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.model.net.request.AddRatingRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import standin.apiserver.ApiServer;

/**
 * The share step after a rating (GuideShareActivity): it shows the best rating that has pictures, and its share button
 * goes through the share channel the "share" extra allows (WeChat's SDK stand-in: not installed); a share success
 * opens the success page and asks the share's reward, whose toast shows; a second reward of the same share is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideShareTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void theBestRatingWithPicturesShowsAndTheShareTapGoesToTheChannel() throws Exception {
        ArrayList<AddRatingRequest.ItemRate> ratings = new ArrayList<>();
        ratings.add(rate(5, "没有图", null));
        ratings.add(rate(3, "还行", "http://img.cdn.example/item/1001.jpg"));
        ratings.add(rate(4, "宝宝很喜欢", "http://img.cdn.example/item/1002.jpg;http://img.cdn.example/item/1003.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideShareActivity.class)
                .putExtra("share", "1|timeline_qzone|晒单有礼|宝宝学步鞋|http://img.cdn.example/item/1002.jpg|5")
                .putExtra("userdata", ratings)
                .putExtra("oid", "9001");
        Screens.signIn(server, 20001);
        org.robolectric.android.controller.ActivityController<GuideShareActivity> shown =
                Robolectric.buildActivity(GuideShareActivity.class, intent).setup();
        GuideShareActivity page = shown.get();

        assertEquals("宝宝很喜欢", ((TextView) page.findViewById(R.id.user_comments)).getText().toString());
        assertEquals(2, ((GridView) page.findViewById(R.id.user_imgs)).getAdapter().getCount());

        // no WeChat on this machine: the "qzone" channel is the one taken, which shares to WeChat's timeline
        page.findViewById(R.id.guider_submit).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的微信不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new MessageEvent("com.valsaro.minebex.share.success"));
        Screens.await(page::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RatingShareSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Screens.texts(Screens.start(next)).contains("分享成功"));
        // the share's reward: its toast; the same share again is refused with the server's message
        Screens.await(() -> ShadowToast.getTextOfLatestToast().startsWith("分享成功"));
        assertEquals("分享成功，获得5贝壳", ShadowToast.getTextOfLatestToast());
        shown.destroy();
        Robolectric.buildActivity(GuideShareActivity.class, intent).setup();
        EventBus.getDefault().post(new MessageEvent("com.valsaro.minebex.share.success"));
        Screens.await(() -> ShadowToast.getTextOfLatestToast().startsWith("这次分享"));
        assertEquals("这次分享已经领过奖励了", ShadowToast.getTextOfLatestToast());
    }

    private static AddRatingRequest.ItemRate rate(int star, String comment, String imgs) {
        AddRatingRequest.ItemRate rate = new AddRatingRequest.ItemRate();
        rate.star = star;
        rate.comment = comment;
        rate.imgs = imgs;
        return rate;
    }
}

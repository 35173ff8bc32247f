package com.valsaro.minebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Share (bb/base/share): the bridge page closes at once and, once the page below is back, asks the gateway for
 * the share the link names; the channel panel lists the channels of the answer; WeChat's SDK stand-in answers
 * not installed, SMS goes out through the system's share intent with the shared item's text and link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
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
    public void theShareLinkFetchesTheItemsShareAndItsChannelsShareIt() throws Exception {
        ActivityController<? extends Activity> below = start("minebex://bb/base/webview?url=http%3A%2F%2Fm.mall.example%2Fh5%2Fitem.html%3Fiid%3D1002");
        ActivityController<? extends Activity> bridge = start("minebex://bb/base/share?api_method=minebex.martshow.share.get&iid=1002");
        // as on a device: the finished bridge pauses, the page below resumes, then the bridge is destroyed
        below.pause();
        bridge.pause();
        below.resume();
        bridge.stop().destroy();
        Screens.await(() -> panel() != null);

        GridView channels = panel();
        assertEquals("微信好友", channels.getAdapter().getItem(0));
        assertEquals("朋友圈", channels.getAdapter().getItem(1));
        channels.performItemClick(null, 0, 0);
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // the panel is closed by a tap; the SMS channel of the same share
        HBRouter.open(below.get(), "minebex://bb/base/share?api_method=minebex.martshow.share.get&iid=1002");
        ActivityController<? extends Activity> again = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        below.pause();
        again.pause();
        below.resume();
        again.stop().destroy();
        Screens.await(() -> panel() != null);
        GridView second = panel();
        int sms = -1;
        for (int i = 0; i < second.getAdapter().getCount(); i++) {
            if ("短信".equals(second.getAdapter().getItem(i))) {
                sms = i;
            }
        }
        second.performItemClick(null, sms, sms);
        Intent[] sent = new Intent[1];
        Screens.await(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sent[0].getAction());
        String body = sent[0].getStringExtra("sms_body");
        assertTrue(body, body.contains("宝宝学步鞋") && body.contains("/item/1002.html"));
    }

    /**
     * A share that asks for the custom panel (custom_share_dialog): its channels carry their words where a finger
     * reaches them (they had no size), and 朋友圈 opens the timeline guide.
     */
    @Test
    public void theCustomPanelsChannelsAreReachable() throws Exception {
        ActivityController<? extends Activity> below = start("minebex://bb/base/webview?url=http%3A%2F%2Fm.mall.example%2Fh5%2Fitem.html%3Fiid%3D1002");
        ActivityController<? extends Activity> bridge = start("minebex://bb/base/share?share_info=" + Uri.encode("{\"custom_share_dialog\":true}"));
        below.pause();
        bridge.pause();
        below.resume();
        bridge.stop().destroy();
        Screens.await(() -> panel(R.id.share_timeline) != null);
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TextView timeline = (TextView) panel(R.id.share_timeline);
        assertTrue(timeline.getMeasuredWidth() > 0 && timeline.getMeasuredHeight() > 0);
        assertEquals("朋友圈", timeline.getText().toString());
        timeline.performClick();
        Screens.await(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("转发朋友圈"));
    }

    private static ActivityController<? extends Activity> start(String link) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HBRouter.open(app, link));
        return start(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of that id in the dialog shown last, while it shows. */
    private static View panel(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    /** The channel panel, once the share dialog shows it. */
    private static GridView panel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? grid(dialog.getWindow().getDecorView()) : null;
    }

    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

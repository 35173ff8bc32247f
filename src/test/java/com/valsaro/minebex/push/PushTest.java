package com.valsaro.minebex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.activity.SplashActivity;
import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.martshow.activity.CategoryMartActivity;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.receiver.RemindReceiver;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotification;

import standin.apiserver.ApiServer;

/** Push payloads and local reminders: the page a push opens, and the notifications the alarm receivers show. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Kept so that the instance started before the class is the same one stopped after it.
     */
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
     * A tapped Huawei push starts the launcher with its payload; the splash routes it (routePushIntent) and home
     * opens the product page the payload names.
     */
    @Test
    public void aTappedProductPushOpensTheProductPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A type 8 payload with target "1003" is expected further down to open the product page
        // with iid "1003".
        launcher.putExtra("huawei_data", "{\"type\":8,\"target\":\"1003\",\"title\":\"纸尿裤到货\",\"desc\":\"L码补货\"}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] home = new Intent[1];
        // The lambda cannot assign a local, so a one-slot array captures the intent. Await polls
        // until the splash has started something.
        Screens.await(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());

        HomeActivity homePage = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        // Home starts the product page during setup, so the intent is read straight away without
        // awaiting.
        Intent product = shadowOf(homePage).getNextStartedActivity();
        assertNotNull("home opened nothing", product);
        assertEquals(PdtDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1003", product.getStringExtra("iid"));
        // Building the page from the routed intent checks that it does not finish itself when
        // given that iid.
        assertFalse(Screens.start(product).isFinishing());
    }

    /** Payload routing: a sale with its item, a bad product id, the cart, the home tab of an unknown type. */
    @Test
    public void payloadsAreRoutedByTheirType() {
        // A type 5 target with '#' splits into event_id 123 and iid 456. Without '#', as below,
        // the target becomes mid 789 and data "12" becomes the iid.
        Intent brand = route(5, "123#456", null);
        assertEquals("brand", brand.getStringExtra("aactivity"));
        assertEquals(123, brand.getIntExtra("event_id", -1));
        assertEquals(456, brand.getIntExtra("iid", -1));
        Intent brandOnly = route(5, "789", "12");
        assertEquals(789, brandOnly.getIntExtra("mid", -1));
        assertEquals(12, brandOnly.getIntExtra("iid", -1));

        Application app = RuntimeEnvironment.getApplication();
        // Drains earlier starts, so the null and non-null reads below belong only to the launching
        // calls that follow.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        // With launch set, a non-numeric target writes no iid and starts nothing, while "1001"
        // starts the detail route.
        Intent badProduct = route(8, "abc", null, true);
        assertFalse(badProduct.hasExtra("iid"));
        assertNull(shadowOf(app).getNextStartedActivity());
        route(8, "1001", null, true);
        assertEquals("detail", shadowOf(app).getNextStartedActivity().getStringExtra("aactivity"));

        // a cart push opens the cart its link names (minebex://cart)
        route(12, null, null);
        // The cart intent is checked by resolving it through the package manager rather than by
        // reading its component.
        Intent cart = shadowOf(app).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), app.getPackageManager().resolveActivity(cart, 0).activityInfo.name);

        // An unknown type falls back to home tab 0. Its data URI carries source=push and the
        // target as detail.
        Intent unknown = route(77, "x", null);
        assertEquals("home", unknown.getStringExtra("aactivity"));
        assertEquals(0, unknown.getIntExtra("tab", -1));
        assertEquals("push", unknown.getData().getQueryParameter("source"));
        assertEquals("x", unknown.getData().getQueryParameter("detail"));
    }

    /** A category push (type 9): home, handed it as the splash hands it on, opens its link, minebex://category_mart, which lists the sales of the payload's category. */
    @Test
    public void aCategoryPushOpensTheCategorysSales() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The routed extras are nested under "goto", the way the splash passes them on to home.
        Intent fromSplash = new Intent().putExtra("goto", route(9, null, "shoes").getExtras());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, fromSplash).setup().get();
        Intent link = shadowOf(home).getNextStartedActivity();
        String page = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(CategoryMartActivity.class.getName(), page);
        // The resolved class is set explicitly on a copy of the link, so the page can be built
        // directly.
        Activity mart = Screens.start(new Intent(link).setClassName(app, page));
        Screens.await(() -> Screens.texts(mart).contains("Brand B 品牌特卖"));
        assertFalse(Screens.texts(mart).contains("Brand A"));
    }

    private static Intent route(int type, String target, String data) {
        return route(type, target, data, false);
    }

    /**
     * Fills an empty Intent from a NotificationModel holding only type, target and data. When
     * launch is true, routePushIntent may also start an activity, which the caller then reads from
     * the application's queue.
     */
    private static Intent route(int type, String target, String data, boolean launch) {
        NotificationModel model = new NotificationModel();
        model.type = type;
        model.target = target;
        model.data = data;
        Intent intent = new Intent();
        DefaultPushHandler.routePushIntent(intent, model, launch);
        return intent;
    }

    /**
     * A local reminder: the alarm the app sets fires its receiver, which shows the notification; tapping it starts
     * the launcher with the page to open. The reminder receiver shows its title too.
     */
    @Test
    public void theAlarmAndReminderReceiversShowTheirNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationModel reminder = new NotificationModel();
        reminder.type = 8;
        reminder.target = "1004";
        reminder.title = "开抢提醒";
        reminder.desc = "儿童积木套装 10 点开抢";
        assertTrue(AlarmUtils.scheduleNotification(3, reminder, 1000L));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Sending the alarm's PendingIntent delivers it to the receiver that shows the
        // notification.
        alarm.operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Await, because the notification is checked only once it has been posted.
        Screens.await(() -> shadowOf(notifications).size() > 0);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        ShadowNotification view = shadowOf(shown);
        assertEquals("开抢提醒", String.valueOf(view.getContentTitle()));
        assertEquals("儿童积木套装 10 点开抢", String.valueOf(view.getContentText()));
        // The intent saved in the content PendingIntent is what a tap would launch. Here target
        // "1004" arrives as the int extra iid.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("detail", tap.getStringExtra("aactivity"));
        assertEquals(1004, tap.getIntExtra("iid", -1));

        // Clearing first makes index 0 below refer to the reminder receiver's notification.
        notifications.cancelAll();
        // The receiver is called directly with only a title extra. Its title must appear as the
        // content title.
        new RemindReceiver().onReceive(app, new Intent().putExtra("title", "你关注的商品即将开售"));
        Screens.await(() -> shadowOf(notifications).size() > 0);
        assertEquals("你关注的商品即将开售", String.valueOf(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle()));
        assertFalse(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}

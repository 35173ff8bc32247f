/*
 * Robolectric tests that drive the family trip pages the way a user reaches them: through app
 * links, taps on shown text and data read straight from list adapters. One API server is shared by
 * the whole class, and each test starts signed out with empty search-history preferences and no
 * recorded dialog or toast. The `open` method resolves a link with `HBRouter`, takes the intent it
 * started and builds that activity to the visible state. `text`, `tap`, `tripCities` and
 * `selectedSku` then read or act on the page, and `SignIn.await` polls until the server's answers
 * have reached the views. Some checks depend on an earlier step in the same test, such as orders
 * placed before the calendar is opened again.
 */
package com.valsaro.minebex.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.FamilyHomeActivity;
import com.valsaro.minebex.family.home.adapter.TripListAdapter;
import com.valsaro.minebex.family.home.modle.TravelItem;
import com.valsaro.minebex.family.order.FamilyAddTravellerActivity;
import com.valsaro.minebex.family.order.FamilyChooseTravelerActivity;
import com.valsaro.minebex.family.order.FamilyDateActivity;
import com.valsaro.minebex.family.order.FamilyTradeEditActivity;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.apiserver.ApiServer;

/** Family trips (bb/family/*): the channel home and its city switch, the calendar, travellers and the fill-order page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FamilyTripsTest {
    /**
     * Created once per class in `startServer` and handed back to `SignIn.stopServer`, so every
     * test in the class talks to the same running server and sees what earlier steps stored on it.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    /** Each test starts as a fresh install: the family pages keep their city in a store the app caches statically. */
    @Before
    public void freshInstall() {
        SignIn.signedOut();
        // `commit` rather than `apply` writes the cleared preferences synchronously, so the first
        // page of the test cannot read a city saved by an earlier test.
        SearchHistoryStore.getPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // Clears the shadows' records so that `getLatestDialog` and `getTextOfLatestToast` can
        // only return what this test's pages showed.
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /** Opens the link as the app does and starts the page it leads to. */
    static Activity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // Fails the test when the router knows no route for the link; otherwise the route's
        // activity start is recorded on the shadow application and popped on the next line.
        assertTrue(HBRouter.open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The class is taken from the started intent's component, and the same intent is
            // passed in so the page gets the link's extras; `setup` runs create, start, resume and
            // makes it visible.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search, root first, that also returns hidden views and views of a subclass of
     * `type`; callers that care about visibility must filter, as `text` does.
     */
    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The shown text view with exactly this text, or null. */
    static TextView text(Activity page, String text) {
        for (TextView view : views(page.getWindow().getDecorView(), TextView.class)) {
            // `isShown` needs the view and every ancestor to be visible, so a label in a hidden
            // tab or closed panel is skipped; the match is exact, so surrounding text makes it
            // miss.
            if (view.isShown() && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the text as a finger does: the nearest view that takes the tap handles it. */
    static void tap(Activity page, String text) {
        // Climbs from the label to the first view with a click listener, as a tap on a plain label
        // would reach its clickable row; when `text` finds nothing the loop never runs and the
        // error below is thrown.
        for (View view = text(page, text); view != null; view = (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap: " + text);
    }

    /** The cities of the trips the home list shows. */
    static List<String> tripCities(Activity home) {
        List<String> cities = new ArrayList<>();
        for (RecyclerView list : views(home.getWindow().getDecorView(), RecyclerView.class)) {
            // Only a `TripListAdapter` counts, so other recycler views on the home page, such as a
            // city list, add nothing; an unloaded list yields an empty result.
            if (list.getAdapter() instanceof TripListAdapter) {
                for (Object item : ((TripListAdapter) list.getAdapter()).getData()) {
                    cities.add(((TravelItem) item).mCityName);
                }
            }
        }
        return cities;
    }

    @Test
    public void theHomeShowsTheTripsOfTheChannelCityAndTheCityListSwitchesIt() throws Exception {
        Activity home = open("minebex://bb/family/home");
        // Waits for the first trip load, then requires at least two distinct cities, which shows
        // that the nationwide list was loaded before any city was picked.
        SignIn.await(() -> !tripCities(home).isEmpty());
        assertTrue(new java.util.HashSet<>(tripCities(home)).size() > 1);

        // Tapping the current city label opens the city choices; the test waits until the wanted
        // city is shown before tapping it.
        tap(home, "全国");
        SignIn.await(() -> text(home, "杭州") != null);
        tap(home, "杭州");
        // The non-empty check matters because `allMatch` is true for an empty list, so without it
        // the wait would end while the list was still reloading.
        SignIn.await(() -> !tripCities(home).isEmpty() && tripCities(home).stream().allMatch("杭州"::equals));
        assertNotNull(text(home, "杭州"));
        // the choice is kept for the next start
        Activity again = open("minebex://bb/family/home");
        SignIn.await(() -> !tripCities(again).isEmpty());
        assertEquals(Collections.singleton("杭州"), new java.util.HashSet<>(tripCities(again)));
    }

    @Test
    public void aDeviceInAnotherChannelCityIsOfferedTheSwitchOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the location permission granted and a last known GPS fix, the page's location
        // lookup gets a position without a real provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.14);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity home = open("minebex://bb/family/home");
        // The switch offer arrives as a dialog after the page has located the device; its message
        // names the located city and asks about switching.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> v.getText().toString().startsWith("系统定位")).findFirst().get();
        assertEquals("系统定位到您现在在杭州，是否切换到杭州", message.getText().toString());
        ((TextView) views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> v.getText().toString().equals(app.getString(R.string.family_btn_confirm))).findFirst().get())
                .performClick();
        SignIn.await(() -> !tripCities(home).isEmpty() && tripCities(home).stream().allMatch("杭州"::equals));

        // Forgets the first visit's dialog so that a null latest dialog after the second visit
        // proves the offer was not shown again.
        ShadowDialog.reset();
        Activity later = open("minebex://bb/family/home");
        SignIn.await(() -> !tripCities(later).isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTripsProductPageShowsItsPackagesAndBooksThroughTheirCalendar() throws Exception {
        // the home rows' link: the product page shows a trip in the family bundle's own detail
        Activity detail = open("minebex://bb/base/product?iid=5101");
        // Waits for the package title before checking the price, because both come from the same
        // server answer.
        SignIn.await(() -> text(detail, "家庭票(两大一小)") != null);
        assertNotNull(text(detail, "￥64"));
        tap(detail, "立即预订");
        // The booking tap starts the calendar directly; the test checks the started intent without
        // building the activity, and `package_id` 51011 is the package the tap chose.
        Intent calendar = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.valsaro.minebex.family.order.FamilyDateActivity", calendar.getComponent().getClassName());
        assertEquals("51011", calendar.getStringExtra("package_id"));
    }

    @Test
    public void theCalendarShowsEachDaysStockAndABookingsOrderTakesItOff() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity calendar = open("minebex://bb/family/calendar?package_id=52011&month_range=3");
        // Waiting for a sold-out label ensures the month grid has been built from the server's
        // stock.
        SignIn.await(() -> text(calendar, "已售罄") != null);
        // every seventh day from today is sold out and cannot be picked; today is in stock and picked first
        assertFalse(((View) text(calendar, "已售罄").getParent()).hasOnClickListeners());
        // `selectedSku` returns the sku of the day the calendar chose on load; 5201100 is today's.
        assertEquals(5201100, selectedSku(calendar));

        // a booking of the whole of today's stock (10) in two orders, each submitted on the pay page, sells today
        // out for the next visit
        for (int i = 0; i < 2; i++) {
            // Each pass opens the order page for today's sku and waits for the quantity row, which
            // appears once the page has loaded.
            Activity order = open("minebex://bb/family/fill_order?iid=5201&sku_id=5201100&item_type=ticket");
            SignIn.await(() -> text(order, "购买数量") != null);
            // The quantity starts at 1 and four taps raise it to 5, so two orders take 2 × 5 = 10.
            // After each tap the new count is awaited before the next tap.
            for (int n = 1; n < 5; n++) {
                tap(order, "＋");
                // `count` is a fresh effectively final copy because the lambda cannot capture `n`,
                // which changes.
                int count = n + 1;
                SignIn.await(() -> text(order, String.valueOf(count)) != null);
            }
            fillTraveller(order, "王小明", "13900001111", "330102201001011234");
            tap(order, "提交订单");
            // A one-element array lets the polling lambda store the started intent, since a lambda
            // cannot assign a local variable.
            Intent[] next = {null};
            SignIn.await(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null);
            Activity pay = com.valsaro.minebex.member.Screen.start(next[0]);
            SignIn.await(() -> com.valsaro.minebex.member.Screen.texts(pay).contains("野生动物世界门票 亲子票(一大一小)"));
            // Tapping pay submits the order; the "支付未完成" text shows the attempt returned without
            // payment, while the order itself stays booked.
            pay.findViewById(R.id.btn_pay_order_container).performClick();
            SignIn.await(() -> text(pay, "支付未完成") != null);
        }
        // Waits until the server has handled every pending request, so today's stock is reduced
        // before the calendar is opened again.
        SignIn.awaitServerQuiet();
        Activity later = open("minebex://bb/family/calendar?package_id=52011&month_range=3");
        // Polls for any chosen day, since 0 means none yet. Today is now sold out, so the calendar
        // picks the next day's sku, 5201101.
        SignIn.await(() -> selectedSku(later) != 0);
        assertEquals(5201101, selectedSku(later));
        // the orders list the trip with its traveller
        Activity orders = open("minebex://bb/trade/order_list");
        SignIn.await(() -> com.valsaro.minebex.member.Screen.texts(orders).toString().contains("出游人：王小明"));
    }

    /** The sku of the day the calendar has picked, 0 for none. */
    static int selectedSku(Activity calendar) {
        for (RecyclerView list : views(calendar.getWindow().getDecorView(), RecyclerView.class)) {
            if (list.getAdapter() instanceof com.valsaro.minebex.family.order.adapter.FamilyDateAdapter) {
                for (Object month : ((com.valsaro.minebex.family.order.adapter.FamilyDateAdapter) list.getAdapter()).getData()) {
                    for (com.valsaro.minebex.family.order.modle.DayItem day : ((com.valsaro.minebex.family.order.modle.MonthItem) month).dayItemList) {
                        if (day.mIsSelected) {
                            return day.mId;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sets the three traveller fields by id on any page that has them; an empty string is allowed
     * so that missing-field checks can be triggered.
     */
    static void fillTraveller(Activity order, String name, String phone, String card) {
        ((TextView) order.findViewById(R.id.edt_traveller_name)).setText(name);
        ((TextView) order.findViewById(R.id.edt_traveller_phone)).setText(phone);
        ((TextView) order.findViewById(R.id.edt_traveller_card_id)).setText(card);
    }

    @Test
    public void aTravellerIsCheckedKeptAndChosenForTheOrder() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        // Built directly rather than through a link, so it gets an empty intent.
        Activity add = Robolectric.buildActivity(FamilyAddTravellerActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.edt_traveller_name)).setText("李小红");
        ((TextView) add.findViewById(R.id.edt_traveller_phone)).setText("1390000");
        ((TextView) add.findViewById(R.id.edt_traveller_card_id)).setText("330102201001011234");
        tap(add, "保存");
        // A seven-digit phone number is rejected on save with a toast and the page stays open.
        assertEquals("出游人手机号格式有误!", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.edt_traveller_phone)).setText("13900002222");
        tap(add, "保存");
        // With a valid phone, saving finishes the page once the save completes.
        SignIn.await(add::isFinishing);

        // The choose page lists the saved traveller once its request returns.
        Activity choose = Robolectric.buildActivity(FamilyChooseTravelerActivity.class).setup().get();
        SignIn.await(() -> text(choose, "李小红") != null);
        tap(choose, "确定");
        // Confirming with nobody selected is refused with a toast and the page stays open.
        assertEquals("请点击选择1个常用出游人", ShadowToast.getTextOfLatestToast());
        tap(choose, "李小红");
        tap(choose, "确定");
        assertTrue(choose.isFinishing());
        // A valid choice finishes the page with result code 19 and the traveller as a string extra
        // that includes the phone number.
        assertEquals(19, shadowOf(choose).getResultCode());
        assertTrue(shadowOf(choose).getResultIntent().getStringExtra("KEY_TRAVELLER_DATA").contains("13900002222"));
    }

    @Test
    public void theFillOrderPageChecksTheTravellerAndTheNextOrderStartsFromTheLast() throws Exception {
        SignIn.withPassword("13800000001", "abc123456");
        Activity order = open("minebex://bb/family/fill_order?iid=5202&sku_id=5202103&item_type=package");
        // The booker section shows the signed-in account's phone, which marks the page as loaded.
        SignIn.await(() -> text(order, "13800000001") != null);
        // the booker starts as the signed-in user
        fillTraveller(order, "", "13900001111", "330102201001011234");
        tap(order, "提交订单");
        assertEquals("请填写出游人姓名", ShadowToast.getTextOfLatestToast());
        // A card number one digit short (17 digits) is rejected with the card-format toast.
        fillTraveller(order, "赵小刚", "13900001111", "33010220100101123");
        tap(order, "提交订单");
        assertEquals("身份证号码格式有误!", ShadowToast.getTextOfLatestToast());
        fillTraveller(order, "赵小刚", "13900003333", "330102201001011234");
        tap(order, "提交订单");
        // All fields valid: submitting starts the next page, awaited because the order is created
        // on the server first.
        SignIn.await(() -> shadowOf(order).getNextStartedActivity() != null);

        // A second order for another sku of the same item, built directly; it should prefill the
        // traveller from the last order, as the name and phone checks show.
        Activity next = Robolectric.buildActivity(FamilyTradeEditActivity.class, new Intent()
                .putExtra("iid", "5202").putExtra("sku_id", "5202104").putExtra("item_type", "package")).setup().get();
        SignIn.await(() -> text(next, "赵小刚") != null);
        assertEquals("13900003333", ((TextView) next.findViewById(R.id.edt_traveller_phone)).getText().toString());
    }

    @Test
    public void aHotWordOfTheSearchPageSearchesTheTrips() throws Exception {
        Activity search = open("minebex://bb/family/search");
        // the hot words are the channel themes and hot cities, each a label of its own
        SignIn.await(() -> text(search, "上海") != null);
        // The hot word is a label of its own, so the tap reaches it and starts the result page
        // that `Screen.start` builds.
        tap(search, "上海");
        Activity result = com.valsaro.minebex.member.Screen.start(shadowOf(search).getNextStartedActivity());
        SignIn.await(() -> text(result, "上海动物园亲子票") != null);
        // The result holds only trips matching the word, so a trip shown elsewhere in the data is
        // absent.
        assertNull(text(result, "野生动物世界门票"));
    }

    @Test
    public void theTripMapOpensAtTheTripsPosition() {
        Activity map = open("minebex://bb/family/map_show?lat=30.10&lon=120.00&title=野生动物世界&address=杭州");
        // Read straight after setup with no wait, so the map must be centred at the link's `lat`
        // and `lon` on creation; 1e-5 allows for floating-point error.
        MapStatus status = ((MapView) map.findViewById(R.id.map_view)).getMap().getMapStatus();
        assertEquals(30.10, status.target.latitude, 1e-5);
        assertEquals(120.00, status.target.longitude, 1e-5);
    }
}

package com.valsaro.minebex.c2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.RoutesTest;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.activity.C2CFollowerActivity;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.c2c.fragment.C2CTopicCircleFragment;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.member.setting.activity.SelfInfoActivity;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.apiserver.ApiServer;

/** The C2C home (bb/c2c/wego): its pick tab lists the products the server picks, on the screen as it opens. */
@RunWith(RobolectricTestRunner.class)
public class C2CHomeTest {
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
    public void thePickTabShowsTheNewestProductsFirst() throws Exception {
        // a device's part: the page binds the app's services, and a device names its network
        new RoutesTest().servicesBindAsOnADevice();
        for (NetworkInfo network : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", "MOBILE");
        }
        Activity home = Screens.open("minebex://bb/c2c/wego");
        Screens.await(() -> at(shown(home.getWindow().getDecorView()), "益智积木套装，三岁以上适用") >= 0);
        List<String> shown = shown(home.getWindow().getDecorView());
        // the moment without a price is no product; the others newest first, each with its price and seller
        assertTrue(at(shown, "夏季防晒衣清仓，尺码齐全") < at(shown, "益智积木套装，三岁以上适用"));
        assertTrue(shown.subList(at(shown, "益智积木套装，三岁以上适用"), shown.size()).subList(0, 3).containsAll(List.of("¥89", "萌宝玩具屋")));
        assertTrue(at(shown, "周末带娃去公园，阳光正好") < 0);
    }

    /** A category tab lists that category's products from its own feed page, and no other category's. */
    @Test
    public void aCategoryTabListsOnlyItsCategorysProducts() throws Exception {
        new RoutesTest().servicesBindAsOnADevice();
        Activity home = Screens.open("minebex://bb/c2c/wego");
        Screens.await(() -> at(shown(home.getWindow().getDecorView()), "童装") >= 0);
        View tab = find(home.getWindow().getDecorView(), "童装");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ViewPager pager = home.findViewById(R.id.viewpager);
        Screens.await(() -> at(shown(page(pager)), "夏季防晒衣清仓，尺码齐全") >= 0);
        List<String> shown = shown(page(pager));
        assertTrue(at(shown, "新到春款纯棉童装") > at(shown, "夏季防晒衣清仓，尺码齐全"));
        assertTrue(at(shown, "益智积木套装，三岁以上适用") < 0);
    }

    /**
     * The follow page (bb/c2c/follow): the moments of the users the signed-in user follows, a follow adding its author's;
     * a product's row opens its moment page (not a topic); a row of the following list (bb/c2c/member_center_following)
     * opens the followed seller's profile by its view intent (minebex://c2c_profile), resolved as the system resolves
     * it, with the uid the row hands on.
     */
    @Test
    public void theFollowPageListsTheFollowedUsersMoments() throws Exception {
        new RoutesTest().servicesBindAsOnADevice();
        Screens.signIn(server, 20001);
        Activity moment = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=5002");
        Screens.await(() -> Screens.texts(moment).contains("\n关注\n"));
        tap(moment.getWindow().getDecorView(), "关注");
        Screens.await(() -> Screens.texts(moment).contains("\n去看看\n"));

        Activity followed = Screens.open("minebex://bb/c2c/follow");
        Screens.await(() -> Screens.texts(followed).contains("益智积木套装，三岁以上适用"));
        assertFalse(Screens.texts(followed).contains("夏季防晒衣清仓，尺码齐全"));
        tap(followed.getWindow().getDecorView(), "益智积木套装，三岁以上适用");
        String url = shadowOf(followed).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url != null && url.contains("moment-detail.html?mid=5002&"));

        Activity following = Screens.open("minebex://bb/c2c/member_center_following?uid=20001");
        Screens.await(() -> Screens.texts(following).contains("萌宝玩具屋"));
        tap(following.getWindow().getDecorView(), "萌宝玩具屋");
        Intent row = shadowOf(following).getNextStartedActivity();
        Activity profile = Screens.startResolved(row);
        assertTrue(profile instanceof C2CProfileSelfActivity);
        Screens.await(() -> Screens.texts(profile).contains("益智积木套装，三岁以上适用"));
        assertEquals("30002", row.getStringExtra("uid"));
        assertFalse(following.isFinishing());
    }

    /**
     * The home's notices (five seconds after it shows, in turn): another user's like of the user's moment shows on the
     * home as the user's notice.
     */
    @Test
    public void anotherUsersLikeShowsAsTheHomesNotice() throws Exception {
        new RoutesTest().servicesBindAsOnADevice();
        Screens.signIn(server, 20002);
        LikeMomentRequest like = new LikeMomentRequest().setMomentId("5005").setType(0);
        RequestSender.send(like);
        Screens.await(() -> like.isFinished);
        Screens.signIn(server, 20001);
        Activity home = Screens.open("minebex://bb/c2c/wego");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.await(() -> Screens.texts(home).contains("乐乐爸爸 赞了你的动态：宝宝学步鞋九成新，只穿过两次"));
    }

    /**
     * The user's followings by nickname (bb/c2c/member_center_following, the user's own list): the keyboard's search key
     * keeps the followings whose nick holds the word; a blank word gets the page's toast.
     */
    @Test
    public void theFollowingsSearchKeepsTheNicknamesThatHoldTheWord() throws Exception {
        new RoutesTest().servicesBindAsOnADevice();
        Screens.signIn(server, 20002);
        for (String moment : new String[] {"5002", "5004"}) {
            Activity page = Screens.open("minebex://bb/c2c/wego_moment_detail?moment_id=" + moment);
            Screens.await(() -> Screens.texts(page).contains("\n关注\n"));
            tap(page.getWindow().getDecorView(), "关注");
            Screens.await(() -> !Screens.texts(page).contains("\n关注\n"));
        }
        Activity following = Screens.open("minebex://bb/c2c/member_center_following?uid=20002");
        Screens.await(() -> Screens.texts(following).contains("小鹿童装店") && Screens.texts(following).contains("萌宝玩具屋"));
        TextView field = following.findViewById(R.id.et_serach);
        field.setText("萌宝");
        pressActionKey(field);
        Screens.await(() -> !Screens.texts(following).contains("小鹿童装店"));
        assertTrue(Screens.texts(following).contains("萌宝玩具屋"));

        field.setText("");
        pressActionKey(field);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    /** The keyboard's action key in the field: the editor action its EditorInfo names, through its input connection. */
    private static void pressActionKey(TextView field) {
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A seller's profile (bb/c2c/wego_mine): 关注, tapped by its word, follows the seller, and the profile shows 已关注. */
    @Test
    public void aProfilesFollowTappedByItsWordFollowsTheSeller() throws Exception {
        Screens.signIn(server, 20002);
        // a seller no other test of the class follows (the server's follows last the class)
        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=30003");
        Screens.await(() -> Screens.texts(profile).contains("优选生活馆") && Screens.texts(profile).contains("\n关注\n"));
        Screens.tap(profile, "关注");
        Screens.await(() -> Screens.texts(profile).contains("\n已关注\n"));
        assertFalse(Screens.texts(profile).contains("\n关注\n"));
    }

    /** A seller's profile: the fans count's word (粉丝数, the server's) tapped opens the seller's fans list, TA的粉丝. */
    @Test
    public void aProfilesFansWordOpensItsFansList() throws Exception {
        Screens.signIn(server, 20002);
        Activity profile = Screens.open("minebex://bb/c2c/wego_mine?uid=30001");
        Screens.await(() -> Screens.texts(profile).contains("小鹿童装店，欢迎咨询"));
        Screens.tap(profile, "粉丝数");
        Activity fans = Screens.start(shadowOf(profile).getNextStartedActivity());
        assertTrue(fans instanceof C2CFollowerActivity);
        assertTrue(Screens.texts(fans).contains("TA的粉丝"));
    }

    /**
     * A default nick (mama_ and six digits) comments on the comment page (bb/c2c/comment): the guide, 修改昵称, shows
     * over the list, and its tap opens the user's info (minebex://self_info, as the system resolves it).
     */
    @Test
    public void aDefaultNicksCommentOnTheCommentPageShowsTheGuideToTheUsersInfo() throws Exception {
        // the app keeps its preferences in one object for the JVM's tests: the guide not yet shown (a new install's),
        // here and, at the end, for the next test
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().remove("modify_nick").commit();
        Screens.signIn(server, 20002);
        MinebexUserInfo user = UserSessionManager.getUserInfo();
        user.mNick = "mama_123456";
        UserSessionManager.saveUserInfo(user);
        Activity page = Screens.open("minebex://bb/c2c/comment?moment_id=5002");
        ((EditText) page.findViewById(R.id.et_comment_content)).setText("还有货吗");
        Screens.tap(page, "发表");
        Screens.await(() -> Screens.texts(page).contains("\nmama_123456\n"));
        Screens.tap(page, "修改昵称");
        Activity info = Screens.startResolved(shadowOf(page).getNextStartedActivity());
        assertTrue(info instanceof SelfInfoActivity);
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().remove("modify_nick").commit();
    }

    /** A topic (bb/c2c/wego_topic): its title and participants, and the moments its words hold, newest first. */
    @Test
    public void aTopicListsItsMomentsNewestFirst() throws Exception {
        Activity topic = Screens.open("minebex://bb/c2c/wego_topic?data=1");
        Screens.await(() -> Screens.texts(topic).contains("#萌娃穿搭#"));
        assertTrue(Screens.texts(topic).contains("已有2人参与"));
        Screens.await(() -> circle(topic, "1").contains("新到春款纯棉童装"));
        String newest = circle(topic, "1");
        assertTrue(newest, newest.indexOf("夏季防晒衣清仓，尺码齐全") >= 0
                && newest.indexOf("夏季防晒衣清仓，尺码齐全") < newest.indexOf("新到春款纯棉童装"));
        assertFalse(Screens.texts(topic).contains("益智积木套装"));
    }

    /** The texts of the topic's tab of the given circle type, "" before it shows. */
    private static String circle(Activity topic, String type) {
        for (Fragment tab : ((FragmentActivity) topic).getSupportFragmentManager().getFragments()) {
            if (tab instanceof C2CTopicCircleFragment && type.equals(((C2CTopicCircleFragment) tab).circleType) && tab.getView() != null) {
                return Screens.texts(tab.getView());
            }
        }
        return "";
    }

    /** Taps the view that shows exactly the text: the nearest one up from it that takes the tap. */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** The pager's current page. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return pager;
    }

    /** The laid-out view showing exactly the text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getWidth() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Where the first text holding the part stands, or -1. */
    private static int at(List<String> texts, String part) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of the laid-out, visible views. */
    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}

/*
 * Drives the profile and baby pages as a signed-in user, opening each page by its link through
 * Screen. profilePage and babyPage return only once the page has loaded its data. A change is
 * confirmed by the latest toast and by opening the page again. save edits the nick, presses back
 * and picks the dialog's positive button, so the leave-and-save path is the one tested. The server
 * is shared by the class, and the user is signed in again before each test.
 */
package com.valsaro.minebex.member.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;
import com.valsaro.minebex.mine.WalletTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * The profile page (bb/user/member_data_info): the user's nick, its row tapped, changed and saved, shown on the mine
 * tab; the baby page (bb/user/baby_profile): a baby saved there is what the page shows at its next open.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Shared by every test in the class: started once before them and stopped after them.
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

    @Before
    public void signedIn() throws Exception {
        // Signing out first means each test gets a fresh sign-in, whatever the previous test
        // changed.
        SignIn.signedOut();
        // This account must not own the nick "小雨妈妈", because theNickRulesOfThePageAndTheServer
        // expects the server to refuse that nick as already taken.
        SignIn.withPassword("13800000002", "pass654321");
    }

    @Test
    public void aNickSavedShowsOnTheMineTab() throws Exception {
        Activity page = profilePage();
        Screen.tap(page, "昵称");
        // Tapping the nick row must leave the nick field editable; save types into it directly.
        assertTrue(page.findViewById(R.id.et_self_nick).isEnabled());
        assertEquals("保存成功", save(page, "乐乐的爸爸"));
        // A successful save finishes the page, and the mine tab is opened only after that.
        SignIn.await(page::isFinishing);
        Activity home = WalletTest.mineTab();
        SignIn.await(() -> Screen.texts(home).contains("乐乐的爸爸"));
    }

    @Test
    public void theNickRulesOfThePageAndTheServer() throws Exception {
        Activity page = profilePage();
        assertEquals("昵称过短，不少于2个字", save(page, "乐"));
        assertEquals("该昵称已被使用", save(page, "小雨妈妈"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theGenderPickedIsSavedAtOnceAndTheNickStays() throws Exception {
        Activity page = profilePage();
        String nick = ((EditText) page.findViewById(R.id.et_self_nick)).getText().toString();
        // The toast count is taken before the tap, so the wait below passes only on a new toast.
        int shown = ShadowToast.shownToastCount();
        Screen.tap(page, "性别");
        // Idling the main looper lets the picker dialog show before its rows are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        // The match is searched for in the latest dialog's window. The first view with the
        // matching text is taken to be the list row.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "女", View.FIND_VIEWS_WITH_TEXT);
        android.widget.ListView sexes = (android.widget.ListView) rows.get(0).getParent();
        // performItemClick with the row's own position acts like a tap on that list item; picking
        // the item alone saves it.
        sexes.performItemClick(rows.get(0), sexes.getPositionForView(rows.get(0)), 0);
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Activity again = profilePage();
        assertEquals("女", ((android.widget.TextView) again.findViewById(R.id.tv_self_sex)).getText().toString());
        assertEquals(nick, ((EditText) again.findViewById(R.id.et_self_nick)).getText().toString());
    }

    @Test
    public void aBabySavedShowsAtTheNextOpen() throws Exception {
        Activity page = babyPage();
        page.findViewById(R.id.rb_princess).performClick();
        ((EditText) page.findViewById(R.id.et_firstbaby_name).findViewById(R.id.edittext)).setText("朵朵");
        page.findViewById(R.id.tv_firstbaby_birthday_choose).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        picker.findViewById(R.id.tv_done).performClick();
        String birthday = ((android.widget.TextView) page.findViewById(R.id.tv_firstbaby_birthday_choose)).getText().toString();
        int shown = ShadowToast.shownToastCount();
        Screen.tap(page, "保存");
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The page finishes after a successful save, so the next open starts a new activity.
        assertTrue(page.isFinishing());

        Activity again = babyPage();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_princess)).isChecked());
        assertEquals("朵朵", ((EditText) again.findViewById(R.id.et_firstbaby_name).findViewById(R.id.edittext)).getText().toString());
        assertEquals(birthday, ((android.widget.TextView) again.findViewById(R.id.tv_firstbaby_birthday_choose)).getText().toString());
    }

    static Activity babyPage() throws Exception {
        Activity page = Screen.open("minebex://bb/user/baby_profile");
        // A GONE empty view is taken as the sign that the baby data has loaded.
        SignIn.await(() -> page.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        return page;
    }

    static Activity profilePage() throws Exception {
        Activity page = Screen.open("minebex://bb/user/member_data_info");
        // The page counts as loaded once the nick field has text.
        SignIn.await(() -> ((EditText) page.findViewById(R.id.et_self_nick)).getText().length() > 0);
        return page;
    }

    /** Types the nick, goes back, chooses to save, and returns the message then shown. */
    static String save(Activity page, String nick) throws Exception {
        ((EditText) page.findViewById(R.id.et_self_nick)).setText(nick);
        // The count is taken before the back press, so the wait after it sees only the toast this
        // save causes.
        int shown = ShadowToast.shownToastCount();
        // Going back with an edited nick brings up a dialog; its positive button is the save
        // choice.
        page.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }
}

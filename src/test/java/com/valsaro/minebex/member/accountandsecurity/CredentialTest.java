/*
 * Robolectric tests of the ID card list and its add page, which share one test API server for the
 * class and sign in the same data-set user. The list helper signs in and waits for the seeded
 * card, and addPage taps the list's add control, starts the page it launched, and returns one
 * small JPEG to both photo pickers. Each add test then types a name and number, ticks the
 * agreement and submits. It checks the page's own refusal, the server's refusal, or the list
 * gaining the card.
 */
package com.valsaro.minebex.member.accountandsecurity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * The customs ID cards a user keeps (bb/user/credential_list): the number comes DES-encrypted and shows decrypted; the
 * list's add control opens the add page, where an ID with both photos is added and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignIn.stopServer(server);
    }

    @Test
    public void theUsersIdCardsAreListed() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
        Activity list = Screen.open("minebex://bb/user/credential_list");
        SignIn.await(() -> Screen.texts(list).contains("王小雨"));
        SignIn.await(() -> Screen.texts(list).contains("330106199001011234"));
    }

    @Test
    public void theListsAddControlOpensTheAddPageWhichRefusesAMalformedNumber() throws Exception {
        // The toast is read right after the tap without any wait, so the refusal of this 16-digit
        // number has to come from the page itself.
        Activity page = addPage(list());
        ((EditText) page.findViewById(R.id.et_receiver_name_input)).setText("李小雨");
        ((EditText) page.findViewById(R.id.et_receiver_num_input)).setText("3301061992020212");
        page.findViewById(R.id.cb_user_agree).performClick();
        Screen.tap(page, "确认提交");
        assertEquals("身份证号码格式不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdAddedWithItsPhotosIsListed() throws Exception {
        Activity list = list();
        Activity page = addPage(list);
        ((EditText) page.findViewById(R.id.et_receiver_name_input)).setText("李小雨");
        ((EditText) page.findViewById(R.id.et_receiver_num_input)).setText("330106199202021231");
        page.findViewById(R.id.cb_user_agree).performClick();
        Screen.tap(page, "确认提交");
        // both photos go to the store, then the number with their addresses; the list shows the new card
        SignIn.await(() -> Screen.texts(list).contains("330106199202021231"));
        SignIn.await(() -> Screen.texts(list).contains("李小雨"));
    }

    @Test
    public void aRetryAfterTheServerRefusesTheNumberAddsTheIdOnce() throws Exception {
        Activity list = list();
        Activity page = addPage(list);
        ((EditText) page.findViewById(R.id.et_receiver_name_input)).setText("赵小雨");
        ((EditText) page.findViewById(R.id.et_receiver_num_input)).setText("330106199303031234");
        page.findViewById(R.id.cb_user_agree).performClick();
        Screen.tap(page, "确认提交");
        // This well-formed number still gets a refusal, with a message unlike the page's format
        // check, before a corrected number is sent from the same page.
        SignIn.await(() -> "身份证号码有误，请核对后重新填写".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.et_receiver_num_input)).setText("330106199303031236");
        Screen.tap(page, "确认提交");
        SignIn.await(() -> Screen.texts(list).contains("330106199303031236"));
        // Once the server has gone quiet, a late reply to either submission would already have
        // shown its toast, so the latest one must still be the success message.
        SignIn.awaitServerQuiet();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    private static Activity list() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
        Activity list = Screen.open("minebex://bb/user/credential_list");
        SignIn.await(() -> Screen.texts(list).contains("王小雨"));
        return list;
    }

    /** The add page the list's control opens, with each side's photo picked in the picker its image opens. */
    private static Activity addPage(Activity list) throws Exception {
        Screen.tap(list, "添加身份证信息");
        // Robolectric records started activities instead of launching them, so the add page is
        // built from the intent the list fired.
        Activity page = Screen.start(shadowOf(list).getNextStartedActivity());
        // An 8x5 JPEG written to a temp file serves as both the front and the back photo.
        java.io.File photo = java.io.File.createTempFile("idcard", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 5, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Each side's click opens a picker for a result, and its recorded intent is answered with
        // RESULT_OK and the photo path under pick_extra_out, as a picker would return it.
        for (int side : new int[] {R.id.iv_id_front, R.id.iv_id_back}) {
            page.findViewById(side).performClick();
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pick_extra_out", photo.getPath()));
        }
        return page;
    }
}

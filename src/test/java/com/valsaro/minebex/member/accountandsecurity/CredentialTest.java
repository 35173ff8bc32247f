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
 * list's add control opens the add page.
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
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
        Activity list = Screen.open("minebex://bb/user/credential_list");
        SignIn.await(() -> Screen.texts(list).contains("王小雨"));
        Screen.tap(list, "添加身份证信息");
        Activity page = Screen.start(shadowOf(list).getNextStartedActivity());
        // each side's photo picked in the picker its image opens
        java.io.File photo = java.io.File.createTempFile("idcard", ".jpg");
        for (int side : new int[] {R.id.iv_id_front, R.id.iv_id_back}) {
            page.findViewById(side).performClick();
            Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pick_extra_out", photo.getPath()));
        }
        ((EditText) page.findViewById(R.id.et_receiver_name_input)).setText("李小雨");
        ((EditText) page.findViewById(R.id.et_receiver_num_input)).setText("3301061992020212");
        page.findViewById(R.id.cb_user_agree).performClick();
        Screen.tap(page, "确认提交");
        assertEquals("身份证号码格式不对", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of the delivery address list and its add/edit form against the test API
 * server, each test starting signed in as a data-set user. openForm taps a control on the list and
 * builds the form from the intent that was started for a result. fill types the fields and walks
 * the three-level region dialog, which it finds by its fragment tag. After a save, the form's
 * result intent is passed back to the list through receiveResult, and the list is read for the new
 * text. Fresh visits by link then show what the server kept.
 */
package com.valsaro.minebex.member.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.Screen;
import com.valsaro.minebex.member.address.activity.AddressItemActivity;
import com.valsaro.minebex.member.login.SignIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.apiserver.ApiServer;

/** Delivery addresses (bb/user/delivery_address): the user's list; an address added, made default, deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private static final String NEW_ADDRESS = "浙江省杭州市滨江区江南大道 8 号 1 幢";
    private static final String OLD_ADDRESS = "浙江省杭州市西湖区文三路 100 号 2 幢 301 室";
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
        SignIn.signedOut();
        SignIn.withPassword("13800000001", "abc123456");
    }

    @Test
    public void anAddressAddedMadeDefaultAndDeletedShowsOnTheNextVisit() throws Exception {
        Activity page = Screen.open("minebex://bb/user/delivery_address");
        SignIn.await(() -> Screen.texts(page).contains(OLD_ADDRESS));

        AddressItemActivity form = openForm(page);
        fill(form, "乐乐", "13900000009", "江南大道 8 号 1 幢");
        // Clicking menu item 1 submits the form, as each test here does, and the form finishing
        // marks a successful save.
        shadowOf(form).clickMenuItem(1);
        SignIn.await(form::isFinishing);
        // The list sees the new address only once the form's result is handed to it, with the
        // form's own start intent as the request.
        shadowOf(page).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        SignIn.await(() -> Screen.texts(page).contains(NEW_ADDRESS));

        // the new one made default: the next visit lists it first, as the default
        int shown = ShadowToast.shownToastCount();
        Screen.tap(page, "设为默认");
        SignIn.awaitServerQuiet();
        Activity next = Screen.open("minebex://bb/user/delivery_address");
        SignIn.await(() -> Screen.texts(next).contains(OLD_ADDRESS));
        List<String> texts = Screen.texts(next);
        // The default address must precede the old one, and the list's first text must be the
        // default label.
        assertTrue(texts.indexOf(NEW_ADDRESS) < texts.indexOf(OLD_ADDRESS));
        assertEquals("默认地址", texts.get(0));

        // the first (the new one) deleted, after the confirmation
        Screen.tap(next, "Member address delete");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The address must vanish from this list before a fresh visit checks that the server
        // deleted it too.
        SignIn.await(() -> !Screen.texts(next).contains(NEW_ADDRESS));
        Activity last = Screen.open("minebex://bb/user/delivery_address");
        SignIn.await(() -> Screen.texts(last).contains(OLD_ADDRESS));
        assertFalse(Screen.texts(last).contains(NEW_ADDRESS));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void theFormIsCheckedByThePageAndByTheServer() throws Exception {
        Activity page = Screen.open("minebex://bb/user/delivery_address");
        SignIn.await(() -> Screen.texts(page).contains(OLD_ADDRESS));
        AddressItemActivity form = openForm(page);

        // no receiver: the page's own check, nothing sent
        fill(form, "", "13900000009", "江南大道 8 号 1 幢");
        shadowOf(form).clickMenuItem(1);
        assertEquals(form.getString(R.string.member_tip_input_receiver), ShadowToast.getTextOfLatestToast());

        // a phone the server refuses: its message, and the form stays
        ((EditText) form.findViewById(R.id.et_address_people)).setText("乐乐");
        ((EditText) form.findViewById(R.id.et_address_phone)).setText("1390000");
        int shown = ShadowToast.shownToastCount();
        shadowOf(form).clickMenuItem(1);
        SignIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // After the server's refusal the form stays open, so the typed values can be corrected.
        assertFalse(form.isFinishing());
    }

    @Test
    public void theDataSetAddressIsEditedWithoutPickingItsRegionAgain() throws Exception {
        SignIn.signedOut();
        SignIn.withPassword("13800000002", "pass654321");
        Activity page = Screen.open("minebex://bb/user/delivery_address");
        // The second data-set user already has a stored address with its region.
        SignIn.await(() -> Screen.texts(page).contains("浙江省杭州市上城区解放路 200 号"));
        Screen.tap(page, "Member address edit");
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        AddressItemActivity form = Robolectric.buildActivity(AddressItemActivity.class, intent).setup().get();
        // The edit form arrives with its region text filled from the stored address, so saving
        // works without opening the region dialog.
        assertEquals("浙江省杭州市上城区", form.regionText.getText().toString());
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("解放路 202 号");
        shadowOf(form).clickMenuItem(1);
        SignIn.await(form::isFinishing);
        shadowOf(page).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
        SignIn.await(() -> Screen.texts(page).contains("浙江省杭州市上城区解放路 202 号"));
    }

    /** Taps the add button and starts the form it opens. */
    static AddressItemActivity openForm(Activity page) {
        Screen.tap(page, "Member address new");
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddressItemActivity.class, intent).setup().get();
    }

    /** Types the form's fields and picks 浙江省 / 杭州市 / 滨江区 in the region dialog. */
    static void fill(AddressItemActivity form, String name, String phone, String detail) throws Exception {
        ((EditText) form.findViewById(R.id.et_address_people)).setText(name);
        ((EditText) form.findViewById(R.id.et_address_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_address_detail)).setText(detail);
        // Tapping the select-region prompt opens the dialog, and each level's name is awaited in
        // the dialog before it is tapped, because the next level may arrive only after the
        // previous pick.
        Screen.tap(form, form.getString(R.string.member_tip_select_region));
        for (String region : new String[] {"浙江省", "杭州市", "滨江区"}) {
            SignIn.await(() -> dialogTexts(form).contains(region));
            Screen.tap(dialogRoot(form), region);
        }
        assertEquals("浙江省杭州市滨江区", form.regionText.getText().toString());
    }

    static View dialogRoot(AddressItemActivity form) {
        Fragment dialog = form.getSupportFragmentManager().findFragmentByTag("AddressSelectDialog");
        // Null while the fragment is not added or has no dialog yet, so dialogTexts, polled by the
        // wait in fill, gets an empty list instead of failing.
        return dialog == null || ((DialogFragment) dialog).getDialog() == null ? null
                : ((DialogFragment) dialog).getDialog().getWindow().getDecorView();
    }

    static List<String> dialogTexts(AddressItemActivity form) {
        View root = dialogRoot(form);
        return root == null ? new ArrayList<>() : Screen.texts(root);
    }
}

/*
 * Lets a web page pick a contact and receive that contact's phone number. doAction saves the
 * callback and a weak reference to the context, registers this object with the hosting
 * WebViewActivity, then either opens the contact picker or asks for the contacts permission. A
 * permission grant comes back through onRequestPermissionsResult, which opens the picker. The
 * picker's result comes back through onActivityResult, which reads the number from the contacts
 * provider and responds.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.WebView;

import permissions.dispatcher.PermissionUtils;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.PermissionDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class HybridActionGetPhoneNumber implements HybridAction, HybridCallback2.ActivityResultCallback, HybridCallback2.PermissionCallback
{
    /**
     * Request code for the contacts permission; the picker uses 1000 instead.
     */
    private static final int REQUEST_CALLBEIBEIPHONE = 3;
    private static final String[] PERMISSION_CONTACTS = {"android.permission.READ_CONTACTS"};
    /**
     * Replaced by each doAction call, so only the latest page receives the picked number.
     */
    private HybridCallback mCallback;
    /**
     * Weak so this action does not keep the activity alive; once it is cleared, permission results
     * are ignored.
     */
    private WeakReference<Context> mContextWR;

    public HybridActionGetPhoneNumber(){

    }

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback)
    {
        mCallback = callback;
        mContextWR = new WeakReference<>(context);

        // Only a WebViewActivity host is asked to drop earlier listeners of this class and
        // register this one, so results reach a single instance.
        if ((context instanceof HybridHost) && (context instanceof WebViewActivity))
        {
            WebViewActivity webViewActivity = (WebViewActivity)context;
            webViewActivity.removeAllSpecifyListener(HybridActionGetPhoneNumber.class);
            webViewActivity.addListener(this);
        }

        startContactsWithCheck(context);
        
    }

    /**
     * Makes two queries. The first row of the picked URI gives the contact _ID, then the phone
     * table filtered by that CONTACT_ID gives the NUMBER of its first row. Returns null when
     * either query yields no cursor.
     */
    private String getPhoneContacts(Uri uri) {

        String contact = null;

        Context context = AppHelper.getApplication();

        // 得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();

        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);

        if (cursor != null) {

            cursor.moveToFirst();

            // 取得联系人ID
            String contactId = cursor.getString(cursor.
                    getColumnIndex(ContactsContract.Contacts._ID));

            Cursor phone = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + contactId,
                    null,
                    null);

            if (phone != null) {

                phone.moveToFirst();

                contact = phone.getString(phone.
                        getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phone.close();
            }

            cursor.close();
        }
        return contact;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1000 from startContacts is handled; a null Intent sends no response.
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    try {
                        String phoneContact = getPhoneContacts(data.getData());
                        if (!TextUtils.isEmpty(phoneContact)) {
                            // Strips all whitespace, so "12 34 5" becomes "12345".
                            phoneContact = phoneContact.replaceAll("\\s*", "");
                        }

                        if (mCallback != null) {
                            mCallback.respond(null, phoneContact);
                        }
                    } catch (Exception e) {
                        // A failure while reading the contact is reported and no response is sent.
                        CrashReport.postCatchedException(e);
                    }
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mContextWR != null) {
            Context context = mContextWR.get();
            if (context != null) {
                switch (requestCode) {
                    case REQUEST_CALLBEIBEIPHONE:
                        try {
                            // When the app targets an SDK below 23, the permission is checked
                            // directly, and a missing one shows the contacts dialog. Otherwise the
                            // picker opens only if every grant result passes verifyPermissions,
                            // and a denial shows the same dialog.
                            if (context.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(context, PERMISSION_CONTACTS)) {
                                PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                            } else if (PermissionUtils.verifyPermissions(grantResults)) {
                                startContacts(context);
                            } else {
                                if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_CONTACTS)) {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                                } else {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                                }
                            }
                        }catch (Exception e){
                            CrashReport.postCatchedException(e);
                        }
                        break;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startContactsWithCheck(Context context) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_CONTACTS)) {
            startContacts(context);
        } else {
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).requestPermissions(PERMISSION_CONTACTS, REQUEST_CALLBEIBEIPHONE);
            }
        }
    }

    private void startContacts(Context context) {
        Uri uri = Uri.parse("content://contacts/people");
        // Request code 1000 is the one onActivityResult matches; a non-Activity context fails the
        // cast, and the error is only reported.
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        try
        {
            ((Activity)context).startActivityForResult(intent, 1000);
        } catch(Exception e)
        {
            CrashReport.postCatchedException(e);
        }
    }
}

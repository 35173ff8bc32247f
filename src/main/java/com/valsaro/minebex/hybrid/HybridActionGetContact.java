/*
 * Lets a web page pick one phone contact and returns that contact's name and number. doAction
 * stores the callback and a weak reference to the context, registers this instance on a
 * HybridHost, and then either opens the system phone picker or asks for READ_CONTACTS. The
 * permission result returns through onRequestPermissionsResult under code 3. On a grant the picker
 * opens; otherwise a settings dialog is shown. The picker result returns through onActivityResult
 * under code 1000, where getContact reads and normalizes the chosen row before it goes to the
 * stored callback.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.PermissionDialog;
import com.tencent.bugly.crashreport.CrashReport;

import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单个手机联系人
 */
public class HybridActionGetContact implements HybridAction, HybridCallback2.ActivityResultCallback, HybridCallback2.PermissionCallback {

    /**
     * Request code for the picker activity. onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE = 1000;
    private static final String[] PERMISSION_CONTACTS = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * Request code for the permission request. It is the only value onRequestPermissionsResult
     * handles.
     */
    private static final int REQUEST_CALL_MINEBEX_PHONE = 3;

    private HybridCallback mCallback;
    /**
     * Held weakly so this listener does not keep the activity alive. The permission handler
     * returns early once the reference is cleared.
     */
    private WeakReference<Context> mWeakContext;

    @Override
    public void doAction(JSONObject object, WebView webview, Context context, HybridCallback callback) {
        this.mCallback = callback;
        mWeakContext = new WeakReference<Context>(context);
        // Only a context that is a HybridHost registers this instance. With any other context,
        // onActivityResult and permission results never arrive here, and the page gets no
        // callback.
        if (context instanceof HybridHost) {
            // On a WebViewActivity, the class is passed to removeAllSpecifyListener before
            // addListener runs, so the cleanup of listeners of this action type happens before
            // this instance joins.
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).removeAllSpecifyListener(HybridActionGetContact.class);
            }
            ((HybridHost) context).addListener(this);
        }

        startContactsWithCheck(context);
    }

    /**
     * Queries the picked URI for number and display name and reads the first row. It strips the
     * values and returns {"name","phone"}. It returns null when the URI or the cursor is null.
     */
    private JSONObject getContact(Uri contactData) {
        if (null != contactData) {
            String[] cols = {
                    ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            // Uses the application's content resolver rather than the weakly held context, so the
            // lookup does not depend on that context still existing.
            Cursor cur = AppGlobals.getApplication().getContentResolver().query(contactData, cols, null, null, null);
            if (null != cur) {
                String phone = "";
                String phoneName = "";
                try {
                    // Only the first row is read. Any exception while reading, such as an empty
                    // cursor, leaves both values as empty strings.
                    cur.moveToFirst();
                    int nameIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int phoneIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                    phoneName = cur.getString(nameIndex);
                    phone = cur.getString(phoneIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally whether or not reading succeeded.
                    cur.close();
                }
                if (!TextUtils.isEmpty(phone)) {
                    // Drops plus signs, whitespace and hyphens. For example, "+86 123-4567"
                    // becomes "861234567".
                    phone = phone.replaceAll("[\\+\\s\\-]", "");
                    // Anchored at the start, so only a leading "86" is removed. Continuing the
                    // example, "861234567" becomes "1234567".
                    phone = phone.replaceAll("^86", "");
                }
                if (!TextUtils.isEmpty(phoneName)) {
                    // Removes all whitespace from the name, so "A B" becomes "AB".
                    phoneName = phoneName.replaceAll("[\\s]", "");
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("name", phoneName);
                    result.put("phone", phone);
                } catch (JSONException e) {
                    // A failed put is reported, and the partly filled object is still returned.
                    CrashReport.postCatchedException(e);
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // When data is null, nothing is sent to the page.
                if (data != null) {
                    try {
                        JSONObject result = this.getContact(data.getData());
                        if (mCallback != null) {
                            // result can be null, from a null URI or cursor, and is passed on as
                            // is with a null error.
                            mCallback.actionDidFinish(null, result);
                        }
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWeakContext != null) {
            Context context = mWeakContext.get();
            if (context == null) return;
            switch (requestCode) {
                case REQUEST_CALL_MINEBEX_PHONE:
                    try {
                        // In this branch only the permission dialog runs. The picker is not opened and the page
                        // gets no callback.
                        if (context.getApplicationInfo().targetSdkVersion < 23
                                && !PermissionUtils.hasSelfPermissions(context, PERMISSION_CONTACTS)) {
                            // The grant arrays are not consulted on this branch. The permission is
                            // checked directly instead.
                            PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                            return;
                        } else {
                            // The picker opens only when every entry in grantResults is granted.
                            if (PermissionUtils.verifyPermissions(grantResults)) {
                                startContacts(context);
                            } else {
                                if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_CONTACTS)) {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                                } else {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                                }
                            }
                        }
                    }catch (Exception e) {
                        // Failures in this block are reported and swallowed, including the
                        // Activity casts when the context is not an Activity.
                        CrashReport.postCatchedException(e);
                    }
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startContactsWithCheck(Context context){
        // With the permission already held, the picker opens at once and no permission round trip
        // is needed.
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_CONTACTS)) {
            startContacts(context);
        } else {
            // For a context that is not an Activity and lacks the permission, nothing is requested
            // and the page gets no callback.
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(PERMISSION_CONTACTS, REQUEST_CALL_MINEBEX_PHONE);
            }
        }
    }

    private void startContacts(Context context){
        // The phone content type makes the picker return a phone-data URI, and getContact queries
        // that URI for DATA1 and DISPLAY_NAME.
        Intent it = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        try{
            it.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            ((Activity) context).startActivityForResult(it, REQUEST_CODE);
        }catch (Exception e){
            // When the picker cannot start, for example with no matching app or a context that is
            // not an Activity, the error is reported and the page gets no callback.
            CrashReport.postCatchedException(e);
        }
    }

}

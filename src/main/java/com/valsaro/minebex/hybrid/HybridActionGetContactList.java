/*
 * Returns every phone entry on the device to a web page as a JSON array. doAction registers this
 * instance on a HybridHost and reads "event_name" as a prefix for analytics event names. If
 * READ_CONTACTS is held, it queries at once. Otherwise it shows a custom explanation dialog, and
 * only that dialog's confirm button raises the system permission request under code 103.
 * onRequestPermissionsResult either starts the query or reports a denial with {"status":"-1"}. The
 * query runs through an AsyncQueryHandler whose onQueryComplete builds {"contacts":[...]} and
 * sends it to the stored callback.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.PermissionDialog;
import com.tencent.bugly.crashreport.CrashReport;

import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部联系人列表（JSONArray）
 */
public class HybridActionGetContactList implements HybridAction, HybridCallback2.PermissionCallback {
    /**
     * Request code for the system permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_CONTACTS = 103;
    private static final String[] PERMISSION_CONTACTS = new String[]{Manifest.permission.READ_CONTACTS};

    private HybridCallback mCallback;
    private WeakReference<Context> mWeakContext;
    /**
     * Replaced on every startQuery call. Its onQueryComplete delivers the list through mCallback.
     */
    private ContactQueryHandler mQueryHandler;
    /**
     * Prefixed to analytics event names. When it is empty, the names start with "_".
     */
    private String eventNamePrefix = "";

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        this.mCallback = callback;
        mWeakContext = new WeakReference<Context>(context);
        if (context instanceof HybridHost) {
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).removeAllSpecifyListener(HybridActionGetContactList.class);
            }
            ((HybridHost) context).addListener(this);
        }

        // optString gives "" when the key is missing. With "event_name":"home", the exposure event
        // becomes "home_授权通讯录弹窗_曝光".
        eventNamePrefix = jsonObject.optString("event_name", "");
        startQueryWithCheck(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(mWeakContext != null) {
            Context context = mWeakContext.get();
            if (context == null) return;
            switch (requestCode) {
                case REQUEST_READ_CONTACTS:
                    try {
                        // On this branch only the settings dialog and its exposure event run, and
                        // the page receives no callback.
                        if (context.getApplicationInfo().targetSdkVersion < 23
                                && !PermissionUtils.hasSelfPermissions(context, PERMISSION_CONTACTS)) {
                            PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                            HashMap statisMap = new HashMap<>();
                            statisMap.put("e_name", eventNamePrefix + "_设置通讯录授权弹窗_曝光");
                            EventTracker.getInstance().trackEvent("float_start", statisMap);
                            return;
                        } else {
                            if (PermissionUtils.verifyPermissions(grantResults)) {
                                // The page is answered later, from onQueryComplete, not here.
                                startQuery();
                            } else {
                                if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_CONTACTS)) {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                                } else {
                                    PermissionDialog.showPermissionDialog((Activity) context, R.string.string_permission_contacts);
                                }
                                HashMap statisMap = new HashMap<>();
                                statisMap.put("e_name", eventNamePrefix + "_设置通讯录授权弹窗_曝光");
                                EventTracker.getInstance().trackEvent("float_start", statisMap);
                                // A denial is sent as {"status":"-1"} with no "contacts" key,
                                // which lets the page tell it apart from a list.
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("status", "-1");
                                } catch (JSONException e) {
                                    CrashReport.postCatchedException(e);
                                }
                                if (mCallback != null) {
                                    mCallback.actionDidFinish(null, result);
                                }
                            }
                        }
                    }catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                    break;
            }
        }
    }

    /**
     * Without the permission, the custom dialog appears first, and no system request is made until
     * the user confirms.
     */
    private void startQueryWithCheck(final Context context){
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_CONTACTS)) {
            startQuery();
        } else {
            showRequestReadContactDialog(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(PERMISSION_CONTACTS, REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Builds and shows the explanation dialog and tracks its exposure. It returns the dialog,
     * though the caller ignores it.
     */
    private Dialog showRequestReadContactDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_request_contact_list);
        dialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        // Cancel only dismisses the dialog. No permission request follows, so the page receives no
        // callback.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.minebex.log.Logger.debug("View onClick eventinject:" + v);
                dialog.dismiss();
                // The click is tracked under the same event name that the confirm button uses.
                EventTracker.getInstance().trackClick(null, eventNamePrefix + "_授权通讯录弹窗_立即开启_点击", null);
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.minebex.log.Logger.debug("View onClick eventinject:" + v);
                dialog.dismiss();
                // The answer to this request arrives later through onRequestPermissionsResult with
                // REQUEST_READ_CONTACTS.
                requestPermissions(context);
                EventTracker.getInstance().trackClick(null, eventNamePrefix + "_授权通讯录弹窗_立即开启_点击", null);
            }
        });
        dialog.show();
        // The exposure event is tracked after show, under the prefix-based name.
        HashMap statisMap = new HashMap<>();
        statisMap.put("e_name", eventNamePrefix + "_授权通讯录弹窗_曝光");
        EventTracker.getInstance().trackEvent("float_start", statisMap);
        return dialog;
    }
    private void startQuery(){
        final Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Column order matters because onQueryComplete reads by position: 0 is the name and 1 is
        // the number. SORT_KEY_PRIMARY is included but not read.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
        if(mWeakContext != null) {
            Context context = mWeakContext.get();
            if (context == null) return;
            mQueryHandler = new ContactQueryHandler(context.getContentResolver());
            // Token 0 and a null cookie are passed through unused. The query runs in the
            // background, and its rows are ordered by the locale-aware sort key.
            mQueryHandler.startQuery(0, null, phoneUri, projection, null, null,
                    "sort_key COLLATE LOCALIZED asc");
        }
    }

    private final class ContactQueryHandler extends AsyncQueryHandler {

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);

            JSONArray contacts = new JSONArray();
            // A null cursor yields an empty array, so the page receives {"contacts":[]}.
            if(cursor != null) {
                // Rows come from the phone-number table, so a contact with two numbers appears as
                // two entries with the same name.
                while (cursor.moveToNext()) {
                    JSONObject cMap = new JSONObject();
                    try {
                        cMap.put("name", cursor.getString(0));
                        cMap.put("tel", cursor.getString(1));
                    } catch (JSONException e) {
                        CrashReport.postCatchedException(e);
                    }
                    contacts.put(cMap);
                }
                // The cursor is closed once every row has been copied into the array.
                cursor.close();
            }

            JSONObject result = new JSONObject();
            try {
                result.put("contacts", contacts);
            } catch (JSONException e) {
                CrashReport.postCatchedException(e);
            }
            // The error argument is always null here. Success is signalled only by the "contacts"
            // array.
            if(mCallback != null) {
                mCallback.actionDidFinish(null, result);
            }
        }
    }
}

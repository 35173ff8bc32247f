/*
 * Lets the user add or edit an identity certificate (name, number, front and back photos) and
 * saves it through a verify request or removes it through a delete request. The caller passes an
 * optional CertificateInfo as "info" and an integer "oversea_status", and these choose the mode.
 * In edit mode the text fields are locked. A status of 2 makes the photos required. Save comes
 * from the menu item or the keyboard Done action and goes through validateAndSave, then
 * sendVerifyRequest, then verifyListener, which returns the updated info as the activity result.
 * Photo picking is handled by the UploadImageGroup and onActivityResult.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DeleteCardNumberRequest;
import com.valsaro.minebex.model.net.request.VerifyCardNumberRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.UploadImageView;
import com.valsaro.minebex.views.UploadImageView.State;

import java.util.regex.Pattern;

public class AddAndModifyCertificateActivity extends BaseActivity {
    private EditText nameInput;

    private EditText numberInput;

    private TextView hintView;

    LoadingDialog loadingDialog;

    private TextView deleteButton;

    private UploadImageView frontImageView;

    private UploadImageView backImageView;

    private LinearLayout overseaPhotoLayout;

    private UploadImageView.UploadImageGroup photoManager;

    private VerifyCardNumberRequest verifyRequest;

    private DeleteCardNumberRequest deleteRequest;

    /**
     * Read from the intent, defaulting to 0. A value of 0 lets an existing record show the delete
     * button. A value of 2 shows the photo layout, makes both photos required, always offers the
     * Save menu item and stops the Done key from saving.
     */
    int overseaStatus;

    /**
     * Null when adding. A non-empty mNumber means an existing record is being edited.
     * validateAndSave creates it if needed, fills it in, and it is returned as the "info" result
     * extra.
     */
    CertificateInfo certificateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_certificate_info);
        certificateInfo = getIntent().getParcelableExtra("info");
        overseaStatus = getIntent().getIntExtra("oversea_status", 0);
        if (mActionBar != null) {
            if (certificateInfo != null && !TextUtils.isEmpty(certificateInfo.mNumber)) {
                mActionBar.setTitle(R.string.modify_certificate_info);
            } else {
                mActionBar.setTitle(R.string.add_certificate_info);
            }
        }
        nameInput = (EditText) findViewById(R.id.et_info_username);
        numberInput = (EditText) findViewById(R.id.et_info_cardnum);
        frontImageView = (UploadImageView) findViewById(R.id.uiv_image_front);
        backImageView = (UploadImageView) findViewById(R.id.uiv_image_back);
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme, R.string.loading);
        deleteButton = (TextView) findViewById(R.id.tv_delete_info);
        hintView = (TextView) findViewById(R.id.tv_need_request);
        overseaPhotoLayout = (LinearLayout) findViewById(R.id.ll_oversea_photo);
        photoManager = new UploadImageView.UploadImageGroup();
        photoManager.addView(frontImageView);
        photoManager.addView(backImageView);
        if (certificateInfo != null) {
            nameInput.setText(certificateInfo.mName);
            if (!TextUtils.isEmpty(certificateInfo.mNumber)) {
                numberInput.setText(certificateInfo.getNumber());
                // An existing number and name cannot be edited, so only the photos can change
                // here.
                numberInput.setEnabled(false);
                nameInput.setEnabled(false);
                if (overseaStatus == 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
            // For each side, an existing URL is shown in the OnlyDone state. Otherwise the view is
            // Ready with a placeholder drawable: img_add_zmian for the front (position 0) and
            // img_add_fmian for the back (position 1).
            if (!TextUtils.isEmpty(certificateInfo.mFrontImg)) {
                photoManager.getViewAt(0).setState(State.OnlyDone);
                photoManager.getViewAt(0).setImageUrl(certificateInfo.mFrontImg);
            } else {
                photoManager.getViewAt(0).setState(State.Ready);
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_add_zmian);
                photoManager.getViewAt(0).setImage(bmp);
            }
            if (!TextUtils.isEmpty(certificateInfo.mBackImg)) {
                photoManager.getViewAt(1).setState(State.OnlyDone);
                photoManager.getViewAt(1).setImageUrl(certificateInfo.mBackImg);
            } else {
                photoManager.getViewAt(1).setState(State.Ready);
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_add_fmian);
                photoManager.getViewAt(1).setImage(bmp);
            }
        } else {
            // With no info passed, both views start Ready, and no placeholder bitmap is set here.
            photoManager.getViewAt(0).setState(State.Ready);
            photoManager.getViewAt(1).setState(State.Ready);
        }

        // Only status 2 shows the photo layout, with a hint text that differs from the one used
        // for every other status.
        if (overseaStatus == 2) {
            hintView.setText("(必选,确保照片文字清晰可读)");
            overseaPhotoLayout.setVisibility(View.VISIBLE);
        } else {
            hintView.setText("(可选,确保照片文字清晰可读)");
            overseaPhotoLayout.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onCreate makes this button visible only inside the branch where certificateInfo
                // is non-null and has a number, so mCid comes from an existing record.
                sendDeleteRequest(certificateInfo.mCid);
            }
        });
        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When photos are required the Done key does not save, and the user must use the
                // menu item. Returning false leaves the key event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE && overseaStatus != 2) {
                    validateAndSave();
                }
                return false;
            }
        });
    }

    private ApiRequestListener verifyListener = new ApiRequestListener() {

        @Override
        public void onSuccess(Object response) {
            handleResult((CommonData) response);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        // Success returns the updated certificateInfo to the caller and closes the screen. A
        // failure whose data is "bind_phone" opens a dialog instead of a toast. Any other failure
        // only toasts the server message.
        public void handleResult(CommonData result) {
            if (result.success) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("info", certificateInfo);
                setResult(RESULT_OK, resultIntent);
                finish();
                ToastUtils.show("保存成功");
            } else if ("bind_phone".equals(result.data)) {
                new AlertDialog.Builder(AddAndModifyCertificateActivity.this)
                        .setTitle(R.string.dialog_title_notice)
                        .setMessage(result.message)
                        .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens BindActivity with type 1 and the current user info. The
                                // certificate is not saved, so the user has to save again after
                                // binding.
                                Intent toBindPhoneIntent = new Intent(getApplicationContext(),
                                        BindActivity.class);
                                toBindPhoneIntent.putExtra("type", 1);
                                toBindPhoneIntent.putExtra("user", MineBexApplication.getInstance().getUserInfo());
                                IntentUtils.startActivity(AddAndModifyCertificateActivity.this, toBindPhoneIntent);
                            }
                        })
                        .setNegativeButton(R.string.dialog_btn_cancel, null)
                        .show();
            } else {
                ToastUtils.show(result.message);
            }
        }

    };

    private ApiRequestListener deleteListener = new ApiRequestListener() {

        @Override
        public void onSuccess(Object response) {
            handleResult((CommonData) response);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        // The server message is toasted whether or not the call succeeds. A success ends the
        // activity with RESULT_OK and no data, unlike a save.
        public void handleResult(CommonData result) {
            if (result.success) {
                setResult(RESULT_OK);
                finish();
            }
            ToastUtils.show(result.message);
        }
    };

    private void sendVerifyRequest(CertificateInfo info) {
        // Any earlier verify request is finished first, so a repeated save triggers only one
        // listener callback.
        if (verifyRequest != null) {
            verifyRequest.finish();
            verifyRequest = null;
        }
        verifyRequest = new VerifyCardNumberRequest();
        verifyRequest.setName(info.mName)
                .setNumber(SecurityUtils.desEncrypt(info.mNumber))
                .setImgs(info.mFrontImg + ";" + info.mBackImg);
        verifyRequest.setRequestListener(verifyListener);
        // The dialog is shown only if it is not already up. The listener's onComplete dismisses
        // it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        addRequestToQueue(verifyRequest);
    }

    /**
     * Works like sendVerifyRequest. Any earlier delete request is finished, the new one reports to
     * deleteListener, and the loading dialog stays up until onComplete.
     */
    final void sendDeleteRequest(int cid) {
        if (deleteRequest != null) {
            deleteRequest.finish();
            deleteRequest = null;
        }
        deleteRequest = new DeleteCardNumberRequest();
        deleteRequest.setCid(cid);
        deleteRequest.setRequestListener(deleteListener);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        addRequestToQueue(deleteRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            Logger.info("jdoe", "not ok activity result. requestCode:" + requestCode);
        } else if (UploadImageView.UploadImageGroup.decodeAction(requestCode) == 2) {
            Intent intent = new Intent(this, ImageCheckActivity.class);
            Uri uri = Uri.parse(data.getDataString());
            intent.setData(uri);
            IntentUtils.startActivityForResult(this, intent,
                    UploadImageView.UploadImageGroup.encodeRequest(
                            UploadImageView.UploadImageGroup.decodeGroup(requestCode),
                            3,
                            UploadImageView.UploadImageGroup.decodePosition(requestCode)));
        } else if (null == photoManager.getViewAt(UploadImageView.UploadImageGroup.decodePosition(requestCode))) { // 检查请求码是否有效
            if (Logger.debugBuild) {
                throw new RuntimeException("invalid request code");
            }
        } else {
            // All other successful results go to the group, which updates the matching view.
            photoManager.onActivityResult(requestCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is handled in onOptionsItemSelected. It is added when creating a record, when
        // the info has no number, or when the status is 2. Otherwise an existing record can only
        // be deleted.
        if (certificateInfo == null || TextUtils.isEmpty(certificateInfo.mNumber) || overseaStatus == 2)
            menu.add(Menu.NONE, 1, Menu.NONE, "保存").setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Checks run in order and stop at the first failure with a toast, returning false. It returns
     * true only once a verify request is queued.
     */
    final boolean validateAndSave() {
        // validate info and send verify request
        String name = nameInput.getEditableText().toString();
        // Upper-casing lets a trailing lowercase x match the X check character.
        String num = numberInput.getEditableText().toString().toUpperCase();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.erro_empty_name));
            return false;
        } else if (TextUtils.isEmpty(num)) {
            ToastUtils.show(getString(R.string.erro_empty_certificate));
            return false;
        } else if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", num)
                && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", num)) {
            ToastUtils.show(getString(R.string.erro_lenth_certificate));
            return false;
        } else if (overseaStatus == 2 && (TextUtils.isEmpty(frontImageView.getUri()) || TextUtils.isEmpty(backImageView.getUri()))) {
            ToastUtils.show(getString(R.string.erro_certificate_photo));
            return false;
        } else {
            if (certificateInfo == null) {
                certificateInfo = new CertificateInfo();
            }
            // The fields are read again instead of reusing name and num. The incoming info object
            // is updated in place, so the caller gets back the same record with its other fields
            // kept.
            certificateInfo.mName = nameInput.getEditableText().toString();
            certificateInfo.mNumber = numberInput.getEditableText().toString().toUpperCase();
            // Null URIs become empty strings so the joined image value never contains "null".
            certificateInfo.mFrontImg = emptyIfNull(frontImageView.getUri());
            certificateInfo.mBackImg = emptyIfNull(backImageView.getUri());
            sendVerifyRequest(certificateInfo);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                validateAndSave();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    public static String emptyIfNull(String data) {
        return data == null ? "" : data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the group's uploader along with the activity.
        photoManager.releaseUploader();
    }
}

/*
 * Shows the update prompt as an untitled activity, filled from the UpdateResponse and the flags
 * that HBUpdateAgent.showUpdateDialog puts in its intent. The confirm button installs an APK that
 * was already verified or starts a download. The cancel button may record the release as ignored,
 * and both buttons close the dialog. A checkbox writes the per-version show time at once, and a
 * link opens the app's market page when a market app can handle it.
 */
package com.valsaro.android.update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.util.UIUtils;
import com.valsaro.minebex.beibeiapp.R;

public class UpdateDialogActivity extends Activity implements View.OnClickListener {
    private LinearLayout mLayoutNewVersion;
    private LinearLayout mLayoutContent;
    private CheckBox mCheckBoxUpdate;
    private Button buttonOk;
    private Button buttonCancel;
    private TextView mTextTitle;
    private TextView mTextNewVersion;
    private TextView mTextSize;
    private TextView mTextInstallApk;
    private TextView mTextContent;
    private TextView mUpdateAppsotre;
    private UpdateResponse mResponse;

    private boolean isDownloaded = false;
    private boolean isForce = false;
    /**
     * Follows the checkbox and is read only when cancel is pressed.
     */
    private boolean mIsIgnore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The keys match those written by showUpdateDialog, and missing booleans default to
            // false.
            mResponse = (UpdateResponse) b.getSerializable("response");
            isDownloaded = b.getBoolean("isDownloaded", false);
            isForce = b.getBoolean("force", false);
        }

        setupView();
        setupData();
    }

    private void setupView() {
        mLayoutNewVersion = (LinearLayout) findViewById(R.id.layout_new_version);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextNewVersion = (TextView) findViewById(R.id.text_new_version);
        mTextSize = (TextView) findViewById(R.id.text_size);
        mTextInstallApk = (TextView) findViewById(R.id.text_install_apk);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTextContent = (TextView) findViewById(R.id.text_content);

        mUpdateAppsotre = (TextView) findViewById(R.id.update_appsotre);
        mUpdateAppsotre.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUpdateAppsotre.getPaint().setAntiAlias(true);// 抗锯齿
        if (HBUpdateConfig.isDisableMarketDownload()) {
            mUpdateAppsotre.setVisibility(View.GONE);
        }
        mUpdateAppsotre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMarketUI();
            }
        });

        mCheckBoxUpdate = (CheckBox) findViewById(R.id.update_check_box);
        mCheckBoxUpdate.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsIgnore = isChecked;
                // Ticking the box stores Long.MAX_VALUE, so later checks return status 10 for this
                // version. Unticking it stores the current time, which brings back the one-day
                // rule.
                if (mIsIgnore) {
                    HBUpdateConfig.saveShowTime(UpdateDialogActivity.this, mResponse.version_code, Long.MAX_VALUE); // 不再提示
                } else {
                    HBUpdateConfig.saveShowTime(UpdateDialogActivity.this, mResponse.version_code, System.currentTimeMillis());
                }
            }
        });

        buttonOk = (Button) findViewById(R.id.update_btn_ok);
        buttonOk.setOnClickListener(this);
        buttonCancel = (Button) findViewById(R.id.update_btn_cancel);
        buttonCancel.setOnClickListener(this);
    }

    private void loadMarketUI() {
        String uri = "market://details?id=" + DeviceConfig.getPackageName(this);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // When no app handles market URIs, resolveActivity returns null; calling startActivity
        // without this check would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) { // 防止没有应用市场的设备
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.update_appsotre_no_market, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupData() {
        // A forced update offers no ignore option, and the global setting can hide the option as
        // well.
        if (isForce || HBUpdateConfig.isUpdateIgnoreNotShown()) {
            mCheckBoxUpdate.setVisibility(View.GONE);
        }
        // The title and button labels from the server replace the layout text only when they are
        // non-empty.
        if (!TextUtils.isEmpty(mResponse.update_title)) {
            mTextTitle.setText(mResponse.update_title);
        }
        mTextNewVersion.setText(mResponse.version);
        mTextSize.setText(UIUtils.getBytesInHuman(mResponse.size));
        if (isDownloaded) {
            mTextInstallApk.setVisibility(View.VISIBLE);
        }
        mTextContent.setText(mResponse.update_log);
        if (!TextUtils.isEmpty(mResponse.cancel_desc)) {
            buttonCancel.setText(mResponse.cancel_desc);
        }
        if (!TextUtils.isEmpty(mResponse.confirm_desc)) {
            buttonOk.setText(mResponse.confirm_desc);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, so any other id here comes from the cancel
        // button.
        if (R.id.update_btn_ok == v.getId()) {
            if (isDownloaded) {
                HBUpdateAgent.getInstance().startInstall(mResponse);
            } else {
                HBUpdateAgent.getInstance().startDownload(mResponse);
            }
        } else {
            // The ignore md5 is saved only when cancel is pressed with the box ticked.
            if (mIsIgnore) {
                HBUpdateAgent.getInstance().ignoreUpdate(mResponse);
            }
        }
        finish();
    }
}

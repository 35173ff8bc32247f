/*
 * Shows whether the camera, storage and, from API 26, unknown-app install permissions are granted.
 * Each row has a description whose tail is a link to that permission's privacy page. Status labels
 * are set in onCreate and set again in onResume, so they refresh when the user returns from the
 * settings screens opened by the click handlers. On devices matched by isVivoOrOppo, every row
 * shows the go-to-settings label whatever the grant state. Link URLs are read from ConfigManager's
 * PrivacySecurity at tap time, and a null config or an empty URL makes the tap do nothing.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.RomUtils;
import com.valsaro.minebex.module.privacysecurity.PrivacySecurity;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;

import permissions.dispatcher.PermissionUtils;

@Router(value = {"bb/user/member_sys_permission"}, bundleName = "Member")
public class SystemPermissionActivity extends SecureActivity {
    private TextView cameraStatusText;
    private TextView cameraDescText;
    private TextView photoStatusText;
    private TextView photoDescText;
    private LinearLayout installAppLayout;
    private TextView installAppDescText;
    private TextView installAppStatusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_system_permission);

        cameraStatusText = findViewById(R.id.tv_camera_status); // 相机状态文案
        // Shows the granted label only when the ROM check fails and the permission is held; when
        // isVivoOrOppo is true, the && short-circuits before the permission is queried.
        if (!isVivoOrOppo() && PermissionUtils.hasSelfPermissions(this, new String[] {Manifest.permission.CAMERA})) {
            cameraStatusText.setText("已开启");
        } else {
            cameraStatusText.setText("去设置");
        }
        cameraDescText = findViewById(R.id.tv_camera_desc); // 相机描述文案
        // The link covers the text from 《 to the end, which is why setLinkText needs that
        // character present.
        setLinkText(cameraDescText, "实现您扫码用于购物、拍摄用于评价。关于《访问相机》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
                if (null != privacySecurity && !TextUtils.isEmpty(privacySecurity.cameraUrl)) {
                    PrivacyPolicyUtils.openUrl(SystemPermissionActivity.this, privacySecurity.cameraUrl);
                }
            }
        });

        photoStatusText = findViewById(R.id.tv_photo_status); // 相册状态文案
        photoDescText = findViewById(R.id.tv_photo_desc); // 相册描述文案
        // The album row reports WRITE_EXTERNAL_STORAGE as its grant state.
        if (!isVivoOrOppo() && PermissionUtils.hasSelfPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            photoStatusText.setText("已开启");
        } else {
            photoStatusText.setText("去设置");
        }
        photoDescText = findViewById(R.id.tv_photo_desc);
        setLinkText(photoDescText, "实现您图片/视频的取用与上传。关于《访问相册》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
                if (null != privacySecurity && !TextUtils.isEmpty(privacySecurity.albumUrl)) {
                    PrivacyPolicyUtils.openUrl(SystemPermissionActivity.this, privacySecurity.albumUrl);
                }
            }
        });

        installAppLayout = findViewById(R.id.ll_install_app); // 安装包状态layout
        installAppDescText = findViewById(R.id.tv_install_app_desc); // 安装包描述文案
        installAppStatusText = findViewById(R.id.tv_install_app_status); // 安装包状态文案
        if (Build.VERSION.SDK_INT >= 26) { // 8.0 才有此权限项
            // The row and its description are made visible only in this branch; below 26 both are
            // GONE and installAppStatusText never receives a label.
            installAppLayout.setVisibility(View.VISIBLE);
            installAppDescText.setVisibility(View.VISIBLE);
            // onCreate checks the manifest permission here, but onResume runs right after and
            // overwrites this label with the result of canRequestPackageInstalls.
            if (!isVivoOrOppo() && PermissionUtils.hasSelfPermissions(this, new String[] {Manifest.permission.REQUEST_INSTALL_PACKAGES})) {
                installAppStatusText.setText("已开启");
            } else {
                installAppStatusText.setText("去设置");
            }
            setLinkText(installAppDescText, "实现应用自动更新。关于《实现应用更新》", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
                    if (null != privacySecurity && !TextUtils.isEmpty(privacySecurity.appInstall)) {
                        PrivacyPolicyUtils.openUrl(SystemPermissionActivity.this, privacySecurity.appInstall);
                    }
                }
            });
        } else {
            installAppLayout.setVisibility(View.GONE);
            installAppDescText.setVisibility(View.GONE);
        }
    }

    // Each handler takes a single View, the signature that android:onClick in a layout requires.
    public void onClickGoToAppDetail(View v) {
        IntentHelper.openAppDetail(this);
    }

    public void onClickGoPrivacyPolicy(View v) {
        PrivacyPolicyUtils.openPrivacyPolicy(mContext);
    }

    // Opens the unknown-sources settings screen for this package, addressed by a "package:" URI
    // plus the package name; the API 26 requirement matches the install row being hidden below
    // that level.
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClickGoInstallApp(View v) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    // Precondition: textStr must contain 《, or indexOf returns -1 and setSpan throws. Example: in
    // the install text, 《 sits at index 11 and the length is 19, so characters 11 to 18 become the
    // link.
    private void setLinkText(TextView textView, String textStr, View.OnClickListener clickListener) {
        SpannableString spanableInfo = new SpannableString(textStr);
        int start = textStr.indexOf("《");
        int end = textStr.length();
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Makes the touch highlight transparent before forwarding the tap to the caller's
                // listener, if there is one.
                textView.setHighlightColor(getResources().getColor(R.color.transparent));
                if (null != clickListener) {
                    clickListener.onClick(widget);
                }
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A NoUnderLineSpan over the same range draws the link without an underline, in a fixed
        // blue.
        spanableInfo.setSpan(new NoUnderLineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new NoUnderLineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link text
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanableInfo);
    }

    // Runs after onCreate and on every return to the page, so the statuses follow grants the user
    // changed in system settings.
    @Override
    public void onResume() {
        super.onResume();
        if (!isVivoOrOppo() && PermissionUtils.hasSelfPermissions(this, new String[] {Manifest.permission.CAMERA})) {
            cameraStatusText.setText("已开启");
        } else {
            cameraStatusText.setText("去设置");
        }

        if (!isVivoOrOppo() && PermissionUtils.hasSelfPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            photoStatusText.setText("已开启");
        } else {
            photoStatusText.setText("去设置");
        }

        // The install label is refreshed only on API 26 and later, where its row is visible.
        if (Build.VERSION.SDK_INT >= 26) { // 8.0 才有此权限项
            if (!isVivoOrOppo() && getPackageManager().canRequestPackageInstalls()) {
                installAppStatusText.setText("已开启");
            } else {
                installAppStatusText.setText("去设置");
            }
        }
    }

    // True when RomUtils reports either of the two named ROMs; being static, it reads no activity
    // state.
    private static boolean isVivoOrOppo(){
        return RomUtils.isRom("VIVO") || RomUtils.isRom("OPPO");
    }

    // Replaces the underline style with no underline and a fixed blue text colour over its range.
    class NoUnderLineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#4A90E2"));
        }
    }
}

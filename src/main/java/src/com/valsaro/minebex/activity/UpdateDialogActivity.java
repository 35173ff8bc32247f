/*
 * Hosts an update prompt built from the UpdateInfo passed in the Intent, in an activity with no
 * title bar, and finishes the activity whenever the dialog is dismissed. Confirming reuses a
 * package already in the download directory only when its signatures match this app's; that
 * package goes to the system installer. Otherwise AutoUpdateService is started with the info so it
 * can download. Declining clears the service's downloading flag and, unless the activity was
 * opened from the notification, posts a notification whose tap starts the service again. The
 * no-ask checkbox is offered only after the per-version count passes the configured limit and the
 * info does not ask for a toast.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.file.FileUtil;
import com.valsaro.minebex.model.UpdateInfo;
import com.valsaro.minebex.service.AutoUpdateService;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateDialogActivity extends Activity{

	private UpdateInfo updateInfo;
	/**
	 * True when launched from the update notification; in that case declining does not post the
	 * notification again.
	 */
	boolean fromNotification;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		if (getIntent() != null) {
			updateInfo = getIntent().getParcelableExtra("update_info");
			fromNotification = getIntent().getBooleanExtra("notification", false);
			showUpdateDialog(updateInfo);
		}
	}
	
	public void showUpdateDialog(final UpdateInfo info){
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(UpdateDialogActivity.this);
		} else {
			builder = new AlertDialog.Builder(UpdateDialogActivity.this);
		}
		View dialog_content = LayoutInflater.from(this).inflate(R.layout.dialog_update_layout, null);
		TextView update_log = (TextView) dialog_content.findViewById(R.id.tv_update_msg);
		final CheckBox noask = (CheckBox) dialog_content.findViewById(R.id.cb_no_ask);
		update_log.setText(info.updateLog);
		// The count key and the no-ask key both append the app version, so each app version has
		// its own count and its own opt-out.
		if (PrefUtils.getInt(this, "update_dialog_times" 
				+ ToastUtils.getAppVersion((Context) this)) > ConfigManager.getInstance().getUpdateTimes() && !info.showToast) {
			noask.setVisibility(View.VISIBLE);
		} else {
			noask.setVisibility(View.GONE);
		}
		builder.setTitle(info.updateTitle).setView(dialog_content)
				.setPositiveButton(info.confirmDesc, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (noask.isChecked()) {
							PrefUtils.putBoolean(UpdateDialogActivity.this, 
									"update_dialog_noask" 
									+ ToastUtils.getAppVersion((Context) UpdateDialogActivity.this), true);
						}
						// The name keeps the leading slash from lastIndexOf: "a/b/app.apk" gives
						// "/app.apk", and File collapses the resulting double separator.
						String fileName = info.downloadUrl.substring(
								info.downloadUrl.lastIndexOf("/"),
								info.downloadUrl.length());
						File updateFileObj = new File(Consts.DOWNLOAD_DIR + File.separator + fileName);
						// A missing file, or one whose signatures do not match, sends the download
						// to AutoUpdateService instead.
						if (FileUtil.exists(Consts.DOWNLOAD_DIR, fileName) && hasOwnSignature(updateFileObj)) {
							// An exception from the chmod calls is only logged; the install Intent
							// is still sent.
							try {
								String[] execCmd = {"chmod", "705", updateFileObj.getPath()};
								Runtime.getRuntime().exec(execCmd);
								String[] updateCmd = {"chmod", "604", updateFileObj.getAbsolutePath()};
								Runtime.getRuntime().exec(updateCmd);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Uri uri = Uri.fromFile(updateFileObj);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// NEW_TASK lets the installer run in its own task.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The package-archive MIME type routes the file URI to the system
							// package installer.
							intent.setDataAndType(uri,"application/vnd.android.package-archive");  
					        startActivity(intent);  
						} else {
							Intent intent = new Intent(UpdateDialogActivity.this, AutoUpdateService.class);
							intent.putExtra("info", info);
							startService(intent);
						}
					}
				}).setNegativeButton(info.cancelDesc,
				  		new DialogInterface.OnClickListener() {
				  			@Override
				  			public void onClick(DialogInterface dialog, int which) {
				  				// getInstance is null when no service instance exists, so the flag
				  				// is cleared only when there is a running download to stop.
				  				if (AutoUpdateService.getInstance() != null) {
				  					AutoUpdateService.getInstance().setDownloading(false);
				  				}
				                if (noask.isChecked()) {
									PrefUtils.putBoolean(UpdateDialogActivity.this, 
											"update_dialog_noask" 
											+ ToastUtils.getAppVersion((Context) UpdateDialogActivity.this), true);
								}
				    			if (!fromNotification) {
					                showUpdateNotification();
				    			}
				  			}
				 });
		AlertDialog dialog = builder.create();
		// With cancel disabled, only the two buttons close the dialog, and either one triggers the
		// finish below.
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				finish();
			}
		});
		dialog.show();
		
	}
	
	/**
	 * Returns true only when the archive is readable, belongs to this package name and has the
	 * same signer set as the installed app. The sets are compared unordered, so signature order
	 * does not matter. Any exception, missing info or empty signature list gives false.
	 */
	private boolean hasOwnSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	final void showUpdateNotification() {
		Intent intent = new Intent();
		intent.setClass(this, AutoUpdateService.class);
		intent.putExtra("showtoast", true);
		intent.putExtra("notification", true);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent and refreshes its
		// extras on each call.
		PendingIntent pendingIntent = PendingIntent.getService(
				this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(this);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentIntent(pendingIntent);
		mBuilder.setContentTitle("贝贝又长大啦");
		mBuilder.setContentText("马上去更新版本，更多惊喜");
		mBuilder.setSmallIcon(R.drawable.icon);
		
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The fixed id 1 makes a later call replace this notification instead of adding a second
		// one.
		nm.notify(1, mBuilder.build());
	}
}

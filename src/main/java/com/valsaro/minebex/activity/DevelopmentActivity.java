/*
 * Developer settings screen backed by PrefUtils. loadSettings reads five stored values into
 * fields, then initViews copies them onto four checkboxes and a version label and attaches
 * listeners. Tapping a row toggles its checkbox, and each checkbox's change listener writes the
 * new state both to a preference and to a static Logger flag. The beta and daily switches exclude
 * each other, and the version row opens a single-choice dialog that stores the chosen number.
 * Logger fields change only when the user acts here, not when settings load.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * Developer settings screen. Every switch writes its new state both to PrefUtils and to a static
 * Logger field when it changes.
 */
public class DevelopmentActivity extends BaseActivity {

	CheckBox hxbetaCheck, dailyCheck, dnsDebugCheck;
	TextView hxbetaNumText;
	private View hxbetaRow, dailyRow, hxbetaNumRow, phpDebugRow, dnsDebugRow;
	CheckBox phpDebugCheck;

	/**
	 * Index of the preselected entry in versionNames, kept in step with the stored beta number so
	 * the dialog opens on the current choice.
	 */
	int selectedVersionIndex;
	private boolean hxbetaEnabled;
	private boolean dailyApiEnabled;
	private boolean phpDebugEnabled;
	private boolean dnsDebugEnabled;

	private String hxbetaNum;

	String[] versionNames = new String[] { "1", "2", "3" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_development);
		// Settings must load first, because initViews sets the checkboxes and the label from these
		// fields.
		loadSettings();
		initViews();
	}

	public void loadSettings() {
		hxbetaEnabled = PrefUtils.getBoolean(this, "hxbeta");
		dailyApiEnabled = PrefUtils.getBoolean(this,
				"daily_api");
		phpDebugEnabled = PrefUtils.getBoolean(this, "php_debug");
		hxbetaNum = PrefUtils.getString(this, "hxbeta_num");
		dnsDebugEnabled = PrefUtils.getBoolean(this, "dns_debug");
		// Stored "1" maps to index 0 and "2" maps to index 1. Any other value, including "3" or a
		// missing one, leaves the field at its int default of 0, so the dialog preselects the
		// first entry.
		if (TextUtils.equals(hxbetaNum, "1")) {
			selectedVersionIndex = 0;
		} else if (TextUtils.equals(hxbetaNum, "2")) {
			selectedVersionIndex = 1;
		}

	}

	public void initViews() {
		hxbetaRow = findViewById(R.id.rl_dev_hxbeta);
		dailyRow = findViewById(R.id.rl_dev_daily);
		hxbetaNumRow = findViewById(R.id.rl_dev_hxbeta_num);
		phpDebugRow = findViewById(R.id.rl_dev_php_debug);
		dnsDebugRow = findViewById(R.id.rl_dev_httpDns_debug);
		hxbetaNumText = (TextView) findViewById(R.id.tv_dev_hxbeta_num);
		hxbetaCheck = (CheckBox) findViewById(R.id.cb_dev_hxbeta);
		dailyCheck = (CheckBox) findViewById(R.id.cb_dev_daily);
		phpDebugCheck = (CheckBox) findViewById(R.id.cb_dev_php_debug);
		dnsDebugCheck = (CheckBox) findViewById(R.id.cb_dev_httpDns_debug);

		// Initial states are applied before any change listener is attached, so opening the screen
		// writes nothing to prefs or Logger.
		hxbetaCheck.setChecked(hxbetaEnabled);
		dailyCheck.setChecked(dailyApiEnabled);
		phpDebugCheck.setChecked(phpDebugEnabled);
		dnsDebugCheck.setChecked(dnsDebugEnabled);
		hxbetaNumText.setText(hxbetaNum);

		// Row clicks only toggle the checkbox. The resulting state change is handled once, in that
		// checkbox's OnCheckedChangeListener further down.
		hxbetaRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hxbetaCheck.toggle();
			}
		});

		dailyRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dailyCheck.toggle();
			}
		});

		phpDebugRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phpDebugCheck.toggle();
			}
		});

		hxbetaNumRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(DevelopmentActivity.this).setTitle("选择预发布版本号")
						.setSingleChoiceItems(versionNames, selectedVersionIndex, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int versionIndex) {
								// Remembered so that reopening the dialog preselects this entry.
								// For example, choosing "2" sets the index to 1 and stores "2".
								selectedVersionIndex = versionIndex;
								// 保存的版本号为索引+1
								PrefUtils.putString(DevelopmentActivity.this, "hxbeta_num",
										String.format("%d", versionIndex + 1));
								// 修改文本
								hxbetaNumText.setText(versionNames[versionIndex]);
								// 修改Logger.tag
								Logger.tag = versionNames[versionIndex];
								// Only the third choice differs between the two stores: prefs keep
								// "3" and the label shows "3", but Logger.tag becomes "4".
								if (TextUtils.equals(Logger.tag, "3")) {
									Logger.tag = "4";
								}
								// The dialog has no buttons, so picking an item is what closes it.
								dialog.dismiss();
							}
						}).create().show();
			}
		});

		dnsDebugRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dnsDebugCheck.toggle();
			}
		});

		hxbetaCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Unchecking the daily box fires that box's own listener with false, which
					// clears Logger.dailyApiFlag and the daily_api pref, so the two switches stay
					// exclusive.
					dailyCheck.setChecked(false);
					Logger.printStack = true;
					PrefUtils.putBoolean(DevelopmentActivity.this, "hxbeta", true);
				} else {
					Logger.printStack = false;
					PrefUtils.putBoolean(DevelopmentActivity.this, "hxbeta", false);
				}
			}
		});

		dailyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The same exclusion runs the other way: this unchecks the beta box, whose
					// listener resets Logger.printStack and the hxbeta pref.
					hxbetaCheck.setChecked(false);
					Logger.dailyApiFlag = true;
					PrefUtils.putBoolean(DevelopmentActivity.this, "daily_api",
							true);
				} else {
					Logger.dailyApiFlag = false;
					PrefUtils.putBoolean(DevelopmentActivity.this, "daily_api",
							false);
				}
			}
		});

		// The php_debug preference drives Logger.writeFile, not a Logger field of a matching name.
		phpDebugCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Logger.writeFile = true;
					PrefUtils.putBoolean(DevelopmentActivity.this, "php_debug",
							true);
				} else {
					Logger.writeFile = false;
					PrefUtils.putBoolean(DevelopmentActivity.this, "php_debug",
							false);
				}
			}
		});

		// The dns_debug preference drives Logger.httpLog. Both get the same value in either
		// branch, just written in a different order.
		dnsDebugCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Logger.httpLog = true;
					PrefUtils.putBoolean(DevelopmentActivity.this, "dns_debug", true);
				} else {
					PrefUtils.putBoolean(DevelopmentActivity.this, "dns_debug", false);
					Logger.httpLog = false;
				}
			}
		});

	}
}

/*
 * Lets the user pick a date and time and save it as the "ads_preview_time" preference, or reset
 * that preference to zero. Either button then asks MineBexAdsManager to reload all ads and shows a
 * toast. Both buttons write the same key, so the last press wins.
 */
package com.valsaro.minebex.module.adspreview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MartShowDatePicker;

import java.util.Calendar;

public class AdsPreviewSettingActivity extends BaseActivity{

	private MartShowDatePicker datePicker;
	private TimePicker timePicker;
	private Button setTimeButton;
	private Button clearTimeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ads_preview_setting);

		datePicker = (MartShowDatePicker) findViewById(R.id.dp_ge_data);
		timePicker = (TimePicker) findViewById(R.id.dp_get_time);
		setTimeButton = (Button) findViewById(R.id.bt_set_new_preview_time);
		clearTimeButton = (Button) findViewById(R.id.bt_clear_new_preview_time);

		setTimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = datePicker.getYear();
				// The month goes to Calendar.set unchanged, and Calendar counts months from zero.
				int month = datePicker.getMonth();
				int date = datePicker.getDayOfMonth();
				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				Calendar calendar = Calendar.getInstance();
				calendar.set(year, month, date, hour, minute, 0);
				// Calendar.getInstance keeps the current milliseconds, since set only clears
				// seconds, and dividing by 1000 drops them while converting to whole seconds, e.g.
				// 90500 ms becomes 90.
				long previewTime = calendar.getTimeInMillis() / 1000;

				PreferenceUtils.putLong(AppGlobals.getApplication(), "ads_preview_time", previewTime);
				// The reload is called only after the new value has been written.
				MineBexAdsManager.getInstance().loadAllAds();
				ToastUtils.showShortToast("请求时间已设置成功！");
			}
		});

		clearTimeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Zero is written instead of removing the key, so the reset state is stored as an
				// explicit value.
				PreferenceUtils.putLong(AppGlobals.getApplication(), "ads_preview_time", 0L);
				MineBexAdsManager.getInstance().loadAllAds();
				ToastUtils.showShortToast("请求时间已重置！");
			}

		});
	}
}

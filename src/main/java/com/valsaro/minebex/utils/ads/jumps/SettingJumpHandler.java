/*
 * Opens NewSettingActivity for any ad, just as AccountJumpHandler does; the two differ only in
 * their type string.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.member.setting.activity.NewSettingActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class SettingJumpHandler extends JumpHandler {

	public static String settingType = "setting";
	
	public SettingJumpHandler() {
		// loads the Nuwa Hack class
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public void open(Ads ad, Context context) {
		Intent intent = new Intent(context, NewSettingActivity.class);
        // context is cast to Activity, so a Service or Application context would throw
        // ClassCastException.
        PageNavigator.startActivityWithAnim2((Activity) context, intent);
	}
}

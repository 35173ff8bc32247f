/*
 * Starts screens with transitions: a for-result launch using the push_left_in and hold animations,
 * and the address screen opened with address_type 1 through the inherited left-animation starter.
 */
package com.valsaro.minebex.member.util;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.address.activity.AddressActivity;
import com.valsaro.minebex.utils.IntentHelper;

public class AddressNavigator extends IntentHelper {

    public static void startForResultWithAnim(Activity act, Intent intent, int requestCode) {
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void openAddress(Activity act) {
        Intent intent = new Intent(act, AddressActivity.class);
        intent.putExtra("address_type", 1);
        startActivityAnimFromLeft(act, intent);
    }
}

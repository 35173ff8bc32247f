/*
 * Returns to the home page with the first tab selected: it adds tab=0 to the path intent and
 * starts it through PageNavigator's animated launch.
 */
package com.valsaro.minebex.martshow.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.utils.PageNavigator;

public final class HomeTabLauncher extends PageNavigator {

  /**
   * 回到首页并选中第一个 tab
   * */
  public static void launchHomeTab(Activity activity) {
    Intent intent = createPathIntent((Context) activity);
    intent.putExtra("tab", 0);
    startActivityWithAnim2(activity, intent);
  }

}

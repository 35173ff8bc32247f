package com.valsaro.minebex.module.c2c.im.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two order tabs of ChatOrderActivity: position 0 lists bought orders and 1 sold orders of the
 * chat partner. Titles are read from the activity's tabTitles, so count updates show on the next
 * tab strip refresh.
 */
class ChatOrderPagerAdapter extends FragmentPagerAdapter {

  private final ChatOrderActivity activity;

  ChatOrderPagerAdapter(ChatOrderActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return activity.tabTitles[position];
  }

  @Override
  public int getCount() {
    return activity.tabTitles.length;
  }

  @Override
  public Fragment getItem(int position) {
    // typeKey is the CommonOrderFragment order type (0 bought, 1 sold) and uidKey the other user.
    Fragment fragment = new CommonOrderFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("typeKey", position);
    bundle.putString("uidKey", activity.otherKey);
    fragment.setArguments(bundle);
    return fragment;
  }
}

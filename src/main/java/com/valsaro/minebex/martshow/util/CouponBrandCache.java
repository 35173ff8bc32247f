/*
 * Keeps a per-user list of CouponBrand records as one JSON string in the "coupon_settings"
 * preferences, under the key "coupon_infos_" plus the current user's mUId. Each method reads that
 * string, parses it with JsonUtil2.fromJson5 into a CouponBrandList and scans mCouponBrands.
 * saveCouponBrand first prunes expired entries, then appends the new coupon only if it has an end
 * time still ahead and its mCouponId is not already stored. Writes go through apply, which updates
 * the in-memory preferences at once and saves to disk in the background.
 */
package com.valsaro.minebex.martshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.CouponBrandList;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CouponBrandCache {

  /**
   * Created on the first getPreferences call and shared by every method afterwards.
   */
  private static SharedPreferences preferences;

  private static final String[] newBadgeKeys = { "pids_news", "brandid_new"};

  /**
   * Returns false when nothing is stored for the user; otherwise it does a linear scan on
   * mCouponId.
   */
  public static boolean containsCoupon(Context context,int id) {
    SharedPreferences sp = getPreferences(context);
    String infos = sp.getString("coupon_infos_" + UserManager.getUser().mUId, "");
    if (!TextUtils.isEmpty(infos)) {
      CouponBrandList list = JsonUtil2.fromJson5(infos, CouponBrandList.class);
      int size = list.mCouponBrands.size();
      for (int i=0; i<size; i++) {
        if (list.mCouponBrands.get(i).mCouponId == id) {
          return true;
        }
      }
    }
    return false;
  }

  public static CouponBrand getValidCouponBrand(Context context, int eventId){
    CouponBrand coupon = null;
    // Returns null before touching preferences when no user is logged in.
    if(!UserManager.isLoggedIn()) {
      return null;
    }
    SharedPreferences sp = getPreferences(context);
    String infos = sp.getString("coupon_infos_" + UserManager.getUser().mUId, "");

    if (!TextUtils.isEmpty(infos)) {
      CouponBrandList list = JsonUtil2.fromJson5(infos, CouponBrandList.class);
      int size = list.mCouponBrands.size();
      for (int i=0; i<size; i++) {
        coupon = list.mCouponBrands.get(i);
        if(coupon.mEventId == eventId) {
          // An mGmtEnd of 0 counts as having no end. Otherwise the coupon stays valid while
          // elapsedSince is not positive; for example, 0 or -30 passes and 5 fails. An expired
          // match does not stop the scan, so a later entry with the same eventId can still be
          // returned.
          if(coupon.mGmtEnd == 0 || TimeUtils.elapsedSince(coupon.mGmtEnd) <= 0) {
            return coupon;
          }
        }
      }
    }
    return null;
  }

  public static void removeExpiredCoupons(Context context) {
    SharedPreferences sp = getPreferences(context);
    SharedPreferences.Editor editor = sp.edit();
    String infos = sp.getString("coupon_infos_" + UserManager.getUser().mUId, "");
    if (!TextUtils.isEmpty(infos)) {
      CouponBrandList list = JsonUtil2.fromJson5(infos, CouponBrandList.class);
      Iterator<CouponBrand> it = list.mCouponBrands.iterator();
      while(it.hasNext()) {
        CouponBrand coupon = it.next();
        if (TimeUtils.elapsedSince(coupon.mGmtEnd) > 0) {
          it.remove();
        }
      }
      // The list is written back even if nothing was removed.
      infos = list.toJsonString();
      editor.putString("coupon_infos_" + UserManager.getUser().mUId, infos);
      editor.apply();
    }
  }

  public static SharedPreferences getPreferences(Context context) {
    if (preferences == null) {
      // The context is used only here, on the first call; later calls ignore it.
      preferences = context.getSharedPreferences("coupon_settings", Context.MODE_PRIVATE);
    }
    return preferences;
  }
  public static void saveCouponBrand(Context context, CouponBrand couponBrand) {
    // Pruning first means the list re-read below no longer holds expired entries.
    removeExpiredCoupons(context);
    if(couponBrand != null) {
      // Unlike getValidCouponBrand, an mGmtEnd of 0 is rejected here, so only coupons with an end
      // time still ahead are stored.
      if(couponBrand.mGmtEnd != 0 && TimeUtils.elapsedSince(couponBrand.mGmtEnd) <= 0) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String infos = sp.getString("coupon_infos_" + UserManager.getUser().mUId, "");
        CouponBrandList list;
        if (TextUtils.isEmpty(infos)) {
          list = new CouponBrandList();
          list.mCouponBrands = new ArrayList<>();
        } else {
          list = JsonUtil2.fromJson5(infos, CouponBrandList.class);
        }
        // containsCoupon re-reads preferences, which already reflect the pruning applied above. A
        // coupon whose id is already stored is skipped without any write.
        if(!containsCoupon(context,couponBrand.mCouponId)) {
          list.mCouponBrands.add(couponBrand);
          infos = list.toJsonString();
          editor.putString("coupon_infos_" + UserManager.getUser().mUId, infos);
          editor.apply();
        }
      }
    }
  }

}

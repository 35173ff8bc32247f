/*
 * Chooses and opens a shop destination screen from a type, a subType and string payloads. Also
 * holds a static table mapping integer codes to ctc name strings.
 */
package com.valsaro.minebex.shop.route;

import android.app.Activity;
import androidx.collection.SparseArrayCompat;

import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;

public final class ShopNavigator extends CommonUtils {

  /**
   * Public, static and mutable, filled once when the class loads. A get on a code not listed, such
   * as 1, returns null.
   */
  public static SparseArrayCompat<String> ctcNameMap;

  static {
    ctcNameMap = new SparseArrayCompat<>();
    ctcNameMap.put(129, "ctc_home_float_ads_two_squares");
    ctcNameMap.put(113, "ctc_category_icons");
    ctcNameMap.put(76,  "ctc_category_shortcuts");
    ctcNameMap.put(75,  "ctc_category_banners");
    ctcNameMap.put(120, "ctc_redemption_personpage_headers");
    ctcNameMap.put(118, "ctc_redemption_item_word_shortcuts");
    ctcNameMap.put(115, "ctc_redemption_weekly_img_shortcuts");
    ctcNameMap.put(114, "ctc_redemption_weekly_word_shortcuts");
    ctcNameMap.put(116, "ctc_redemption_new_word_shortcuts");
    ctcNameMap.put(57,  "ctc_feed_detail_banners");
    ctcNameMap.put(40,  "ctc_account_banners");
    ctcNameMap.put(41,  "ctc_download_banners");
    ctcNameMap.put(130, "ctc_ranking_strategy_ads_three_squares");
    ctcNameMap.put(77,  "ctc_homepage_new_featured_market_shortcuts");
    ctcNameMap.put(69,  "ctc_discovery_headlines_banners");
    ctcNameMap.put(49,  "ctc_mine_ads");
    ctcNameMap.put(121, "ctc_home_two_shortcuts");
    ctcNameMap.put(122, "ctc_home_category_serval_shortcuts");
    ctcNameMap.put(80,  "ctc_hot_tab_shortcuts");
    ctcNameMap.put(119, "ctc_redemption_person_img_shortcuts");
    ctcNameMap.put(117, "ctc_redemption_person_word_shortcuts");
    ctcNameMap.put(168, "ctc_home_channel_show_cast");
  }

  public static void jumpToTarget(Activity activity, int type, int subType, String data, String extra) {
    // Shortcut for callers with no collected state or position, which are sent as false and 0.
    jumpToTargetWithOptions(activity, type, subType, data, extra, false, 0);
  }

  public static void jumpToTargetWithOptions(Activity activity, int type, int subType, String data, String extra, boolean collected, int position) {
    // Only type 2 uses extra. With subType 1 it opens item detail with extra parsed as the id; for
    // example, extra "42" gives jumpToItemDetail(activity, 42, 0). Any other subType opens mall
    // product detail with the parsed id plus data, position and collected.
    if (type == 2) {
      if (subType == 1) {
        // A null extra makes a type 2 call do nothing; a non-numeric one throws
        // NumberFormatException from the parse.
        if (extra != null) {
          IntentHelper.jumpToItemDetail(activity, Integer.parseInt(extra), 0);
        }
      } else if (extra != null) {
        IntentHelper.jumpToMallProductDetail(activity, Integer.valueOf(extra).intValue(), data, position, collected);
      }
    } else {
      // Every type other than 2 goes here, passing data rather than extra.
      ShopRouter.openMomentDetail(activity, data, collected, position);
    }
  }

}

/*
 * Routes a shop link to a detail page based on its link type, subtype and two string values. It
 * also holds a static table from integer ids to ctc names, filled once when the class loads.
 */
package com.valsaro.minebex.shop.route;

import android.app.Activity;

import androidx.collection.SparseArrayCompat;

import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;

public final class CtcBannerRouter extends AppUtils3 {
    private static SparseArrayCompat<String> ctcTargetNames = new SparseArrayCompat<>();

    static {
        ctcTargetNames.put(129, "ctc_home_float_ads_two_squares");
        ctcTargetNames.put(113, "ctc_category_icons");
        ctcTargetNames.put(76, "ctc_category_shortcuts");
        ctcTargetNames.put(75, "ctc_category_banners");
        ctcTargetNames.put(120, "ctc_redemption_personpage_headers");
        ctcTargetNames.put(118, "ctc_redemption_item_word_shortcuts");
        ctcTargetNames.put(115, "ctc_redemption_weekly_img_shortcuts");
        ctcTargetNames.put(114, "ctc_redemption_weekly_word_shortcuts");
        ctcTargetNames.put(116, "ctc_redemption_new_word_shortcuts");
        ctcTargetNames.put(57, "ctc_feed_detail_banners");
        ctcTargetNames.put(40, "ctc_account_banners");
        ctcTargetNames.put(41, "ctc_download_banners");
        ctcTargetNames.put(130, "ctc_ranking_strategy_ads_three_squares");
        ctcTargetNames.put(77, "ctc_homepage_new_featured_market_shortcuts");
        ctcTargetNames.put(69, "ctc_discovery_headlines_banners");
        ctcTargetNames.put(49, "ctc_mine_ads");
        ctcTargetNames.put(121, "ctc_home_two_shortcuts");
        ctcTargetNames.put(122, "ctc_home_category_serval_shortcuts");
        ctcTargetNames.put(80, "ctc_hot_tab_shortcuts");
        ctcTargetNames.put(119, "ctc_redemption_person_img_shortcuts");
        ctcTargetNames.put(117, "ctc_redemption_person_word_shortcuts");
        ctcTargetNames.put(168, "ctc_home_channel_show_cast");
    }

    /**
     * Uses false for the commit-jump flag and 0 for the image position.
     */
    public static void routeShopLink(Activity act, int i, int i2, String str, String str2) {
        CtcBannerRouter.routeShopLinkWithOptions(act, i, i2, str, str2, false, 0);
    }
    public static void routeShopLinkWithOptions(Activity act, int i, int i2, String str, String str2, boolean b, int i2_2) {
        // Type 2 opens goods by the numeric id in str2; nothing opens when str2 is null.
        if (i == 2) {
            if (i2 == 1 && str2 != null) {
                // Subtype 1 opens the product page; Integer.parseInt throws NumberFormatException
                // if str2 is not a number.
                PageNavigator.openProductDetail(act, Integer.parseInt(str2), 0);
                return;
            } else if (str2 != null) {
                // Other subtypes open the mall item page, with str2 parsed the same way and str
                // passed through.
                ShopRouter.openMallItemDetail(act, Integer.valueOf(str2).intValue(), str, i2_2, b);
                return;
            }
        } else {
            // Any other type treats str as a moment id and opens its detail page with the flag and
            // the position.
            ShopRouter.openMomentDetail(act, str, b, i2_2);
            return;
        }
    }
}

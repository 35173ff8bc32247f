/*
 * Declares SKU loading with status callbacks, plus static builders for sku action strings. loadSku
 * reports readiness and selection changes through SkuStatusListener. SkuStatusCallback adds
 * nothing to that contract. buildMomentSkuUrl chooses between a moment-based query and an
 * item-based query.
 */
package com.valsaro.minebex.interfaces;

import java.util.Locale;

public interface SkuRouter {
    void loadSku(SkuStatusListener listener);

    interface SkuStatusListener {
        void onSkuReady();

        void onSkuChanged(int id, int selectedCount);
    }

    interface SkuStatusCallback extends SkuStatusListener {

    }

    // uri format
    // beibeiaction://bb/base/sku?iid=1&vid=1&skuId=2&num=1&donotdAddToCart=false&isPintuanCart=false
    final class SkuUrls {
        /**
         * Locale.US keeps the digits ASCII. The parameter r fills the num field.
         */
        private static String buildSkuUrl(int iid, int vid, int skuId, int r, boolean draft, boolean pintuan) {
            return String.format(Locale.US,
                    "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&isPintuanCart=%b",
                    iid, vid, skuId, r, draft, pintuan);
        }

        /**
         * A non-zero momentId selects the moment form, which omits iid and vid. A momentId of 0
         * falls back to the item form, which omits autoDimiss. Example: momentId 5, skuId 2, num
         * 1, draft false, autoDimiss true, isPintuan false gives
         * ?momentId=5&skuId=2&num=1&donotdAddToCart=false&autoDimiss=true&isPintuanCart=false.
         */
        public static String buildMomentSkuUrl(int iid, int momentId, int vid, int skuId, int num, boolean draft, boolean autoDimiss, boolean isPintuan) {
            if (momentId != 0) {
                return String.format(Locale.CHINA,
                        "beibeiaction://bb/base/sku?momentId=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b&isPintuanCart=%b",
                        momentId, skuId, num, draft, autoDimiss, isPintuan);
            } else {
                return buildSkuUrl(iid, vid, skuId, num, draft, isPintuan);
            }
        }
    }

}

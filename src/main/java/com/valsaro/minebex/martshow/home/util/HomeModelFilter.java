/*
 * Removes, in place, null rows and rows whose type-specific sub-model is null or reports itself
 * invalid through isValidity. Each recognised type string is checked against exactly one
 * MsHomeItem field, and rows whose type matches none of them are kept unchanged. A row with a
 * recognised type is cast to MsHomeItem, so any such row that is not an MsHomeItem throws
 * ClassCastException.
 */
package com.valsaro.minebex.martshow.home.util;

import android.text.TextUtils;

import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.martshow.home.model.MsHomeItem;

import java.util.Iterator;
import java.util.List;

public final class HomeModelFilter {

    /**
     * The list's iterator must support remove; an empty list returns at once and a null list
     * throws at size().
     */
    public static final void removeInvalid(List<? extends BizModel> models) {
        if (models.size() == 0)
            return;

        // Removal goes through the iterator so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        Iterator<? extends BizModel> it = models.iterator();
        while (it.hasNext()) {
            BizModel row = it.next();
            if (row == null) {
                it.remove();
                continue;
            }

            // Each branch ends with continue, so a row is checked against at most one model field.
            if (TextUtils.equals("type_home_item_single_top", row.type)) {
                if (((MsHomeItem) row).mPosterModelTop == null
                        || !((MsHomeItem) row).mPosterModelTop.isValidity()) {
                    it.remove();
                }
                continue;
            }

            if (TextUtils.equals("type_home_item_single", row.type)) {
                if (((MsHomeItem) row).mPosterModel == null
                        || !((MsHomeItem) row).mPosterModel.isValidity()) {
                    it.remove();
                }
                continue;
            }

            if (TextUtils.equals("type_home_item_double", row.type)) {
                if (((MsHomeItem) row).mItem1x2Model == null
                        || !((MsHomeItem) row).mItem1x2Model.isValidity()) {
                    it.remove();
                }
                continue;
            }

            if (TextUtils.equals("type_common_line", row.type)) {
                if (((MsHomeItem) row).mBundleLineModel == null
                        || !((MsHomeItem) row).mBundleLineModel.isValidity()) {
                    it.remove();
                }
                continue;
            }

            if (TextUtils.equals("type_ads_category_scroll", row.type)) {
                if (((MsHomeItem) row).mScrollModel == null
                        || !((MsHomeItem) row).mScrollModel.isValidity()) {
                    it.remove();
                }
                continue;
            }

            if (TextUtils.equals("type_home_brand", row.type)) {
                if (((MsHomeItem) row).mMsHomeBrandModel == null || !((MsHomeItem) row).mMsHomeBrandModel.isValidity()) {
                    it.remove();
                }
                continue;
            }

            if (TextUtils.equals("type_home_section_title", row.type)) {
                if (((MsHomeItem) row).mMsHomeSectionTitle == null || !((MsHomeItem) row).mMsHomeSectionTitle.isValidity()) {
                    it.remove();
                }
                continue;
            }

            if (TextUtils.equals("type_left_align_title", row.type)) {
                if (((MsHomeItem) row).leftAlignTitleModel == null || !((MsHomeItem) row).leftAlignTitleModel.isValidity()) {
                    it.remove();
                }
                continue;
            }

            // Last recognised type; any other type string falls through and the row stays.
            if (TextUtils.equals("type_today_spike", row.type)) {
                if (((MsHomeItem) row).todaySpikeModel == null || !((MsHomeItem) row).todaySpikeModel.isValidity()) {
                    it.remove();
                }
                continue;
            }
        }
    }

}

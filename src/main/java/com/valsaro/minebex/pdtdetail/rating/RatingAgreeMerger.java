/*
 * Copies cached agree state onto newly loaded ratings. mergeAgreeState looks up each new rating by
 * mId in the package-visible ratings list, and for each match copies the cached agree count and
 * marks it agreed.
 */
package com.valsaro.minebex.pdtdetail.rating;

import com.valsaro.minebex.pdtdetail.model.RatingInfo;

import java.util.ArrayList;
import java.util.List;

public final class RatingAgreeMerger {

    List<RatingInfo> ratings = new ArrayList<>(4);

    /**
     * Linear scan that returns the first item with this id, or null.
     */
    final RatingInfo findById(int ratingId) {
        for (RatingInfo ratingInfo : ratings) {
            if (ratingInfo.mId == ratingId) {
                return ratingInfo;
            }
        }
        return null;
    }

    public final void mergeAgreeState(List<RatingInfo> latests) {//同步点赞数据
        if (latests == null) {
            return;
        }

        for (RatingInfo latest : latests) {
            RatingInfo cached = findById(latest.mId);
            // Ratings with no cached entry keep the agree state from their own data.
            if (cached == null) {
                continue;
            }

            latest.mAgree.mAgreeNum = cached.mAgree.mAgreeNum;
            latest.mAgree.mAgreed = true;
        }
    }
}

/*
 * Mutable public box that carries one RatingInfo, which its holder can replace.
 */
package com.valsaro.minebex.pdtdetail.event;

import com.valsaro.minebex.pdtdetail.model.RatingInfo;

public final class RatingHolder {
    public RatingInfo ratingInfo;

    public RatingHolder(final RatingInfo ratingInfo) {
        this.ratingInfo = ratingInfo;
    }
}

/*
 * Declares the accessors a moment item exposes, such as ids, type, status, price, content, pins
 * and images, plus isLiked and setLIkeUsersCount, which take new like values.
 */
package com.valsaro.minebex.c2c.bean;

import java.util.List;

public interface Moment {

    abstract  String getItemId();

    abstract String getMomentId();

    abstract int getType();

    abstract int getStatus();

    abstract int getRedirectType();

    abstract int getProductNum();

    abstract String getShowPrice();

    abstract String getContent();

    abstract List<String> getPins();

    abstract List<ImgItem> getImgs();

    abstract String getPromotionTag();

    abstract int getIsLiked();

    abstract void isLiked(int status);

    abstract int getLikeUsersCount();

    abstract void setLIkeUsersCount(int count);

}

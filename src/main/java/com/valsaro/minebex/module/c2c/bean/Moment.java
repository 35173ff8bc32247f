package com.valsaro.minebex.module.c2c.bean;

import java.util.List;

/**
 * A moment shown in a list: a post or a product card. SimpleMommentItem and TimeLineMoment
 * implement it, so one list can hold both.
 */
public interface Moment {

    String getItemId();

    String getMomentId();

    int getType();

    int getStatus();

    int getRedirectType();

    int getProductNum();

    String getShowPrice();

    String getContent();

    List<ImgsItem> getImgs();

    int getIsLiked();

    void isLiked(int status);

    int getLikeUsersCount();

    void setLIkeUsersCount(int count);
}

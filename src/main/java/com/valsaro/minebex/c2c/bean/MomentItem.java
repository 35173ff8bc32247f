/*
 * Read access to one feed moment: its ids, text, images, pins, price and like state. isLiked(int)
 * and setLIkeUsersCount are the only writers, and they update the like flag and the like count.
 */
package com.valsaro.minebex.c2c.bean;

import java.util.List;

public interface MomentItem {
    int getType();

    String getItemId();

    String getContent();

    String getMomentId();

    int getStatus();

    List<ImgItem> getImgs();

    List<String> getPins();

    String getPromotionTag();

    int getIsLiked();

    int getLikeUsersCount();

    int getProductNum();

    String getShowPrice();

    int getRedirectType();

    void isLiked(int isLiked);

    void setLIkeUsersCount(int likeUsersCount);
}

/*
 * One rated item: its title, the current score and a tip. A new item starts at 0.0 with 不满意.
 */
package com.valsaro.minebex.life.module.rating.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class RatingModel extends MineBexBaseModel {
    public String title;
    public float ratingNum;
    public String ratingTip;
    public RatingModel(String title) {
        this.title = title;
        this.ratingNum = 0.0f;
        this.ratingTip = "不满意";
    }
}

package com.valsaro.minebex.oversea.api.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Model that carries one tab title string and nothing beyond what MineBexBaseModel adds.
 */
public class ActionMilkDiaperTabTitle extends MineBexBaseModel {
    public String tab_title;
}

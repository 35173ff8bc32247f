/*
 * Gson-mapped extra data for a trade creation result, held in TradeCreateResult.mExtData. It is
 * mostly prompt text: a title, content, two button titles, name and card fields, and a list of
 * inputs. Unannotated fields use their own snake_case names as JSON keys by default, and only
 * privacyTips is remapped from privacy_tips.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TradeCreateExtModel extends MineBexBaseModel {
    public String info_title;
    public String title;
    public String content;
    public String detail;
    public String cancel_title;
    public String confirm_title;
    public String name;
    public String card_number;
    public String modify_title;
    public String name_title;
    public String card_title;
    public String modify_target;
    public List<String> inputs;
    public String type;

    @SerializedName("privacy_tips")
    public String privacyTips;

    public String warning_message;
}

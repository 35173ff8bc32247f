/*
 * Holds the income block of the home response: a total as an int with its text, several strings
 * and a list of CaptainIncomeDetailsBean rows.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainIncomeInfoBean extends MineBexBaseModel {
    /**
     * An int, unlike saleAward and the detail prices, which are strings; a missing key reads as 0.
     */
    @SerializedName("total_income")//总收益
    public int totalIncome;
    @SerializedName("total_income_desc")
    public String totalIncomeDesc;
    @SerializedName("target")
    public String target;
    @SerializedName("captain_benefit")
    public List<String> captainBenefit;
    @SerializedName("sale_award")
    public String saleAward;
    @SerializedName("sale_award_target")
    public String saleAwardTarget;
    @SerializedName("detail_incomes")
    public List<CaptainIncomeDetailsBean> detailIncomeList;
}

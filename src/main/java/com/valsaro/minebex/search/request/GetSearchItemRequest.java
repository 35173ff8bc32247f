/*
 * Builds the item search request: each setter writes one URL parameter into mUrlParams and returns
 * this, so a query is assembled by chaining calls before sending. List setters join ids with
 * underscores, prices are scaled by 100, and a few setters skip or replace empty input instead of
 * storing it.
 */
package com.valsaro.minebex.search.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.SearchItemList;

import java.util.List;

public class GetSearchItemRequest extends BaseApiRequest<SearchItemList>{


    public GetSearchItemRequest(){
        setApiMethod("minebex.item.search");
        setApiType(0);
    }

    public final GetSearchItemRequest setPage(int page){
        mUrlParams.put("page",page);
        return this;
    }

    public final GetSearchItemRequest setPageSize(int pageSize){
        mUrlParams.put("page_size",pageSize);
        return this;
    }

    public final GetSearchItemRequest setSort(String sort){
        mUrlParams.put("sort",sort);
        return this;
    }

    public final GetSearchItemRequest setFilterSellout(int soldout){
        mUrlParams.put("filter_sellout",soldout);
        return this;
    }

    public final GetSearchItemRequest setKeyword(String keyword){
        mUrlParams.put("keyword",keyword);
        return this;
    }

    public final GetSearchItemRequest setChannelType(String channelType){
        mUrlParams.put("channel_type",channelType);
        return this;
    }

    public final GetSearchItemRequest setOption(String option){
        mUrlParams.put("option",option);
        return this;
    }

    public final GetSearchItemRequest setSource(String source){
        mUrlParams.put("source",source);
        return this;
    }

    /**
     * Joins ids with underscores, so [3, 7, 12] becomes "3_7_12"; a null or empty list is sent as
     * the number 0 instead of an empty string.
     */
    public final GetSearchItemRequest setBrandIds(List<Integer> brandIds){
        String s = "";
        if (brandIds != null && brandIds.size() > 0){
            for (int brandId : brandIds) {
                s += String.valueOf(brandId) + "_";
            }
            // Drops the trailing underscore left by the loop; the list is non-empty here, so the
            // string holds at least one digit and one underscore.
            s = s.substring(0, s.length() - 1);
        }
        mUrlParams.put("brand_ids", s);
        // Overwrites the empty string stored just above, so brand_ids is always present and equals
        // 0 when no ids are given.
        if (brandIds == null || brandIds.size() <= 0) {
            mUrlParams.put("brand_ids", 0);
        }
        return this;
    }

    public final GetSearchItemRequest setTarget(String target){
        mUrlParams.put("target",target);
        return this;
    }

    /**
     * Same format as setBrandIds: [5] becomes "5", [5, 8] becomes "5_8", and null or empty sends
     * 0.
     */
    public final GetSearchItemRequest setCatIds(List<Integer> catIds){
        String s = "";
        if (catIds != null && catIds.size() > 0){
            for (int catId : catIds) {
                s += String.valueOf(catId) + "_";
            }
            s = s.substring(0, s.length() - 1);
        }
        mUrlParams.put("cat_ids", s);
        if (catIds == null || catIds.size() <= 0) {
            mUrlParams.put("cat_ids", 0);
        }
        return this;
    }

    public final GetSearchItemRequest setLimitChannels(String limitChannels){
        mUrlParams.put("limit_channels",limitChannels);
        return this;
    }

    public final GetSearchItemRequest setGenderAge(int genderAge) {
        // Stored as a String, unlike the int setters above, which store the number itself.
        mUrlParams.put("gender_age", String.valueOf(genderAge));
        return this;
    }

    public final GetSearchItemRequest setPropVids(String ids) {
        mUrlParams.put("prop_vids", ids);
        return this;
    }

    /**
     * Same joining as setBrandIds: [1, 4] becomes "1_4", and null or empty sends 0.
     */
    public final GetSearchItemRequest setWelfares(List<Integer> welfares) {
        String mWelfares = "";
        if (welfares != null && welfares.size() > 0) {
            for (int welfareId : welfares) {
                mWelfares += String.valueOf(welfareId) + "_";
            }
            mWelfares = mWelfares.substring(0, mWelfares.length() - 1);
        }
        mUrlParams.put("welfares", mWelfares);
        if (welfares == null || welfares.size() <= 0) {
            mUrlParams.put("welfares", 0);
        }
        return this;
    }

    public final GetSearchItemRequest setIids(String iids) {
        // Null or empty input leaves mUrlParams untouched, so an iids value from an earlier call
        // stays in place.
        if (TextUtils.isEmpty(iids)) {
            return this;
        }
        mUrlParams.put("iids", iids);
        return this;
    }

    public final GetSearchItemRequest setPriceMin(long min) {
        // Multiplies by 100 before storing, so setPriceMin(25) sends 2500; setPriceMax below
        // scales the same way.
        mUrlParams.put("price_min", min * 100);
        return this;
    }
    public final GetSearchItemRequest setPriceMax(long max) {
        mUrlParams.put("price_max", max * 100);
        return this;
    }

    public final GetSearchItemRequest setCloseProfile(int closeProfile){
        mUrlParams.put("close_profile",closeProfile);
        return this;
    }

    public final GetSearchItemRequest setBabyInfo(String babyInfo){
        // Null becomes an empty string, so baby_info is always stored even when no value is given.
        if (babyInfo==null){
            babyInfo = "";
        }
        mUrlParams.put("baby_info",babyInfo);
        return this;
    }

    public final GetSearchItemRequest setExtraData(String extraData){
        // Only a non-empty value is stored; null or empty leaves any earlier extra_data as it was.
        if (!TextUtils.isEmpty(extraData)){
            mUrlParams.put("extra_data", extraData);
        }
        return this;
    }

    public final GetSearchItemRequest setPromotionType(String promotionType){
        mUrlParams.put("promotion_type", promotionType);
        return this;
    }
}

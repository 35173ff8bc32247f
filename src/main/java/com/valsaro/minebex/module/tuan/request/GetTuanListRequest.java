/*
 * Builds the GET request that fetches a page of group-buy items as a TuanList. Each setter stores
 * its value in the inherited mUrlParams map and returns this, so calls can be chained. getRestUrl
 * then reads that map to build a path-style URL, either from a format template the caller supplies
 * or from a fixed pattern under REST_HOST_TUAN. Neither constructor seeds time_slot_id, so
 * setTimeSlotId fills the last segment of the fixed pattern.
 */
package com.valsaro.minebex.module.tuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.tuan.model.TuanList;

public class GetTuanListRequest extends BaseApiRequest<TuanList> {

	private String urlTemplate;
	private boolean filterSellout = false;

    public void setFilterSellout(boolean filterSellout) {
        this.filterSellout = filterSellout;
    }

	/**
	 * Sets the defaults for the fixed URL pattern: page 1, ten items per page, sort new,
	 * filter_sellout 0 and tuan_id "0".
	 */
	public GetTuanListRequest() {
		// API method
		setApiMethod("minebex.tuan.get");
		setTarget(TuanList.class);
		setApiType(1);
		setSupportCache(false);
		setRequestType(RequestType.GET);
		setPage(1);
		setPageSize(10);
		setSort("new");
        //?filter_sellout=0
        setSelloutFilter(0);
		setTuanId("0");
	}

	/**
	 * Seeds only page and page_size, because those are the only values the template's format
	 * receives; sort, tuan_id and filter_sellout stay unset.
	 */
	public GetTuanListRequest(String urlTemplate) {
		// API method
		setApiMethod("minebex.tuan.get");
		setTarget(TuanList.class);
		setApiType(1);
		setSupportCache(false);
		setRequestType(RequestType.GET);
		setPage(1);
		setPageSize(10);

		this.urlTemplate = urlTemplate;
	}

    @Override
    protected String getRestUrl() {
		String url;

		// A non-empty template takes precedence, and a null or empty one falls back to the fixed
		// pattern.
		if (!TextUtils.isEmpty(urlTemplate)) {
            /* gender_age 转化成 字段*/
            if (urlTemplate.contains("gender_age")){
                // Swaps the literal text gender_age for the value from setGenderAge, or for an
                // empty string when none was set. The result is written back into urlTemplate, so
                // later calls find nothing left to replace.
                urlTemplate = urlTemplate.replace("gender_age", mUrlParams.get("gender_age") == null ? "" : mUrlParams.get("gender_age").toString());
            }
			// The template is a format string that receives page and then page_size; for example,
			// "...%d-%d.html" with page 2 and page size 10 gives "...2-10.html".
			url = String.format(urlTemplate, mUrlParams.get("page"), mUrlParams.get("page_size"));
		}else {
			// Example: page 1, page size 10, cat "3", tuan_id "0" and time slot 5 give
			// REST_HOST_TUAN plus "/cat/1-10-3-0-5.html". A missing cat or tuan_id leaves its
			// segment empty.
			url = String.format("%s/cat/%d-%d-%s-%s-%d.html", REST_HOST_TUAN,
					mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("cat") == null ? "" : mUrlParams.get("cat"),
					mUrlParams.get("tuan_id") == null ? "" : mUrlParams.get("tuan_id"), mUrlParams.get("time_slot_id"));
		}

		return url;
    }

	public GetTuanListRequest setCat(String cat) {
		// Used only as the third segment of the fixed pattern; the template path ignores it.
		mUrlParams.put("cat", cat);
		return this;
	}

	public GetTuanListRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}

	public GetTuanListRequest setPageSize(int pageSize) {
		mUrlParams.put("page_size", pageSize);
		return this;
	}

	/**
	 * 设置排序
	 *
	 * @param sort
	 *            new:按开始时间倒序排列.range:按开始时间正序排列,popular:店铺列表,按热销排列.
	 */
	public GetTuanListRequest setSort(String sort) {
		mUrlParams.put("sort", sort);
		return this;
	}

	/**
     * 设置筛选售罄
     */
    public GetTuanListRequest setSelloutFilter(int selloutFilter) {
        mUrlParams.put("filter_sellout", selloutFilter);
        return this;
    }

    /**
	 * 设置 tuan_id
	 */
	public GetTuanListRequest setTuanId(String tuanId) {
		// Stored as a string and placed in the fourth segment of the fixed pattern.
		mUrlParams.put("tuan_id", tuanId);
		return this;
	}
	
	  /**
     * 过滤开始时间
     */
    public GetTuanListRequest setBegin(int begin) {
        mUrlParams.put("begin", begin);
        return this;
    }

    /**
     * 过滤结束时间
     */
    public GetTuanListRequest setEnd(int end) {
        mUrlParams.put("end", end);
        return this;
    }

    public GetTuanListRequest setTimeSlotId(int timeSlotId){
		// Formatted with %d as the last segment of the fixed pattern.
		mUrlParams.put("time_slot_id", timeSlotId);
		return this;
	}

	//性别 年龄段
	public GetTuanListRequest setGenderAge(int age){
		// Read only on the template path, where it replaces the text gender_age.
		mUrlParams.put("gender_age", age);
		return this;
	}

}

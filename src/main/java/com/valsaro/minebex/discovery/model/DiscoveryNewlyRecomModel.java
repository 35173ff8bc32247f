/*
 * Maps the new-arrivals response: one page of mixed entries exposed through ListModel, plus header
 * data. The header data covers the top logo, the counts, the time slots with the current slot and
 * its index, the top block info, the seckill product lists and the tracking strings.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.discovery.newlyheader.SeckillProductListModel;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * @Des 上新推荐列表。
 */
public class DiscoveryNewlyRecomModel extends MineBexBaseModel implements ListModel<DiscoveryNewlyProductModel> {
    /**
     * Gson skips static fields by default, so parsing never fills this field. It is shared by
     * every instance and keeps its value across responses until code assigns it.
     */
    public static long mGmtNow;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("page")
    public int mPage;// 页码

    @SerializedName("count")
    public int mCount;// 商品数量

    @SerializedName("discovery_home_logo")
    public String mDiscoveryHomeLogo;// 发现首页顶部banner图

    @SerializedName("newly_count")
    public int mNewlyCount;// 上新数量

    /**
     * Each element is read as a Long, for example [10, 14, 20]. In a consistent response,
     * mCurrentTimeSlot 14 pairs with mCurrentTimeIndex 1.
     */
    @SerializedName("time_slots")
    public List<Long> mTimeSlots;// 上新时间点。例[10, 14, 20]，表示10：00、14：00、20点，若为空，则表示不分段

    @SerializedName("today_newly_count")
    public int mTodayNewlyCount;// 今日上新数量

    @SerializedName("today_recom_title")
    public String mTodayRecomTitle;// 今日上新推荐标题

    @SerializedName("page_size")
    public int mPageSize;// 每页商品数量

    @SerializedName("newly_recommend_products")
    public List<DiscoveryNewlyProductModel> mNewlyRecommedProducts;// 今日上新推荐商品列表。

    @SerializedName("current_time_slot")
    public long mCurrentTimeSlot;// 上新的当前时间点

    @SerializedName("current_time_index")
    public int mCurrentTimeIndex;// 上新的当前时间点下标

    /**
     * The elements are typed Object, so Gson turns each JSON object into a generic map rather than
     * a model class, and code reading them must convert them itself.
     */
    @SerializedName("top_block_infos")
    public List<Object> mTopBlockInfos;// 顶部广告位

    @SerializedName("top_desc")
    public String mTopDesc;// 顶部广告位文字

    @SerializedName("top_desc_icon")
    public String mTopIcon;// 顶部广告位icon

    @SerializedName("update_count_desc")
    public String mUpdateCountDesc;// 更新商品个数及时间

    @SerializedName("top_time_desc")
    public String mTopTimeDesc;// 显示正在上新的时间点描述。

    @SerializedName("seckill_product_list")
    public List<SeckillProductListModel> mSeckillProductLists;// 秒杀商品列表。

    @SerializedName("recom_id")
    public String mRecomId = "default";

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    @Override
    public List<DiscoveryNewlyProductModel> getList() {
        return mNewlyRecommedProducts;
    }
}

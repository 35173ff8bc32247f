/*
 * Holds the travel SKU stocks returned by the server and turns them into a calendar of months for
 * picking a date. getList builds sMonthRange MonthItems starting at the current month and lets
 * each fill its days from the stock list. It passes a selected flag from month to month, so at
 * most one day across all months is preselected.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateResult extends MineBexBaseModel implements ListContainer<MonthItem> {
    @SerializedName("start_mouth")
    public int mStartMouth;

    /**
     * When this list is null, getList still builds the months, but with no stock days.
     */
    @SerializedName("travel_sku_stocks")
    private List<SkuStock> mDateItemList;

    /**
     * Number of months getList builds. It is public and static, so changing it affects every
     * instance.
     */
    public static int sMonthRange = 3;

    @Override
    public List<MonthItem> getList() {
        List<MonthItem> result = new ArrayList<>();
        Calendar monthCalendar = Calendar.getInstance();

        boolean selected = false;
        // With 3, this gives the current month and the next two. Calendar.add rolls December over
        // to January of the next year.
        for (int i = 0; i < sMonthRange; i++) {
            MonthItem monthItem = new MonthItem(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH) + 1);
            if (mDateItemList != null) {
                selected = monthItem.fillSkuAndHandleSelectedDay(mDateItemList, selected);
            }
            result.add(monthItem);
            monthCalendar.add(Calendar.MONTH, 1);
        }
        return result;
    }

    /**
     * One bookable date from travel_sku_stocks. gmtBegin is in seconds, since MonthItem multiplies
     * it by 1000.
     */
    public class SkuStock{

        @SerializedName("gmt_begin")
        @Expose()
        public long gmtBegin;

        @SerializedName("price")
        @Expose()
        public int price;

        @SerializedName("origin_price")
        @Expose()
        public int originPrice;

        @SerializedName("sku_id")
        @Expose()
        public int skuId;

        @SerializedName("stock")
        @Expose()
        public int stock;
    }
}

/*
 * Response model for a travel order. On top of CommonData it carries the order type, ticket dates,
 * travellers, promotion tip, ticket title and time, prices and package details. Ticket dates sit
 * one level down, under ticket_infos.ticket_dates.
 */
package com.valsaro.minebex.family.order.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class TradeTravelInfo extends CommonData {

    @SerializedName("type")
    public String mType;

    @SerializedName("ticket_infos")
    public TicketInfo mTravelTicketInfo;

    /**
     * The elements are this package's TravellerInfo, with traveller_name, traveller_tel and
     * card_num keys.
     */
    @SerializedName("traveller_infos")
    public List<TravellerInfo> mTravellerInfos;

    @SerializedName("promotion_tip")
    public String mPromotionTip;

    @SerializedName("ticket_title")
    public String mTicketTitle;

    @SerializedName("ticket_time")
    public long mTicketTime;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("total_price")
    public int mTotalPrice;

    @SerializedName("package_data")
    public PackageData packageData;

    public static class TicketInfo {
        @SerializedName("ticket_dates")
        public List<TravelTicketDate> ticketDates;
    }

    /**
     * Package details: title, personnel text, service list, description, count, unit and total
     * price, and limit_num.
     */
    public static class PackageData{
        @SerializedName("title")
        public String title;

        @SerializedName("personnel_info")
        public String personnelInfo;

        @SerializedName("travel_service_infos")
        public List<TravelServiceInfo> travelServiceInfos;

        @SerializedName("desc")
        public String desc;

        @SerializedName("num")
        public int num;

        @SerializedName("total_price")
        public int totalPrice;

        @SerializedName("price")
        public int price;

        @SerializedName("limit_num")
        public int limitNum;
    }
}

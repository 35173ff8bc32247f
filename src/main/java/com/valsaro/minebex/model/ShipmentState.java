/*
 * Represents one shipment tracking step with a time in seconds, a description and a status, and
 * formats that time for display. compareTo sorts steps by time in ascending order.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShipmentState extends MineBexBaseModel implements Comparable<ShipmentState> {

    @Expose
    @SerializedName("create")
    public long mTime;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @SerializedName("status")
    public int mStatus;

    /**
     * Compares the values instead of subtracting them, so a large gap between two long times
     * cannot overflow an int result.
     */
    public int compareTo(ShipmentState another) {
        return mTime > another.mTime ? 1 : mTime < another.mTime ? -1 : 0;
    }

    public String getDisplayTime() {
        return getDisplayTime("yyyy年MM月dd日 HH:mm");
    }
    public String getDisplayTimenew() {
        return getDisplayTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Works on the "yyyy-MM-dd HH:mm:ss" text. When the time is neither today nor yesterday, it
     * returns characters 5 to 9, which are the "MM-dd" part. The current time is divided by 1000
     * to match mTime's seconds.
     */
    public String getDisplayDate(){
        String time = getDisplayTimenew();
        try{
            if(TimeUtils.isSameDay(mTime,System.currentTimeMillis()/1000)){
                return AppGlobals.getApplication().getResources().getString(R.string.today);
            }else if(TimeUtils.isYesterday(mTime,System.currentTimeMillis()/1000)) {
                return AppGlobals.getApplication().getResources().getString(R.string.yesterday);
            }else {
                return  time.substring(5,10);
            }
        }catch(StringIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Characters 11 to 15 of the same text are "HH:mm"; a string that is too short is logged and
     * yields "".
     */
    public String getDisplayDTime() {
        try{
            String time = getDisplayTimenew();
            return  time.substring(11,16);
        }catch(StringIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return "";
    }
    public String getDisplayTime(String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // mTime holds seconds, so it is multiplied by 1000 to give the formatter milliseconds.
        return dateFormat.format(mTime * 1000);
    }

}

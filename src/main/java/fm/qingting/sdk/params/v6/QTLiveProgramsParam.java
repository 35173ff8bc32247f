/*
 * Describes the request for a live channel's programme schedule on one or more days. The path
 * takes the channel id and a day string that getDayOfWeekString builds by joining the dayOfWeek
 * list with slashes. toArgs and toString both call that builder, and parseJson hands the response
 * to MediaFormatter as GET_LIVE_PROGRAMS.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QTLiveProgramsParam extends QTBaseParam {
    private String channelId="";
    /**
     * A raw list whose entries are cast to String when joined. It starts empty, and both setters
     * replace the list object itself instead of copying its entries.
     */
    private ArrayList dayOfWeek = new ArrayList();
    public String getmChannelId() {
        return channelId;
    }

    public void setmChannelId(String mChannelId) {
        this.channelId = mChannelId;
    }

    public ArrayList getmDayOfWeek() {
        return dayOfWeek;
    }

    public void setmDayOfWeek(ArrayList mDayOfWeek) {
        this.dayOfWeek = mDayOfWeek;
    }

    /**
     * Alias for getDayOfWeekString.
     */
    public String getmDayOfWeekString() {
        String mDayOfWeekString = getDayOfWeekString();
        return mDayOfWeekString;
    }

    public ArrayList getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(ArrayList dayOfWeekList) {
        this.dayOfWeek = dayOfWeekList;
    }

    /**
     * Takes the first entry, then appends "/" and each later entry, so ["1", "3", "5"] gives
     * "1/3/5" and ["2"] gives "2". An empty list reaches get(0) and throws
     * IndexOutOfBoundsException, which carries into toString and toArgs. A non-String entry throws
     * ClassCastException.
     */
    public String getDayOfWeekString() {
        String dayOfWeekString;

        if(dayOfWeek.size()<=1)   dayOfWeekString = (String)dayOfWeek.get(0);
        else {
            dayOfWeekString = (String)dayOfWeek.get(0);
            for(int i=1;i<dayOfWeek.size();i++) {
                dayOfWeekString += "/"+(String)dayOfWeek.get(i);
            }
        }

        return dayOfWeekString;
    }

    public String getChannelId() { return channelId; }

    public void setChannelId(String channelId) { this.channelId = channelId; }

    public String toString() {
        return "[channelId:"+channelId+",dayOfWeek:"+getDayOfWeekString()+","+super.toString()+"]";
    }

    @Override
    public String getApiPath() {
        return "/media/channellives/%s/programs/day/%s";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{channelId, getDayOfWeekString()};
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_LIVE_PROGRAMS, this, null, json);
    }
}

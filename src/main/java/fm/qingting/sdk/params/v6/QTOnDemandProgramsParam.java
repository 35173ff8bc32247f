/*
 * Describes a paged request for an on-demand channel's programmes. toArgs returns the channel id,
 * current page and page size in the order of the %s, %d, %d placeholders in getApiPath. parseJson
 * hands the response to MediaFormatter as GET_ON_DEMAND_PROGRAMS with null in the id slot.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class QTOnDemandProgramsParam extends QTPagedParam {
    /**
     * Starts empty; both accessor pairs share this field.
     */
    private String channelId="";

    public String getmChannelId() {
        return channelId;
    }

    public void setmChannelId(String mChannelId) {
        this.channelId = mChannelId;
    }

    public String getChannelId() { return channelId; }

    public void setChannelId(String channelId) { this.channelId = channelId; }

    public String toString() {
        return "[channelId:"+channelId+","+super.toString()+"]";
    }

    @Override
    public String getApiPath() {
        return "/media/channelondemands/%s/programs/curpage/%d/pagesize/%d";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{channelId, getCurrentPage(), getPageSize()};
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_ON_DEMAND_PROGRAMS, this, null, json);
    }
}

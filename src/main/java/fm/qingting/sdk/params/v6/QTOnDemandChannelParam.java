/*
 * Describes the detail request for one on-demand channel. toArgs supplies the channel id for the
 * single %s in getApiPath, and parseJson hands the response to MediaFormatter as
 * GET_ON_DEMAND_CHANNEL_DETAIL with null in the id slot.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class QTOnDemandChannelParam extends QTBaseParam {
    /**
     * Empty by default; the m-prefixed and plain accessor pairs both read and write it.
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
        return "/media/channelondemands/%s";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{channelId};
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_ON_DEMAND_CHANNEL_DETAIL, this, null, json);
    }
}

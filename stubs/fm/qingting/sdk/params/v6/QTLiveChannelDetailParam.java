/*
 * Stand-in for the audio SDK's live channel detail request (not among the embedded SDK sources), written
 * from its callers (the search hits' generateParam): the detail of one id, read from the reply's
 * "data" object.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.LiveChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QTLiveChannelDetailParam extends QTBaseParam<LiveChannelInfo> {

    private int channelId;

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getApiPath() {
        return "/media/channellives/%d";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{channelId};
    }

    @Override
    public LiveChannelInfo parseJson(JSONObject json) throws JSONException {
        LiveChannelInfo info = new LiveChannelInfo();
        info.fromJson(json.getJSONObject("data"));
        return info;
    }
}

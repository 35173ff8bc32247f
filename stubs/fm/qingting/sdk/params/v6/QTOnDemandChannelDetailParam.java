/*
 * Stand-in for the audio SDK's on-demand channel detail request (not among the embedded SDK sources), written
 * from its callers (the search hits' generateParam): the detail of one id, read from the reply's
 * "data" object.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QTOnDemandChannelDetailParam extends QTBaseParam<OnDemandChannelInfo> {

    private String channelId;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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
    public OnDemandChannelInfo parseJson(JSONObject json) throws JSONException {
        OnDemandChannelInfo info = new OnDemandChannelInfo();
        info.fromJson(json.getJSONObject("data"));
        return info;
    }
}

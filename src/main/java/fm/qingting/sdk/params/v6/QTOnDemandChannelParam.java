package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;

/**
 * Channel id defaults to an empty string; the m-prefixed and plain accessors share one field.
 */
public class QTOnDemandChannelParam extends QTBaseParam {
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

}

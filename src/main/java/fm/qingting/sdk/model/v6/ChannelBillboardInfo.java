/*
 * Holds one billboard entry parsed from JSON: an id, a subtitle, an update time and the live
 * channel described by its nested detail object, which is parsed into a LiveChannelInfo.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelBillboardInfo extends BaseInfo {
    public LiveChannelInfo getLiveChannelInfo() {
        return liveChannelInfo;
    }

    public int getBillboardId() {
        return billboardId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    private LiveChannelInfo liveChannelInfo;

    private int billboardId;

    private String subTitle;

    public void setLiveChannelInfo(LiveChannelInfo liveChannelInfo) {
        this.liveChannelInfo = liveChannelInfo;
    }

    public void setBillboardId(int billboardId) {
        this.billboardId = billboardId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        // The id, update_time, sub_title and detail keys are all required; a missing or mistyped
        // one throws JSONException, and the fields set before it keep their new values.
        setBillboardId(json.getInt("id"));
        setUpdateTime(json.getString("update_time"));
        setSubTitle(json.getString("sub_title"));
        json.getJSONObject("detail");
        JSONObject detailJsonObject = json.getJSONObject("detail");
        // Each parse builds a new LiveChannelInfo, so a repeated call replaces the channel rather
        // than merging into the old one.
        liveChannelInfo = new LiveChannelInfo();
        liveChannelInfo.fromJson(detailJsonObject);
    }

    @Override
    public String toString() {
        return "ChannelBillboardInfo{" +
                "billboardId=" + billboardId +
                ", subTitle='" + subTitle + '\'' +
                ", liveChannelInfo=" + liveChannelInfo +
                '}';
    }
}

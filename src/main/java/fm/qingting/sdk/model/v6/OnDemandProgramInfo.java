/*
 * On-demand program model. fromJson rejects temporary programs, reads description, duration and
 * chat group id, and fills a MediaInfo of bitrate paths when mediainfo is present. getPlayPath
 * picks the stored path nearest the requested bitrate and passes it to PlayUrlManager, and
 * getPlayUrl adds the scheme and the on-demand domain in front.
 */
package fm.qingting.sdk.model.v6;

import android.content.Context;

import fm.qingting.PlayUrlManager;
import fm.qingting.sdk.Bitrate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to store information of on demand program.
 *
 */
public class OnDemandProgramInfo extends ProgramInfo {

    private MediaInfo mediaInfo = new MediaInfo();

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        // Checking the program type.
        setProgramType(json.getString("type"));
        // The type is stored before the check, so a rejected object still carries it, along with
        // whatever the parent parse set. The comparison ignores case.
        if (getProgramType().equalsIgnoreCase("program_temp")) {
            throw new JSONException("Invalid program type.");
        }
        setDescription(json.getString("description"));
        // description, duration and chatgroup_id are required here and throw JSONException when
        // missing.
        setDuration(json.getDouble("duration"));
        setChatGroupId(json.getLong("chatgroup_id"));

        // Media information (optional)
        JSONObject mediainfo = json.optJSONObject("mediainfo");
        // Without mediainfo, the MediaInfo stays as constructed and holds only the paths set
        // through the set...BRPath methods.
        if (null != mediainfo) {
            mediaInfo.fromJson(mediainfo);
        }
    }

    @Override
    public String getPlayPath(Context context, Bitrate bitrate) {
        String bitratePath = mediaInfo.getBitratePath(bitrate.getValue());
        return PlayUrlManager.getInstance().getOnDemandPath(context, bitratePath);
    }

    /** A program is downloaded from where it plays. */
    public String getDownloadUrl(Context context, int bitrate) {
        // Resolves to the inherited int overload, which maps the kbps value to the nearest Bitrate
        // before building the URL.
        return getPlayUrl(context, bitrate);
    }

    public String getPlayUrl(Context context, Bitrate bitrate) {
        return "http://"
                + PlayUrlManager.getInstance().getOnDemandDomain() + getPlayPath(context, bitrate);
    }

    /**
     * 设置节目高码率地址
     * 
     * @param path
     */
    public void setHighBRPath(String path) {
        // Writes to the same map that fromJson fills, keyed by the Bitrate's value, so getPlayPath
        // can find the path.
        mediaInfo.putBitratePath(Bitrate.HIGH, path);
    }

    /**
     * 设置节目低码率地址
     * 
     * @param path
     */
    public void setLowBRPath(String path) {
        mediaInfo.putBitratePath(Bitrate.LOW, path);
    }

    /**
     * 设置节目中码率地址
     * 
     * @param path
     */
    public void setMidBRPath(String path) {
        mediaInfo.putBitratePath(Bitrate.MEDIUM, path);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("OnDemandProgramInfo{");
        builder.append("mediaInfo=");
        builder.append(mediaInfo);
        builder.append("}");
        return builder.toString();
    }
}

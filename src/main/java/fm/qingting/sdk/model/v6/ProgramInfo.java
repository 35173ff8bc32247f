package fm.qingting.sdk.model.v6;

import android.content.Context;
import android.text.TextUtils;

import fm.qingting.sdk.Bitrate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define some program information base meta data.
 * 
 */
public abstract class ProgramInfo extends BaseInfo {

    /**
     * Unknown play url.
     */
    public static final String NO_PLAY_URL = "NO_PLAY_URL";
    /**
     * Methods return NO_PLAY_URL instead of a path when nothing can be played, so callers must
     * compare against it rather than open it. thumbs stays null until fromJson sees a "thumbs"
     * object.
     */
    private ThumbInfo thumbs;

    private String description;

    private long chatGroupId;

    private double duration;

    private int programId;

    private int channelId;

    private int categoryId;

    private String programType;

    private String displayName;
    /**
     * display avatar of this program
     * 节目展示图片
     */
    private String displayAvatarUrl;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Only the optional "thumbs" key is read here. Subclasses parse ids, type and times
        // themselves.
        super.fromJson(jsonObject);
        JSONObject thumbJsonObject = jsonObject.optJSONObject("thumbs");
        if (thumbJsonObject != null) {
            thumbs = new ThumbInfo();
            thumbs.fromJson(thumbJsonObject);
        }
    }

    /**
     * Get category id in String format.
     *
     * @return
     */
    public String getCategoryId() {
        // Ids are stored as ints. No fromJson shown here sets categoryId, so it stays 0 until a
        // setter runs.
        return String.valueOf(categoryId);
    }

    /**
     * Get category id in int format.
     *
     * @return
     */
    public int getCategoryIdInt() {
        return categoryId;
    }

    /**
     * Get channel id in string format.
     *
     * @return
     */
    public String getChannelId() {
        return String.valueOf(channelId);
    }

    /**
     * Get channel id in int format.
     *
     * @return
     */
    public int getChannelIdInt() {
        return channelId;
    }

    /**
     * Get chat group id.
     *
     * @return
     */
    public long getChatGroupId() {
        return chatGroupId;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * get program display avatar
     * 获取节目展示图片
     * @return
     */
    public String getDisplayAvatarUrl() {
        return displayAvatarUrl;
    }

    /**
     * Get display name for the program.
     *
     * @return
     */
    public String getDisplayName() {
        // Falls back to getTitle when the display name is null, empty or whitespace only, so "  "
        // counts as missing.
        if (displayName == null || TextUtils.isEmpty(displayName.trim())) {
            return getTitle();
        }

        return displayName;
    }

    /**
     * Get the duration.
     *
     * @return
     */
    public double getDuration() {
        return duration;
    }

    /**
     * @return the largeThumb
     */
    public String getLargeThumb() {
        // Throws NullPointerException when no thumbs were parsed. The same applies to the other
        // thumb getters.
        return thumbs.getLargeThumb();
    }

    /**
     * @return the mediumThumb
     */
    public String getMediumThumb() {
        return thumbs.getMediumThumb();
    }

    /**
     * Get the play url.
     *
     * @param context
     * @param bitrate
     * @return
     */
    public abstract String getPlayPath(Context context, Bitrate bitrate);

    /** The older player's form: the on-demand domain and the path at the bitrate nearest the kbps given. */
    public String getPlayUrl(Context context, int bitrate) {
        return "http://" + fm.qingting.PlayUrlManager.getInstance().getOnDemandDomain()
                + getPlayPath(context, Bitrate.nearest(bitrate));
    }

    /**
     * Get the program id in String format.
     *
     * @return
     */
    public String getProgramId() {
        return String.valueOf(programId);
    }

    /**
     * Get the program id in int format.
     *
     * @return
     */
    public int getProgramIdInt() {
        return programId;
    }

    /**
     * Get the program type.
     *
     * @return
     */
    public String getProgramType() {
        return programType;
    }

    /**
     * @return the smallThumb
     */
    public String getSmallThumb() {
        return thumbs.getSmallThumb();
    }

    /**
     * Set category id.
     *
     * @param categoryId
     *            the categoryId to set
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Set category id. category id in string format.
     *
     * @param categoryId
     *            the categoryId to set
     */
    public void setCategoryId(String categoryId) {
        // Integer.parseInt throws NumberFormatException on null, empty or non-numeric text. The
        // other String setters behave the same way.
        this.categoryId = Integer.parseInt(categoryId);
    }

    /**
     * Set channel id in int format.
     *
     * @param channelId
     *            the channelId to set
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Set channel id.
     *
     * @param channelId
     *            the channelId to set
     */
    public void setChannelId(String channelId) {
        this.channelId = Integer.parseInt(channelId);
    }

    /**
     * Set chat group id.
     *
     * @param chatGroupId
     *            the chatGroupId to set
     */
    public void setChatGroupId(long chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    /**
     * Set the description.
     *
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * set display avatar url
     * 设置展示图片
     * @param displayAvatarUrl
     */
    public void setDisplayAvatarUrl(String displayAvatarUrl) {
        this.displayAvatarUrl = displayAvatarUrl;
    }

    /**
     * Set display name for this program.
     *
     * @param displayName
     */
    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Set duration.
     *
     * @param duration
     *            the duration to set
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Set program id.
     *
     * @param programId
     *            the programId to set
     */
    public void setProgramId(int programId) {
        this.programId = programId;
    }

    /**
     * Set program id.
     *
     * @param programId
     *            the programId to set
     */
    public void setProgramId(String programId) {
        this.programId = Integer.parseInt(programId);
    }

    /**
     * Set program type.
     *
     * @param programType
     *            the programType to set
     */
    public void setProgramType(String programType) {
        this.programType = programType;
    }
}

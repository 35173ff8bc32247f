/*
 * Shared base for channel models. fromJson reads the description, chat group id, thumbnails and
 * category id, and the getters expose them; the thumbnail getters pass through to the parsed
 * ThumbInfo. Subclasses call this fromJson through super before reading their own keys, and they
 * can overwrite these values afterwards. The m-prefixed accessors and getAttrs are aliases over
 * the same fields.
 */
package fm.qingting.sdk.model.v6;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define some channel information base meta data.
 *
 */
public abstract class ChannelInfo extends BaseInfo {
    private String description;
    private int chatGroupId;

    private int categoryId;
    /**
     * fromJson does not fill this; only setCategoryAttributes stores it, and both
     * getCategoryAttributes and getAttrs read it.
     */
    private String categoryAttributes;
    private ThumbInfo thumbInfo;

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        super.fromJson(jsonObject);

        setDescription(jsonObject.getString("description"));
        setChatGroupId(jsonObject.getInt("chatgroup_id"));

        // thumbInfo is assigned only here, so the thumbnail getters need fromJson to have reached
        // this line first. A missing thumbs key throws JSONException after an empty ThumbInfo has
        // already been assigned.
        thumbInfo = new ThumbInfo();
        thumbInfo.fromJson(jsonObject.getJSONObject("thumbs"));
        // category_id is read last and is required, so a missing key fails after every other field
        // here has been set.
        setCategoryId(jsonObject.getInt("category_id"));
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null description is stored as an empty string.
     *
     * @param description
     */
    public final void setDescription(String description) {
        this.description = null == description ? "" : description;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryAttributes(String categoryAttributes) {
        this.categoryAttributes = categoryAttributes;
    }

    public int getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(int chatGroupId) {
        this.chatGroupId = chatGroupId;
    }


    /**
     * @return the largeThumb
     */
    public String getLargeThumb() {
        return thumbInfo.getLargeThumb();
    }

    /**
     * @return the mediumThumb
     */
    public String getMediumThumb() {
        return thumbInfo.getMediumThumb();
    }

    /**
     * @return the smallThumb
     */
    public String getSmallThumb() {
        return thumbInfo.getSmallThumb();
    }

    public Map<String, String> getThumbs(){
        return thumbInfo.toMap();
    }

    public int getmCategoryId() {
        return getCategoryId();
    }

    public void setmCategoryId(int categoryId) {
        setCategoryId(categoryId);
    }

    public String getCategoryAttributes() {
        return categoryAttributes;
    }

    public Map<String, String> getmThumbs() {
        return getThumbs();
    }
    public String getAttrs() {
        return categoryAttributes;
    }
}

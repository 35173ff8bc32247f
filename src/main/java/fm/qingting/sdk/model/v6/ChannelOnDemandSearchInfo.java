/*
 * Search result for an on-demand channel. After SearchInfo's parsing it reads keywords, update
 * time and description, and generateParam turns its id into a QTOnDemandChannelDetailParam for
 * fetching the full channel. The m-prefixed accessors share fields with the plain ones, and the
 * category-id pair exchanges the inherited int id as text.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTOnDemandChannelDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelOnDemandSearchInfo extends SearchInfo {

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        super.fromJson(jsonObject);

        // The keys are optional and default to empty strings; the update-time key here is spelled
        // updatetime, without an underscore.
        this.setKeyWords(jsonObject.optString("keywords"));
        this.setUpdateTime(jsonObject.optString("updatetime"));
        this.setDescription(jsonObject.optString("description"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public QTOnDemandChannelDetailParam generateParam() {
        QTOnDemandChannelDetailParam param = new QTOnDemandChannelDetailParam();
        // This param takes the channel id as a string, so the numeric id is converted with
        // String.valueOf.
        param.setChannelId(String.valueOf(getId()));
        return param;
    }

    private String updateTime;

    private String description;

    private String keyWords;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * 返回电台更新时间
     * @return
     */
    public String getmUpdateTime() {
        return updateTime;
    }

    /**
     * 设置电台更新时间
     * @param updateTime
     */
    public void setmUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 获取电台描述
     * @return
     */
    public String getmDescription() {
        return description;
    }

    /**
     * 设置电台描述
     * @param description
     */
    public void setmDescription(String description) {
        this.description = description;
    }

    /**
     * 获取电台关键字
     * @return
     */
    public String getmKeyWords() {
        return keyWords;
    }

    /**
     * 设置电台关键字
     * @param keyWords
     */
    public void setmKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * Round-trips with setmCategoryId: an id of 12 is returned as "12" and parsed back to 12.
     */
    public String getmCategoryId() {
        return String.valueOf(getCategoryId());
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, and the stored
     * id is then left unchanged.
     */
    public void setmCategoryId(String categoryId) {
        setCategoryId(Integer.parseInt(categoryId));
    }
}

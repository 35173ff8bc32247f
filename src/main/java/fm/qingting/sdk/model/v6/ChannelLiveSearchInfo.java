/*
 * Search result for a live channel. On top of the fields SearchInfo parses, it reads frequency
 * text, audience count and keywords. It can turn itself into a QTLiveChannelDetailParam that
 * requests the channel's full detail by its id. Each m-prefixed accessor reads or writes the same
 * field as its plain counterpart.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTLiveChannelDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelLiveSearchInfo extends SearchInfo {

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        super.fromJson(jsonObject);
        
        // All three keys are optional. optString yields an empty string and optInt yields 0 when a
        // key is missing, so absent data never throws here.
        this.setFreqs(jsonObject.optString("freqs"));
        this.setAudienceCount(jsonObject.optInt("audience_count"));
        this.setKeyWords(jsonObject.optString("keywords"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public QTLiveChannelDetailParam generateParam() {
        // A new param is built on each call and carries only the channel id; nothing else from
        // this result is passed on.
        QTLiveChannelDetailParam param = new QTLiveChannelDetailParam();
        param.setChannelId(getId());
        return param;
    }

    /**
     * Kept as the text received, whereas LiveChannelInfo stores a rounded integer frequency.
     */
    private String freqs;
    
    private int audienceCount;
    
    private String keyWords;
    
    public String getFreqs() {
        return freqs;
    }
    
    public void setFreqs(String freqs) {
        this.freqs = freqs;
    }
    
    public int getAudienceCount() {
        return audienceCount;
    }
    
    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }
    
    public String getKeyWords() {
        return keyWords;
    }
    
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    /**
     * 获取电台频率
     * @return
     */
    public String getmFreqs() {
        return freqs;
    }

    /**
     * 设置电台频率
     * @param freqs
     */
    public void setmFreqs(String freqs) {
        this.freqs = freqs;
    }

    /**
     * 获取电台收听人数
     * @return
     */
    public int getmAudienceCount() {
        return audienceCount;
    }

    /**
     * 设置电台收听人数
     * @param audienceCount
     */
    public void setmAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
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
     * Delegates to the inherited category id, so both names always read and write the same value.
     */
    public int getmCategoryId() {
        return getCategoryId();
    }

    public void setmCategoryId(int categoryId) {
        setCategoryId(categoryId);
    }

}

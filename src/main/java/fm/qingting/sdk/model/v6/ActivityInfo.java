/*
 * Activity entry built on BaseInfo. fromJson fills the thumbnail, link, description and network
 * after the base fields. For ContentInterface, the display name comes from the title and the
 * avatar from the thumbnail, while the category and parent type are null.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动栏目
 */
public class ActivityInfo extends BaseInfo implements ContentInterface
{
    private String network;
    private String url;
    private String description;
    private String thumb;

    public ActivityInfo()
    {
        // These defaults hold until fromJson or a setter replaces them. The expiry is one day
        // ahead: 24*60*60*1000 = 86,400,000 ms, which fits in an int before it is added to the
        // long time.
        setTitle("暂无活动介绍");
        setExpiredTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException
    {
        super.fromJson(json);
        // thumb is required and throws JSONException when it is absent. The other three use
        // optString, which gives an empty string for a missing key.
        thumb = json.getString("thumb");
        url = json.optString("url");
        description = json.optString("description");
        network = json.optString("network");
    }

    @Override
    public String getCategoryId()
    {
        return null;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public String getDisplayAvatarUrl()
    {
        return thumb;
    }

    @Override
    public String getDisplayName()
    {
        return getTitle();
    }

    public String getNetwork()
    {
        return network;
    }

    public String getThumb()
    {
        return thumb;
    }

    @Override
    public String getUplevelType()
    {
        return null;
    }

    public String getUrl()
    {
        return url;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setNetwork(String network)
    {
        this.network = network;
    }

    public void setThumb(String thumb)
    {
        this.thumb = thumb;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}

/*
 * Describes a paged request for a category's channels filtered by one attribute. The template's
 * two %s take the category id and attribute, and its two %d take the current page and page size,
 * in the order toArgs returns them. parseJson gives the response to MediaFormatter as
 * GET_FILTERED_CHANNELS with the category id.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTPagedParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class QTFilteredChannelsParam extends QTPagedParam {
    private String categoryId="";
    /**
     * Both fields start empty, and the m-prefixed and plain accessors read and write the same two
     * fields.
     */
    private String attribute="";

    public String getmCategoryId() {
        return categoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.categoryId = mCategoryId;
    }

    public String getmAttribute() {
        return attribute;
    }

    public void setmAttribute(String mAttribute) {
        this.attribute = mAttribute;
    }

    public String getAttribute() { return this.attribute;}
    public void setAttribute(String attr) {this.attribute = attr;}
    public String getCategoryId() { return this.categoryId;}
    public void setCategoryId(String categoryId) {this.categoryId = categoryId;}

    public String toString() {
        String str = "[categoryId:"+categoryId + ", attribute"+attribute+","+super.toString()+"]";
        return str;
    }

    @Override
    public String getApiPath() {
        return "/media/categories/%s/channels/order/0/attr/%s/curpage/%d/pagesize/%d";
    }

    @Override
    public Object[] toArgs() {
        // Order must match the template: category id, attribute, page, size. For example, "5",
        // "a1", 2, 30 fill it as
        // /media/categories/5/channels/order/0/attr/a1/curpage/2/pagesize/30.
        return new Object[]{categoryId, attribute, getCurrentPage(), getPageSize()};
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_FILTERED_CHANNELS, this, categoryId, json);
    }
}

/*
 * Describes the request for one category's attributes. toArgs supplies the category id for the
 * single %s in getApiPath, and parseJson passes the response and that id to MediaFormatter as
 * GET_CATEGORY_ATTR.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.openapi.v6.MediaFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class QTCategoryAttrParam extends QTBaseParam {
    /**
     * Empty string until set; getmCategoryId/setmCategoryId and getCategoryId/setCategoryId all
     * share this field.
     */
    private String categoryId="";

    public String getmCategoryId() {
        return categoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.categoryId = mCategoryId;
    }

    public String getCategoryId() { return categoryId; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public String toString() {
        return "[categoryId:"+categoryId+","+super.toString()+"]";
    }

    @Override
    public String getApiPath() {
        return "/media/categories/%s/attributes";
    }

    @Override
    public Object[] toArgs() {
        return new Object[]{categoryId};
    }

    @Override
    public Object parseJson(JSONObject json) throws JSONException {
        return MediaFormatter.parse(QTRequest.RequestType.GET_CATEGORY_ATTR, this, categoryId, json);
    }
}

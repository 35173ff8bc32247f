/*
 * Holds a category id and an attribute string for filtering channels; it adds no request path,
 * argument list or JSON parsing of its own, and toString is its only override.
 */
package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;

public class QTFilteredChannelParam extends QTBaseParam {
    /**
     * Unlike the sibling params, both fields start as null, so toString prints null until they are
     * set.
     */
    private String mAttr;
    private String mCategoryId;

    public String getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getCategoryAttributes() { return mAttr;}

    public void setCategoryAttributes(String categoryAttributes) { this.mAttr = categoryAttributes;}


    public String toString() {
        String str = "["+"categoryId:"+mCategoryId + "mAttr:"+mAttr+","+super.toString()+"]";
        return str;
    }

}

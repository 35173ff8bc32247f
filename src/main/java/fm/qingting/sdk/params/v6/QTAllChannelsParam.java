package fm.qingting.sdk.params.v6;

import fm.qingting.common.QTBaseParam;

/**
 * Category id defaults to an empty string; both accessor pairs below read and write this one
 * field.
 */
public class QTAllChannelsParam extends QTBaseParam {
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

}

/*
 * Parses a category together with its attribute values. fromJson creates a new attrList, sets type
 * "category_attr", reads the category id and name, then turns each element of the required
 * "values" array into an AttributeInfo through addAttr. addAttr needs attrList, which only
 * fromJson creates, so it must not be called on a fresh instance. The m-prefixed accessors read
 * and write the same categoryName field.
 */
package fm.qingting.sdk.model.v6;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAttrInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;
    private ArrayList attrList;
    private int categoryId;
    private String categoryName;

    public CategoryAttrInfo() {
        super();
    }

    public void addAttr(String attrId, String attrName, int attrSequence) {
        AttributeInfo attrInfo = new AttributeInfo();
        attrInfo.setAttrId(attrId);
        attrInfo.setAttrName(attrName);
        attrInfo.setAttrSequence(attrSequence);
        this.attrList.add(attrInfo);
    }

    @Override
    public void fromJson(JSONObject jobj) throws JSONException {
        super.fromJson(jobj);
        // Replaced on every parse, so calling fromJson again drops the earlier attributes rather
        // than appending to them.
        this.attrList = new ArrayList();
        super.setType("category_attr");
        this.categoryId = jobj.getInt("id");
        this.categoryName = jobj.getString("name");
        JSONArray jsonArray = jobj.getJSONArray("values");
        int i = 0;
        for (int count = jsonArray.length(); i < count; ++i) {
            JSONObject jobject = jsonArray.getJSONObject(i);
            // Each value's id is read as a string, unlike the category id, which is read as an
            // int. A missing id, name or sequence aborts the parse with JSONException.
            this.addAttr(jobject.getString("id"), jobject.getString("name"), jobject.getInt("sequence"));
        }
    }

    public ArrayList getAttrList() {
        return this.attrList;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getUplevelType() {
        return null;
    }

    public String getmCategoryName() {
        return this.categoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setmCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}

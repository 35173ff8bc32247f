/*
 * Holds one category entry parsed from a JSON object. fromJson lets BaseInfo take the id and name,
 * tags the object with type "categories", then copies id, name, sequence, section_id and type into
 * the category fields. Each of those reads is required, so a missing key raises JSONException.
 * getUplevelListIdentity builds a list key from the parent identity and the type.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoriesInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;
    private int categoryId;
    private String categoryName;
    private int categorySectionId;
    private int categorySequence;
    private String categoryType;

    public AllCategoriesInfo() {
    }

    @Override
    public void fromJson(JSONObject jobj) throws JSONException {
        // Must run first: it fills id and name, and the setType call right after it sets the type
        // that getIdentity and getUplevelListIdentity read.
        super.fromJson(jobj);
        super.setType("categories");
        this.categoryId = jobj.getInt("id");
        this.categoryName = jobj.getString("name");
        this.categorySequence = jobj.getInt("sequence");
        this.categorySectionId = jobj.getInt("section_id");
        this.categoryType = jobj.getString("type");
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getCategorySectionId() {
        return this.categorySectionId;
    }

    public int getCategorySequence() {
        return this.categorySequence;
    }

    public String getCategoryType() {
        return this.categoryType;
    }

    @Override
    public String getUplevelListIdentity() {
        // getUplevelType returns null here, so with uplevelId "5" this yields "null#5+categories";
        // unlike the BaseInfo version, the result is rebuilt on each call rather than cached.
        return this.getUplevelIdentity() + "+" + super.getType();
    }

    @Override
    public String getUplevelType() {
        return null;
    }

    public void setCategoryId(int id) {
        this.categoryId = id;
    }

    public void setCategoryName(String name) {
        this.categoryName = name;
    }

    public void setCategorySectionId(int sectionId) {
        this.categorySectionId = sectionId;
    }

    public void setCategorySequence(int sequence) {
        this.categorySequence = sequence;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public String toString() {
        return "AllCategoriesInfo{" + "categoryId=" + this.categoryId + ", categoryName=\'" + this.categoryName
                + '\'' + ", categorySequence=" + this.categorySequence + ", categorySectionId=" + this.categorySectionId
                + ", categoryType=\'" + this.categoryType + '\'' + '}';
    }
}

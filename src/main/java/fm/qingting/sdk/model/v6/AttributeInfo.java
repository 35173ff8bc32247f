package fm.qingting.sdk.model.v6;

/**
 * Holds one attribute value (id, name, sequence), filled only through its setters, as
 * CategoryAttrInfo.addAttr does for each element of the parsed "values" array.
 */
public class AttributeInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;
    private String attrId;
    private String attrName;
    private int attrSequence;

    public AttributeInfo() {
        super();
    }

    public String getAttrId() {
        return attrId;
    }

    public String getAttrName() {
        return attrName;
    }

    public int getAttrSequence() {
        return attrSequence;
    }

    public String getUplevelType() {
        // An empty type makes the inherited getUplevelIdentity start with "#", e.g. "#7" for
        // uplevelId "7".
        return "";
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setAttrSequence(int attrSequence) {
        this.attrSequence = attrSequence;
    }
}

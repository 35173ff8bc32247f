/*
 * Gson model for one entry of the material list, holding up to three blocks: a poster header, the
 * text-and-image content and a footer with jump and id data. The three string constants are also
 * the JSON keys these blocks are read from, so each entry keeps its parts under separate keys
 * rather than in one flat object.
 */
package com.valsaro.minebex.pdtdetail.material.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MaterialListModelBean extends BizModel {
    /**
     * Changing any of these constants also changes the JSON key that its field is read from.
     */
    public static final String TYPE_MATERIAL_HEADER = "type_material_header";
    public static final String TYPE_MATERIAL_CONTENT = "type_material_content";
    public static final String TYPE_MATERIAL_FOOTER = "type_material_footer";

    @SerializedName(TYPE_MATERIAL_HEADER)
    public TypeMaterialHeaderBean typeMaterialHeader;
    @SerializedName(TYPE_MATERIAL_CONTENT)
    public TypeMaterialContentBean typeMaterialContent;
    @SerializedName(TYPE_MATERIAL_FOOTER)
    public TypeMaterialFooterBean typeMaterialFooter;


    public static class TypeMaterialHeaderBean extends MineBexBaseModel {
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("nick")
        public String nick;
        @SerializedName("tip")
        public String tip;
    }

    /**
     * Header and content fields have no defaults, so any key missing from the JSON leaves that
     * field null.
     */
    public static class TypeMaterialContentBean extends MineBexBaseModel {
        @SerializedName("content")
        public String content;
        @SerializedName("imgs")
        public List<String> imgs;
    }

    /**
     * Every footer field starts as an empty string, so a key the JSON omits reads as "" instead of
     * null when Gson builds the object through its no-argument constructor.
     */
    public static class TypeMaterialFooterBean extends MineBexBaseModel {
        @SerializedName("target")
        public String target = "";
        @SerializedName("desc")
        public String desc = "";
        @SerializedName("material_type")
        public String materialType = "";
        @SerializedName("material_id")
        public String materialId = "";
        @SerializedName("iid")
        public String iid = "";

    }

}

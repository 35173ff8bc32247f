/*
 * Models one entry of the material list, read from JSON by Gson through the @SerializedName keys.
 * An entry can carry three sections, each in its own nested class: a header with the user's nick,
 * avatar and tip, a content block with text and a list of image strings, and a footer with ids, a
 * description and a target.
 */
package com.valsaro.minebex.material.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MaterialListModelBean extends BizModel {
    /**
     * 显示模块类型
     */
    public static final String TYPE_MATERIAL_HEADER = "type_material_header";
    public static final String TYPE_MATERIAL_CONTENT = "type_material_content";
    public static final String TYPE_MATERIAL_FOOTER = "type_material_footer";
    @SerializedName("type_material_header")
    public TypeMaterialHeaderBean typeMaterialHeader;
    @SerializedName("type_material_content")
    public TypeMaterialContentBean typeMaterialContent;
    @SerializedName("type_material_footer")
    public TypeMaterialFooterBean typeMaterialFooter;

    public static class TypeMaterialHeaderBean extends MineBexBaseModel {
        /**
         * 用户昵称
         */
        @SerializedName("nick")
        public String nick;
        /**
         * 用户头像
         */
        @SerializedName("avatar")
        public String avatar;
        /**
         * 顶部标语
         */
        @SerializedName("tip")
        public String tip;
    }

    public static class TypeMaterialContentBean extends MineBexBaseModel {
        /**
         * 内容
         */
        @SerializedName("content")
        public String content;
        /**
         * 文案内容图片数组
         */
        @SerializedName("imgs")
        public List<String> imgs;
    }

    public static class TypeMaterialFooterBean extends MineBexBaseModel {
        @SerializedName("iid")
        public String iid;
        /**
         * 素材id
         */
        @SerializedName("material_id")
        public String materialId;
        @SerializedName("desc")
        public String desc;
        @SerializedName("target")
        public String target;
        /**
         * 所属素材分类
         */
        public String tab;
    }
}

/*
 * A generic body part made of a type tag plus string attributes, which Gson reads and writes under
 * the keys "type" and "attrs". Typed parts convert to and from this form.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 消息体中的一段原始内容：类型加一组属性。数据库和消息 XML 里都以这种形式保存，
 * 需要时再由 ChildTXT、ChildImage、ChildProduct、ChildOrder 的 parse 转成具体的对象。
 */
public class UnparseChildBody {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("attrs")
    private Map<String, String> attributes;

    public UnparseChildBody() {
    }

    public UnparseChildBody(String type) {
        this.type = type;
        // A LinkedHashMap keeps insertion order, so attributes come back in the order setAttribute
        // was called.
        this.attributes = new LinkedHashMap<String, String>();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 没有该属性时返回 null
     */
    public String getAttribute(String name) {
        return attributes == null ? null : attributes.get(name);
    }

    /**
     * null 值不保存
     */
    public void setAttribute(String name, String value) {
        if (attributes == null) {
            attributes = new LinkedHashMap<String, String>();
        }
        // A null value removes the existing key, clearing any earlier value.
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    /**
     * Returns the live map, which may be null; changes to it affect this object.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }
}

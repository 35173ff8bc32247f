/*
 * Holds a section title and its icon, parsed from JSON and externalized as two objects, title
 * first.
 */
package com.valsaro.minebex.member.card.module;

import android.text.TextUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.json.JSONObject;

public class ItemTitleInfo implements Externalizable {

    /**
     * 标题内容
     */
    public String mTitle;

    /**
     * 标题前面的图标
     */
    public String mIcon;

    /**
     * Returns null both for a null object and for a missing or empty title, so callers never get a
     * blank title; a missing icon becomes an empty string.
     */
    public static ItemTitleInfo parseFromJson(JSONObject job) {
        if (job == null) {
            return null;
        }

        ItemTitleInfo info = new ItemTitleInfo();
        info.mTitle = job.optString("title");
        if (TextUtils.isEmpty(info.mTitle)) { // 标题文字为空，则跳过展示部分
            return null;
        }

        info.mIcon = job.optString("title_icon");
        return info;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must read in the same order writeExternal writes, title then icon, or the two values
        // swap.
        mTitle = (String) in.readObject();
        mIcon = (String) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(mTitle);
        out.writeObject(mIcon);
    }

    private static final long serialVersionUID = -77777777;
}

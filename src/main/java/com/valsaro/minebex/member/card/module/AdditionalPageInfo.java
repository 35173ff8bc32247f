/*
 * Carries the has-next-page flag for a paged list, parsed from JSON and externalized as a single
 * boolean.
 */
package com.valsaro.minebex.member.card.module;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.json.JSONObject;

public class AdditionalPageInfo implements Externalizable {

    /**
     * 是否有下一页
     */
    public boolean mIsHasNextPage;

    /**
     * Externalizable needs this public no-argument constructor to create an instance before
     * readExternal runs.
     */
    public AdditionalPageInfo() {
    }

    /**
     * A null object gives null; a missing hasNextPage key gives false.
     */
    public static AdditionalPageInfo parseFromJson(JSONObject job) {
        if (job == null) {
            return null;
        }

        AdditionalPageInfo data = new AdditionalPageInfo();
        data.mIsHasNextPage = job.optBoolean("hasNextPage");
        return data;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        mIsHasNextPage = in.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeBoolean(mIsHasNextPage);
    }

    private static final long serialVersionUID = -21587080720006640L;
}

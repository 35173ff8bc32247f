/*
 * Holds one selectable emoji, either a native code shown as text or an image from a URL or a local
 * resource. It is Parcelable, so it can be placed in a Bundle or Intent. fromExpressions converts
 * the server's ExpressionModel list into these objects.
 */
package com.valsaro.minebex.forum.emojifaces.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Emoji implements Parcelable {
    public boolean nativeEmoji;
    public String imageUrl;
    public String name;
    public String code;
    // local drawable resource, -1 when the image comes from imageUrl
    public int resId = -1;

    public Emoji() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every later field. The boolean travels as a byte, and any nonzero value means
     * true.
     */
    protected Emoji(Parcel in) {
        nativeEmoji = in.readByte() != 0;
        imageUrl = in.readString();
        name = in.readString();
        code = in.readString();
        resId  = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (nativeEmoji ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(resId);
    }

    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        public Emoji createFromParcel(Parcel in) {
            return new Emoji(in);
        }

        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };

    public static List<Emoji> fromExpressions(List<ExpressionModel> expressionModels) {
        if (expressionModels == null) {
            // A null input yields null, not an empty list, so callers must check for it.
            return null;
        }
        List<Emoji> emojis = new ArrayList<>();

        for (ExpressionModel model : expressionModels) {
            // Converted emojis keep nativeEmoji false and resId -1, so they are always image
            // emojis loaded from imageUrl. mExpressionId is not copied.
            Emoji emoji = new Emoji();
            emoji.name = model.mName;
            emoji.code = model.mCode;
            emoji.imageUrl = model.mImg;
            emojis.add(emoji);
        }

        return emojis;
    }
}

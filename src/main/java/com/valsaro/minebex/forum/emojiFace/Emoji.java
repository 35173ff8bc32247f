/*
 * Holds one emoji entry for the picker grid: either a server image with a name and code, or a
 * platform text emoji marked native. fromModel copies the name, code and image URL from an
 * ExpressionModel, and fromModels maps a whole list in order.
 */
package com.valsaro.minebex.forum.emojiFace;

import com.valsaro.minebex.forum.emojiFace.model.ExpressionModel;

import java.util.ArrayList;
import java.util.List;

public class Emoji {
    private String code;
    private String imageUrl;
    private String name;
    /**
     * -1 means there is no local drawable, so EmojiPageView's grid loads imageUrl instead.
     */
    private int resId = -1;
    private boolean isNative;

    public int getResId() {
        return resId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public static Emoji fromModel(ExpressionModel expressionModel) {
        Emoji emoji = new Emoji();
        emoji.setName(expressionModel.mName);
        emoji.setCode(expressionModel.mCode);
        emoji.setImageUrl(expressionModel.mImg);
        return emoji;
    }

    public static List<Emoji> fromModels(List<ExpressionModel> models){
        // A null input list gives null rather than an empty list; showEmojis in EmojiPageView
        // ignores that null.
        if (models == null){
            return null;
        }
        List<Emoji> list = new ArrayList<>();
        for (ExpressionModel model : models){
            list.add(Emoji.fromModel(model));
        }
        return list;
    }
}

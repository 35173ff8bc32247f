/*
 * Search result entry read from JSON by Gson, where the "type" string picks which of seven nested
 * payloads holds the data. analyseId switches on that type, calls the matching getter and returns
 * that payload's own id. The other IdAnalyse methods return null or do nothing. Each getter swaps
 * a missing payload for a fresh empty object, so a known type with no payload still yields that
 * object's default id instead of throwing.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.IdAnalyse;

import java.util.HashMap;
import java.util.Map;

public final class FeedItem implements IdAnalyse {
    @Override
    public final String analyseIdName() {
        return null;
    }

    @Override
    public final String analyseId() {
        // type must not be null here, because a switch on a null String throws
        // NullPointerException. A type not listed below returns null.
        switch (type) {
            case "wiki_comment":
                return getWikiComment().analyseId();
            case "post":
                return getPost().analyseId();
            case "ask_post":
                return getAskPost().analyseId();
            case "ask_doctor":
                return getAskDoctor().analyseId();
            case "wiki":
                return getWiki().analyseId();
            // The JSON type "food_material" is served by getIngredient, whose field is mapped from
            // the "food_material" key.
            case "food_material":
                return getIngredient().analyseId();
            case "recipe":
                return getRecipe().analyseId();
            default:
                return null;
        }
    }

    @Override
    public final String analyseRecomId() {
        return null;
    }

    @SerializedName("type")
    public String type;

    @SerializedName("group_title")
    public String groupTitle;

    @SerializedName("more")
    public Link more;

    @SerializedName("wiki_comment")
    private SearchItemWikiComment wikiComment;

    @SerializedName("post")
    private SearchItemPost post;

    @SerializedName("ask_post")
    private SearchItemAskPost askPost;

    @SerializedName("ask_doctor")
    private SearchItemAskDoctor askDoctor;

    @SerializedName("wiki")
    private SearchItemWiki wiki;

    @SerializedName("food_material")
    private SearchItemIngredient ingredient;

    @SerializedName("recipe")
    private SearchItemRecipe recipe;

    /**
     * When the field is null, each call builds a new empty object, so changes made to that
     * returned object are not kept on this item.
     */
    public final SearchItemWikiComment getWikiComment() {
        return (null == wikiComment) ? new SearchItemWikiComment() : wikiComment;
    }

    public final SearchItemWiki getWiki() {
        return (null == wiki) ? new SearchItemWiki() : wiki;
    }

    public final SearchItemPost getPost() {
        return (null == post) ? new SearchItemPost() : post;
    }

    public final SearchItemAskPost getAskPost() {
        return (null == askPost) ? new SearchItemAskPost() : askPost;
    }

    public final SearchItemIngredient getIngredient() {
        return (null == ingredient) ? new SearchItemIngredient() : ingredient;
    }

    public final SearchItemRecipe getRecipe() {
        return (null == recipe) ? new SearchItemRecipe() : recipe;
    }

    public final SearchItemAskDoctor getAskDoctor() {
        return (null == askDoctor) ? new SearchItemAskDoctor() : askDoctor;
    }

    @Override
    public final JsonObject getNeZha() {
        return null;
    }

    @Override
    public final String analyseIdTrackData() {
        return null;
    }

    /**
     * No paged parameters are added for a feed item, so out and pagedParams are left untouched.
     */
    @Override
    public final void fillPagedMap(Map<Object, Object> out, HashMap<Object,
            IdAnalyse.PagedToStringList> pagedParams) {
        // Nothing to do.
    }
}

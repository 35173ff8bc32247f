/*
 * Builds a POST request that publishes a note with location params attached, filling its body from
 * a NoteEditInfo. Call fillNoteInfo before send so that the images, content, title and location
 * JSON are present in the entity params.
 */
package com.valsaro.minebex.life.module.note;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.rating.model.FootprintResponse;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;

/**
 * 发表笔记
 */
public class AddNoteRequest extends BaseLocationRequest<FootprintResponse> {

    /**
     * POST to minebex.life.comment.add, with location params added at construction.
     */
    public AddNoteRequest() {
        setApiMethod("minebex.life.comment.add");
        setRequestType(NetRequest.RequestType.POST);
        addLocationParams();
    }

    public AddNoteRequest fillNoteInfo(NoteEditInfo noteEditInfo) {
        // Images are sent as one semicolon-joined string rather than as a list.
        mEntityParams.put("imgs", joinImageUrls(noteEditInfo.getRemoteImgUrl()));
        mEntityParams.put("comment_content", noteEditInfo.getLetter());
        mEntityParams.put("title", noteEditInfo.getTitle());
        mEntityParams.put("location_info", toLocationJson(noteEditInfo.getShopList()));
        return this;
    }

    /**
     * Serializes the whole location list as JSON for the location_info field.
     */
    public static String toLocationJson(List<LocationInfo> locations) {
        return JsonUtils.toJsonString(locations);
    }

    /**
     * Appends each URL followed by ';' and then drops the final ';': [a, b] becomes "a;b". A null
     * or empty list gives "".
     */
    public static String joinImageUrls(List<String> imageUrls) {
        String imgs = "";
        if (imageUrls != null && !imageUrls.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String url : imageUrls) {
                builder.append(url).append(";");
            }
            builder.deleteCharAt(builder.length() - 1);
            imgs = builder.toString();
        }
        return imgs;
    }

    public Object send() {
        return execute();
    }
}

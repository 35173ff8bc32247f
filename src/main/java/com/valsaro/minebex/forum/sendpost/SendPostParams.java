/*
 * Carries a post id with an optional title and summary; the id and title are fixed at
 * construction, while only the summary can change later through its setter.
 */
package com.valsaro.minebex.forum.sendpost;

import com.valsaro.android.nuwa.Hack;

public class SendPostParams {
    private int postId;
    private String title;
    private String summary;

    public SendPostParams(int postId) {
        this.postId = postId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SendPostParams(int postId, String param) {
        this.postId = postId;
        title = param;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always uses post id 3; the summary stays null until setSummary is called.
     */
    public static SendPostParams ofTitle(String title) {
        return new SendPostParams(3, title);
    }

    public String getTitle() {
        return title;
    }

    public int getPostId() {
        return postId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}

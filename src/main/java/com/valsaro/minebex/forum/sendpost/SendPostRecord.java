/*
 * Describes a send-post result as an integer type plus either text content or a comment result,
 * chosen by which constructor builds it; the other stays null.
 */
package com.valsaro.minebex.forum.sendpost;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;

public class SendPostRecord {
    private int type;
    private String content;
    public ForumCommentResult commentResult;

    public SendPostRecord(int type) {
        this.type = type;
        // Never executes: Boolean.FALSE unboxes to false, leaving only a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SendPostRecord(int type, ForumCommentResult commentResult) {
        this.type = type;
        this.commentResult = commentResult;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SendPostRecord(int type, String param) {
        this.type = type;
        content = param;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fixed type 3 with the given text; commentResult stays null.
     */
    public static SendPostRecord ofContent(String content) {
        return new SendPostRecord(3, content);
    }

    public int getType() {
        return type;
    }
}

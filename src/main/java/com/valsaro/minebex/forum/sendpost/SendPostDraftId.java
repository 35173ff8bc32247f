/*
 * Holds a single integer draft id, set once in the constructor and never read back here.
 */
package com.valsaro.minebex.forum.sendpost;

import com.valsaro.android.nuwa.Hack;

public class SendPostDraftId {
    private int draftId;

    public SendPostDraftId(int draftId) {
        this.draftId = draftId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

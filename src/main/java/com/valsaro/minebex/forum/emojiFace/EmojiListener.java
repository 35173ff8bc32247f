/*
 * Callback interface with two events: an Emoji being selected, and a delete request.
 */
package com.valsaro.minebex.forum.emojiFace;

public interface EmojiListener {
    void onEmojiSelected(Emoji emoji);

    void onDelete();
}

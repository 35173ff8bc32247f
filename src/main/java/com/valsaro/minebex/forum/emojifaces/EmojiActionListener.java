/*
 * Callback through which the emoji panel reports a picked emoji or a delete press.
 */
package com.valsaro.minebex.forum.emojifaces;

import com.valsaro.minebex.forum.emojifaces.model.Emoji;

public interface EmojiActionListener {
    void onEmojiSelected(Emoji emoji);

    void onEmojiDelete();
}

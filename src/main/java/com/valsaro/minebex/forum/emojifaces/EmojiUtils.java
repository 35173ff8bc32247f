/*
 * Helpers for forum emoji codes: a process-wide map from codes to image URLs, the list of built-in
 * Unicode emoji, a delete that removes a whole code at once, and rendering that shows each code's
 * image in a TextView. The map is filled by registerEmojiMappings when categories load and is read
 * by displayEmojiText, which falls back to a caller-supplied map for codes not registered.
 */
package com.valsaro.minebex.forum.emojifaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.valsaro.minebex.forum.emojifaces.model.Emoji;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiUtils {
    /**
     * Static, so registrations made from any fragment are shared by every later display call; a
     * repeated code keeps the URL registered last, and a null or empty list changes nothing.
     */
    private static ArrayMap<String, String> emojiUrlMap = new ArrayMap<>();

    public static void registerEmojiMappings(List<Emoji> emojis) {
        if (emojis == null || emojis.isEmpty()) {
            return;
        }
        for (Emoji emoji : emojis) {
            String code = emoji.code;
            String imageUrl = emoji.imageUrl;
            emojiUrlMap.put(code, imageUrl);
        }
    }

    // Emoticons block U+1F600..U+1F64F without U+1F641..U+1F644
    public static List<String> getDefaultEmojiList() {
        // The range holds 80 code points; skipping the four excluded ones leaves 76 strings, in
        // ascending order.
        List<String> list = new ArrayList<>();
        int init = 0x1F600;
        for (int i = init; i <= 0x1F64F; i++) {
            if (i >= 0x1F641 && i <= 0x1F644) {
                continue;
            }
            list.add(codePointToString(i));
        }
        return list;
    }

    public static String codePointToString(int codePoint) {
        // Every code point here is above U+FFFF and comes out as a surrogate pair, so each String
        // has length 2; an invalid code point makes toChars throw IllegalArgumentException.
        char[] chars = Character.toChars(codePoint);
        return new String(chars);
    }

    // Removes a whole "[...]" code before the cursor, otherwise acts as a normal delete key
    public static void deleteEmojiBeforeCursor(EditText editText) {
        // Worked case: text "hi[a_b]" with the cursor at 7 gives lastChar "]" and the last "[" at
        // index 2, so 2..7 is deleted, leaving "hi"; with the cursor at 0, nothing happens.
        int start = editText.getSelectionStart();
        String text = editText.getText().toString();
        if (start > 0) {
            String lastChar = text.substring(start - 1, start);
            String emojiText = text.substring(0, start - 1);
            if ("]".equals(lastChar)) {
                int startIndex = emojiText.lastIndexOf("[");
                if (startIndex != -1) {
                    editText.getText().delete(startIndex, start);
                    return;
                }
            }
            // The DEL key event lets the EditText do its normal single-character or selection
            // delete.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    // Puts each emoji code on its own line and shows its image in place once loaded
    public static void displayEmojiText(final Context context,
                                        String content,
                                        final TextView textView,
                                        Map<String, String> emojiUrlMap) {
        textView.setText(content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // additionalOffset counts the newlines inserted into builder so far, which turns positions
        // found in the unchanged content into builder positions; index keeps that count as it
        // stood before the current match.
        int index = 0;
        int additionalOffset = 0;
        // Matches "[", at least one character, "_", at least one character and "]", lazily, so
        // adjacent codes match separately.
        String pattern = "\\[.+?_.+?\\]";
        final SpannableStringBuilder builder = SpannableStringBuilder.valueOf(content);
        Matcher matcher = Pattern.compile(pattern).matcher(content);
        while (matcher.find()) {
            String code = matcher.group(0);
            if (!TextUtils.isEmpty(code)) {
                int start = matcher.start();
                int end = matcher.end();
                boolean added = false;
                // Worked case: "a[x_y]b" matches 1..6. Since 'a' precedes it, a newline goes
                // before the code (offset 1). Since 6 is not the length 7, another goes after it,
                // giving "a\n[x_y]\nb" with offset 2.
                if (start != 0 && builder.charAt(start + additionalOffset - 1) != '\n') {
                    builder.replace(start + additionalOffset, end + additionalOffset, "\n" + code);
                    added = true;
                    additionalOffset++;
                }
                if (end != content.length()) {
                    builder.replace(start + additionalOffset, end + additionalOffset, code + "\n");
                    additionalOffset++;
                }
                // The static map wins; the caller's map is consulted only for codes with no
                // registered URL.
                String imageUrl = EmojiUtils.emojiUrlMap.get(code);
                if (TextUtils.isEmpty(imageUrl) && emojiUrlMap != null && !emojiUrlMap.isEmpty()) {
                    imageUrl = emojiUrlMap.get(code);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    int finalIndex = index;
                    int finalStart = start;
                    int finalEnd = end;
                    boolean finalAdded = added;
                    ImageRequest request = ImageLoader.with(context).load(imageUrl);
                    // Each match gets its own listener holding copies of its positions, because
                    // loads finish later and in any order while the loop moves on.
                    request.loadListener = new ImageLoadListener() {
                        private Context mContext = context;
                        private SpannableStringBuilder mBuilder = builder;
                        private int mIndex = finalIndex;
                        private int mStart = finalStart;
                        private int mEnd = finalEnd;
                        private int mFlag = finalAdded ? 1 : 0;
                        private TextView mTextView = textView;

                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object result) {
                            if (result == null) {
                                return;
                            }
                            Bitmap bitmap = (Bitmap) result;
                            ImageSpan clickableSpan = new ImageSpan(mContext, bitmap);
                            // For the case above, mStart 1, mIndex 0 and mFlag 1 give the span
                            // 2..7, exactly over "[x_y]" in builder. Every callback adds to the
                            // same builder and resets the whole text, so the newline layout only
                            // shows once some image has loaded.
                            mBuilder.setSpan(clickableSpan, mStart + mIndex + mFlag, mEnd + mIndex + mFlag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTextView.setText(mBuilder);
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String reason) {

                        }
                    };
                    request.fetch();

                }
                index = additionalOffset;
            }
        }
    }
}

/*
 * Renders bracketed emoji codes in a message as images, using a static code-to-URL map that
 * callers fill through putEmoji or putAllEmojis before setEmojiText runs. setEmojiText shows the
 * raw text, puts each code on its own line in a SpannableStringBuilder, and adds an image span as
 * each image loads. The remaining helpers list a fixed run of code points as strings and delete a
 * bracketed code before the cursor of an EditText.
 */
package com.valsaro.minebex.forum.emojiFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.imageloader.BridgeImageLoaderListener;
import com.valsaro.minebex.forum.ForumUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    // 表情code对应图片的url
    public static androidx.collection.ArrayMap<String, String> cache = new androidx.collection.ArrayMap<>();

    /**
     * A repeated code replaces the earlier URL, and because the map is static every caller sees
     * the same entries.
     */
    public static void putEmoji(String code, String url) {
        cache.put(code, url);
    }

    public static String getEmojiUrl(String code) {
        return cache.get(code);
    }

    /**
     * Does nothing when ForumUtils.isNotEmpty rejects the list; otherwise each Emoji's code and
     * image URL go into the shared map, with later duplicates winning.
     */
    public static void putAllEmojis(List<Emoji> emojis) {
        if (ForumUtils.isNotEmpty(emojis)) {
            for (Emoji emoji : emojis) {
                putEmoji(emoji.getCode(), emoji.getImageUrl());
            }
        }
    }

    /**
     * 获取unicode emoji code
     */
    public static List<String> getEmojiCodes() {
        // Walks 0x1f600 through 0x1f64f inclusive (80 code points) and skips 0x1f641 to 0x1f644,
        // so the list holds 76 strings in ascending order.
        List<String> codes = new ArrayList<>();
        for (int i = 0x1f600; i <= 0x1f64f; i++) {
            if (i < 0x1f641 || i > 0x1f644) {
                codes.add(codePointToString(i));
            }
        }
        return codes;
    }

    public static String codePointToString(int s) {
        // These code points lie above 0xFFFF, so Character.toChars returns a surrogate pair and
        // each resulting string has length 2.
        char[] emoCode = Character.toChars(s);
        return new String(emoCode);
    }

    /**
     * Uses the selection start as the cursor, so -1 or 0 deletes nothing. If the character before
     * the cursor is ']', everything from the nearest earlier '[' up to the cursor is removed; for
     * example, "ab[x_y]" with the cursor at 7 deletes 2 to 7 and leaves "ab". Otherwise, or when
     * no '[' precedes it, one DEL key press is sent to the view.
     */
    public static void deleteLastEmoji(EditText mEdit) {
        int index = mEdit.getSelectionStart();
        String text = mEdit.getText().toString();
        if (index > 0) {
            String lastText = text.substring(index - 1, index);
            String lastText2 = text.substring(0, index - 1);
            if ("]".equals(lastText)) {
                int index2 = lastText2.lastIndexOf("[");
                if (index2 != -1) {
                    mEdit.getText().delete(index2, index);
                    return;
                }
            }
            mEdit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * @param v3Map 备用的表情code与图片url映射
     */
    public static void setEmojiText(final Context context, final String message, final TextView tv,
            final Map<String, String> v3Map) {
        // The plain message is shown first, and the builder with its added newlines replaces it
        // only when an image load succeeds, so if no image loads the text stays without the
        // newlines.
        tv.setText(message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final SpannableStringBuilder builder = SpannableStringBuilder.valueOf(message);
        final Pattern pattern = Pattern.compile("\\[.+?_.+?\\]");
        final Matcher matcher = pattern.matcher(message);
        // n counts the newlines already inserted before the current match, so a builder position
        // is the message position plus n.
        int n = 0;
        while (matcher.find()) {
            final String content = matcher.group(0);
            if (!TextUtils.isEmpty(content)) {
                final int start = matcher.start();
                final int end = matcher.end();
                final int nn = n;
                // 在表情图片的前后，加入换行符
                int m = 0;
                // Example: "hi[a_b]yo" gives start 2 and end 7. A newline goes before the code
                // (n=1, m=1), giving "hi\n[a_b]yo". Then [3,8) is replaced to add one after,
                // giving "hi\n[a_b]\nyo" (n=2). No leading newline is added at position 0 or right
                // after a newline, and no trailing one is added when the code ends the message.
                if (start != 0 && builder.charAt(start + n - 1) != '\n') {
                    builder.replace(start + n, end + n, "\n" + content);
                    n++;
                    m++;
                }
                if (end != message.length()) {
                    builder.replace(start + n, end + n, content + "\n");
                    n++;
                }

                // The shared cache wins; the fallback map is read only when the cache gives no
                // non-empty URL. A code with no URL keeps its text but still has its newlines
                // added.
                String url = getEmojiUrl(content);
                if (TextUtils.isEmpty(url) && v3Map != null && !v3Map.isEmpty()) {
                    url = v3Map.get(content);
                }

                if (!TextUtils.isEmpty(url)) {
                    Log.d("emoji cache", "content: " + content + " url: "+url);
                    // start, end, nn and mm are held in finals because the callback may run after
                    // the loop has changed n. The span covers start+nn+mm to end+nn+mm, which
                    // later matches never shift, since they only insert text after it.
                    final int mm = m;
                    BridgeImageLoader.with(context).load(url).listener(new BridgeImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {
                            Log.d("emoji cache", "onLoadStarted");
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String message) {
                            Log.d("emoji cache", "onLoadFailed");
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object object) {
                            // Each success re-sets the whole builder, so spans from earlier loads
                            // remain and the view shows every image loaded so far; a null result
                            // changes nothing.
                            if (object != null) {
                                Bitmap bitmap = (Bitmap) object;
                                ImageSpan span = new ImageSpan(context, bitmap);
                                builder.setSpan(span, start + nn + mm, end + nn + mm,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv.setText(builder);
                            }
                        }
                    }).cache();
                } else {
                    Log.e("emoji cache", "can not find emoji");
                }
            }
        }
    }

}

/*
 * Reads the first clipboard item and, when its trimmed text holds a code wrapped between two "bb"
 * markers, requests that code's details from the server and hands the reply to a ShareCodeDialog
 * built on the current activity. action returns false at the first failed check (no clip, no
 * plain-text or HTML type, empty text, bad code) and true once the request is sent.
 * ShareCodeParser does the extraction and sets valid and code in its constructor.
 */
package com.valsaro.minebex.pintuan.api;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pintuan.bbsharecode.BBShareCodeGetRequest;
import com.valsaro.minebex.pintuan.bbsharecode.ShareCodeDialog;
import com.valsaro.minebex.pintuan.model.ShowNeedFlag;

public class BBCommandDialogAction extends AbstractAction<ShowNeedFlag> {

    @Override
    public Object action(ShowNeedFlag parm) {
        ClipboardManager clipboard =
                (ClipboardManager) AppGlobals.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // 剪切板中没有数据
        if (!clipboard.hasPrimaryClip()) {
            return false;
        }

        // 不支持纯文本的粘贴
        if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || clipboard
                .getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
            return false;
        }
        ClipData cd = clipboard.getPrimaryClip();
        ClipData.Item item = cd.getItemAt(0);
        // 此处是TEXT文本信息
        if (TextUtils.isEmpty(item.getText())) {
            return false;
        }
        String text = item.getText().toString().trim();

        ShareCodeParser parser = new ShareCodeParser(text);
        if (!parser.valid) {
            return false;
        }
        ShareCodeDialog scd = new ShareCodeDialog(AppGlobals.getCurrentActivity());
        // refreshVip stays false when no flag is passed; the dialog reads it on dismissal to
        // decide whether to post a VIP info update.
        if(parm != null)
        scd.refreshVip = parm.needShow;
        String code = parser.code;
        BBShareCodeGetRequest mRequest = new BBShareCodeGetRequest();
        mRequest.mUrlParams.put("code", code);
        mRequest.setRequestListener(new ShareCodeDialog.ShareCodeListener(scd));
        RequestSender.send(mRequest);
        // The clipboard is overwritten with empty text after sending, so a later call fails the
        // empty-text check instead of requesting the same code again.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", ""));
        return true;
    }

    /**
     * Finds the first "bb" and the last "bb", and the code is the text between them; for example
     * "xxbbABC123bbyy" gives start 4, end 10 and code "ABC123".
     */
    static final class ShareCodeParser {
        private static String prefix = "bb";
        private static String suffix = "bb";
        boolean valid;
        String code;

        public ShareCodeParser(String text) {
            if (TextUtils.isEmpty(text)) {
                valid = false;
                return;
            }
            // Text of four characters or fewer cannot hold both markers plus a code.
            int len = prefix.length() + suffix.length();
            if (text.length() <= len) {
                valid = false;
                return;
            }
            int p1 = text.indexOf(prefix);
            if (p1 == -1) {
                valid = false;
                return;
            }
            int p2 = text.lastIndexOf(suffix);
            if (p2 == -1) {
                valid = false;
                return;
            }
            // Equal positions mean the marker occurs only once, as in "abbc".
            if (p1 == p2) {
                valid = false;
                return;
            }
            int start = p1 + prefix.length();
            // Catches overlapping markers with nothing between them, such as "xbbbx" (start 3, end
            // 2).
            if (start >= p2) {
                valid = false;
                return;
            }
            code = text.substring(start, p2);
            // Codes longer than 20 characters are rejected even when both markers are found.
            if(code.length() > 20){
                valid = false;
                return;
            }
            valid = true;
        }

    }

}

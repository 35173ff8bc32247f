package com.valsaro.minebex.settlement.payapi.alipay;

import android.text.TextUtils;

/**
 * The string answer of the Alipay client's pay, made of "key={value}" parts joined by ';':
 * "resultStatus" (9000 paid, 8000 being confirmed, any other value failed), "memo" and "result",
 * the signed order data.
 */
public class AlipayResult {
    public String resultStatus;
    public String memo;
    public String resultText;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                resultText = valueOf(part, "result");
            }
        }
    }

    /** The text between the braces that follow key=, e.g. "9000" of "resultStatus={9000}". */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix)) {
            return null;
        }
        int end = part.lastIndexOf('}');
        return end < prefix.length() ? null : part.substring(prefix.length(), end);
    }
}

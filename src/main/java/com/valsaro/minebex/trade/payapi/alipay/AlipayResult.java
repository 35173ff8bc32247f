package com.valsaro.minebex.trade.payapi.alipay;

import java.util.Map;

/**
 * The answer of the Alipay client's payV2 or pay: "resultStatus" (9000 paid, 8000 being
 * confirmed, any other value failed) and "result", the signed order data.
 */
public class AlipayResult {
    public String resultStatus;
    public String result;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * The string answer of the client's pay: the same keys as "key={value}" parts joined by ';',
     * e.g. "resultStatus={9000};memo={};result={...}".
     */
    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            int end = part.lastIndexOf('}');
            if (start <= 0 || end < start + 2) {
                continue;
            }
            String key = part.substring(0, start);
            String value = part.substring(start + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }
}

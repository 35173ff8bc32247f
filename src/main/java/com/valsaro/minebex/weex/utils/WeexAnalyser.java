/*
 * Reports Weex errors to the logger and Weex performance data to analytics. collectException picks
 * a module name and passes the error to logReport. logReport filters and de-duplicates messages,
 * then logs a JSON string built by getErrorMessage under that module. lastInstance and lastMessage
 * are static, so de-duplication spans every caller in the process. collectInfo is a separate path
 * that forwards a metrics map as an analytics event.
 */
package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.utils.GlobalString;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 异常统计
 */
public class WeexAnalyser {
    /** 默认模块名称 */
    public static final String DEFAULT_MODULE_NAME = "WeexInfo";
    /** 普通异常 */
    public static final String ERROR_CODE_OF_HYBRID_SKYNET = "100";
    /** js错误 */
    public static final String ERROR_CODE_OF_JS_ERROR = "-2013";
    /** 长度限制上传 */
    public static final int DEFAULT_LENGTH_OF_TITLE = 256;
    /**
     * Markers that cut a message short for the title; the first marker is checked before the
     * second.
     */
    public final static String DIVIDER_OF_TEMPLATE_1 = "getTemplateInfo";
    public final static String DIVIDER_OF_TEMPLATE_2 = "template";
    /**
     * Any message containing this text is dropped before logging.
     */
    private final static String REJECT_MSG_OF_UPLOAD = "[JS Framework] Failed to receiveTasks";
    /**
     * Instance id and message of the last report that passed the filters, used to drop an exact
     * repeat.
     */
    private static  String lastInstance;
    private static  String lastMessage;

    /**
     * 收集异常，未指定模块时使用默认模块
     * @param instanceId SDK instance id
     * @param errorMsg 异常信息
     * @param errCode 异常Code
     */
    public static void collectException(final String instanceId, final String errorMsg, final String errCode) {
        // A non-empty GlobalString.text is used as the module name instead of the default.
        if (!TextUtils.isEmpty(GlobalString.text)) {
            collectException(instanceId, errorMsg, errCode, GlobalString.text);
        } else {
            collectException(instanceId, errorMsg, errCode, WeexAnalyser.DEFAULT_MODULE_NAME);
        }
    }

    /**
     * 收集异常
     * @param instanceId SDK instance id
     * @param errorMsg 异常信息
     * @param errCode 异常Code
     * @param module 模块名称
     */
    public static void collectException(final String instanceId, final String errorMsg, final String errCode, final String module) {
       logReport(instanceId, errorMsg, errCode, module);
    }

    /**
     * 日志上传
     * @param instanceId SDK instance id
     * @param errorMsg 异常信息
     * @param errCode 异常Code
     * @param module 模块
     */
    private static void logReport(final String instanceId, final String errorMsg, final String errCode, final String module) {
        if (TextUtils.isEmpty(errorMsg) || TextUtils.isEmpty(errCode)) {
            return;
        }
        if (errorMsg.contains(REJECT_MSG_OF_UPLOAD)) {
            return;
        }
        // Only the immediately previous report is compared, so messages A, B, A with the same
        // instance all get logged.
        if (TextUtils.equals(instanceId, lastInstance) && TextUtils.equals(errorMsg, lastMessage)) {
            // 相同的重复错误不上报
            return;
        }
        // The state is updated before the Logger check, so a message recorded while logging is off
        // still suppresses the same message right after logging is turned on.
        lastInstance = instanceId;
        lastMessage = errorMsg;
        if (!Logger.isEnabled()) {
            return;
        }
        String errMsg = getErrorMessage(instanceId, errorMsg, errCode);
        Logger.get(module).e(errMsg);
    }


    /**
     * 获取异常信息
     * @param url SDK instance id
     * @param errorMsg 异常信息
     * @param errCode 异常code
     */
    private static String getErrorMessage(final String url, final String errorMsg, final String errCode) {
        if (TextUtils.isEmpty(errorMsg)) {
            return "";
        }

        String finalErrCode = errCode;
        if (TextUtils.isEmpty(finalErrCode)) {
            finalErrCode = ERROR_CODE_OF_JS_ERROR;
        }

        String divider = "";
        // Example: "bad getTemplateInfo x" with code 100 gives the title "100:bad ". split treats
        // these words as regular expressions, and they match literally because they hold no
        // metacharacters.
        if (errorMsg.contains(DIVIDER_OF_TEMPLATE_1)) {
            divider = DIVIDER_OF_TEMPLATE_1;
        } else if (errorMsg.contains(DIVIDER_OF_TEMPLATE_2)) {
            divider = DIVIDER_OF_TEMPLATE_2;
        }

        String msg = errorMsg;
        if (!TextUtils.isEmpty(divider)) {
            String[] lastMsgs = msg.split(divider);
            // A message that is exactly the divider splits into an empty array, so the length
            // check keeps the whole message.
            if (lastMsgs != null && lastMsgs.length > 0) {
                msg = lastMsgs[0];
            }
        }

        // The title text is capped at 256 characters after the cut.
        if (msg != null && msg.length() > DEFAULT_LENGTH_OF_TITLE) {
            msg = msg.substring(0, DEFAULT_LENGTH_OF_TITLE);
        }

        String title = finalErrCode + ":" + msg;

        String message = errorMsg;
        String url1 = url;
        // When the SDK instance for this id still exists and has script info, its length, MD5 and
        // header are appended to the message, and its script URL replaces the id in the url field.
        if (!TextUtils.isEmpty(url) && WXSDKManager.getInstance() != null) {
            WXSDKInstance wxsdkInstance = WXSDKManager.getInstance().getSDKInstance(url);
            if (wxsdkInstance != null) {
                if (wxsdkInstance.mWXJsCodeInfo != null) {
                    String original = ";" + " jsLength:" + wxsdkInstance.mWXJsCodeInfo.jsLength + ";"
                            + " jsMD5:" + wxsdkInstance.mWXJsCodeInfo.jsMD5 + ";"
                            + " jsHeader:" + wxsdkInstance.mWXJsCodeInfo.jsHeader;
                    message = message + "\n" + original;
                    url1 =  wxsdkInstance.mWXJsCodeInfo.jsUrl;
                }
            }
        }

        // source is 1 for codes -2013 and 100, and 2 for any other code.
        boolean isHybridLog = TextUtils.equals(ERROR_CODE_OF_JS_ERROR, finalErrCode)
                || TextUtils.equals(ERROR_CODE_OF_HYBRID_SKYNET, finalErrCode);

        int source = 0;
        if (isHybridLog) {
            source = 1;
        } else {
            source = 2;
        }

        // A failed put is only printed, so the returned string may lack the later fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url1);
            jsonObject.put("message", message);
            jsonObject.put("title", title);
            jsonObject.put("source", source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    /**
     * A null or empty map sends nothing; otherwise the map is tracked as the perf_weex_performance
     * event with no location.
     */
    public static void collectInfo(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        AnalyseManager.getInstance().trackEventWithLocation("perf_weex_performance", map, null);
    }
}

/*
 * Builds a request for the reminder list with no parameters and no request type set, so
 * BaseApiRequest's default method applies and the reply is parsed as RemindManageResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.RemindManageResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class RemindListRequest extends BaseApiRequest<RemindManageResult> {
    public RemindListRequest() {
        setApiMethod("minebex.forum.tool.reminder.list");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

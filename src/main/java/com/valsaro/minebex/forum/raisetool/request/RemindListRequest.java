/*
 * Builds a forum request for the reminder list API method; it adds no parameters of its own.
 */
package com.valsaro.minebex.forum.raisetool.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.raisetool.model.RemindManageResult;

public class RemindListRequest extends ForumApiRequest<RemindManageResult> {

    public RemindListRequest()
    {
        setApiMethod("minebex.forum.tool.reminder.list");
    }
}

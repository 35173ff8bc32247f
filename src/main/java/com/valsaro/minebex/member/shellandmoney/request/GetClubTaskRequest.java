/*
 * Builds a GET request for the club task API method with fixed URL parameters is_member_club=1 and
 * page_level=2, and parses the response as a ShellTaskList.
 */
package com.valsaro.minebex.member.shellandmoney.request;

import com.valsaro.minebex.member.shellandmoney.model.ShellTaskList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetClubTaskRequest extends BaseApiRequest<ShellTaskList> {

    public GetClubTaskRequest() {
        setApiMethod("minebex.club.task.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("is_member_club", 1);
        mUrlParams.put("page_level",2);
    }


}

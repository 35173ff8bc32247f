/*
 * Response data carrying an authorization code and its error code.
 */
package com.valsaro.minebex.utils.authlogin.model;

import com.valsaro.minebex.model.CommonData;

public class AuthLoginCode extends CommonData {
    public String error_code;//错误码
    public String code;//授权code
}

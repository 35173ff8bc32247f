/*
 * Builds uncached POST requests for changing the account password, with a CommonData response.
 * Each setter joins its inputs with a three-space separator, encrypts the joined string with
 * SecurityUtils.desEncrypt and stores the result as the single passport body parameter. An
 * exception during encryption is printed and not rethrown.
 */
package com.valsaro.minebex.module.accountandsecurity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class SecurityUpdatePasswordRequest extends BaseApiRequest<CommonData>
{

    public SecurityUpdatePasswordRequest()
    {
        setApiMethod("minebex.user.passwd.update");
        setRequestType(BaseApiRequest.RequestType.POST);
        setSupportCache(false);
        setTarget(CommonData.class);
    }

    /**
     * Order is old password, phone, new password. For example, "a", "1" and "b" are encrypted as
     * the string "a   1   b".
     */
    public void setEncryptedPassport(String oldPasswrod, String tel, String newPassword)
    {
        try
        {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(oldPasswrod + "   " + tel + "   " + newPassword));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * This variant has no old password, only the phone and then the new password, such as "1   b".
     */
    public void setEncryptedPassport(String tel, String newPassword)
    {
        try
        {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(tel + "   " + newPassword));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void setEncryptedPassportByCode(String tel, String newPassword, String code)
    {
        try
        {
            // Phone, new password and auth code, with the same three-space separator.
            mEntityParams.put("passport", SecurityUtils.desEncrypt(tel + "   " + newPassword + "   " + code));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

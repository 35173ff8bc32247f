/*
 * Builds one POST check against the upstream SMS API method for a key and phone number, with the
 * reply parsed as UpstreamSMS. The constants give the result codes that end or continue polling
 * and the round limit. The class holds no loop itself.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 轮询验证是否来短信
 *
 */
public class UpstreamSMSCheckRequest extends BaseApiRequest<UpstreamSMS> {

	public static final int CODE_OK = 0; // 检查到短信，结束轮询
	public static final int CODE_AGAIN = -4; // 没有发现短信，继续轮询
	public static final int TIMES = 6; // 轮询次数上限

	public UpstreamSMSCheckRequest() {
		setRequestType(NetRequest.RequestType.POST);
		setApiMethod("minebex.upstream.sms.check");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Both setters add a plain string param and check neither null nor empty values.
	 */
	public UpstreamSMSCheckRequest setKey(String key) {
		mEntityParams.put("key", key);
		return this;
	}

	public UpstreamSMSCheckRequest setTel(String tel) {
		mEntityParams.put("tel", tel);
		return this;
	}

}

/*
 * Declares a request with no preset API method whose response stays a raw String; callers
 * configure it entirely through the base class.
 */
package com.valsaro.minebex.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;

public class CommonApiRequest extends BaseApiRequest<String> {


}

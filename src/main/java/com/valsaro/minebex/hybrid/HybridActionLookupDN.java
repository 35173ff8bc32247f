/*
 * Resolves a domain for a web page by trying three sources in turn and returns the IP found, or a
 * fixed placeholder string when none yields one.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.imageloader.okhttp.OkHttpDns;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.DnsCache;
import com.valsaro.dns.dnscache.IpAddressValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionLookupDN implements HybridAction
{
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback)
    {
        try
        {
            String domain = params.getString("domain");
            String ip = DnsCache.getResolvedHost(domain);
            // A cached result that is not an IP address falls through to BaseApiRequest. An empty
            // or non-IP result from that falls through to OkHttpDns, whose answer is used without
            // validation.
            if(!IpAddressValidator.isIpAddress(ip))
                ip = getIP(domain);
            if(TextUtils.isEmpty(ip) || !IpAddressValidator.isIpAddress(ip))
                ip = getIPFromImageLib(domain);
            callback.respond(null, TextUtils.isEmpty(ip) ? "\u6682\u672A\u89E3\u6790" : ip);
        }
        catch(JSONException e)
        {
            // A missing domain only prints the stack trace; the callback is never answered.
            e.printStackTrace();
        }
    }

    private String getIP(String domain)
    {
        return BaseApiRequest.getIP(domain);
    }

    private String getIPFromImageLib(String per_host)
    {
        return OkHttpDns.resolve(per_host);
    }
}

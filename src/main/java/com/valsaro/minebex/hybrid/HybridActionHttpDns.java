/*
 * Resolves a host name sent by a web page through the shared DnsCache and returns the first
 * record's IP address.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridResult;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsRecord;

import org.json.JSONObject;

public class HybridActionHttpDns implements HybridAction {
  public HybridActionHttpDns() {
  }

  @Override
  public void doAction(JSONObject args, WebView webView, Context activity, HybridCallback callback) {

    String host = args.optString("host");

    // optString yields an empty string when host is absent, so both missing and empty hosts get a
    // missing-parameter error.
    if (TextUtils.isEmpty(host)) {
      callback.respond(HybridResult.missingParam("host"), null);
      return;
    }

    DnsRecord[] dnsResult = DnsCache.getInstance().lookup(host);
    if (dnsResult == null || dnsResult.length <= 0) {
      callback.respond(HybridResult.unknownError(), null);
      return;
    }

    // Only the first record is returned; any others are ignored.
    callback.respond(null, dnsResult[0].ip);
  }
}

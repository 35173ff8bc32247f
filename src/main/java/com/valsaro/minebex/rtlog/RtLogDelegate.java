/*
 * Supplies the app side of the real-time log system: how reports are sent, what goes into them,
 * and which limits come from remote config. RtLogManager uses it through RtLogEnvironment. sendAck
 * gzips a payload, posts it and expects the server to echo a random number plus one, while pingUrl
 * does plain GETs for miaozhen links. The serializer turns reports into JSON and then into
 * DES-encrypted Base64 text. CommonParamsLogger writes os, version, user, device and source fields
 * into each report's common map, reading preferences and a blacklist that, once found, are cached
 * in static fields.
 */
package com.valsaro.minebex.rtlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.rtlog.callback.Reporter;
import com.valsaro.minebex.rtlog.callback.Serializer;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RtLogDelegate implements RtLogEnvironment {
	/**
	 * Both values are read once when the class loads, so the application from AppGlobals must be
	 * available by then.
	 */
	private static final String appVersion = DeviceInfo2.getVersionName(AppGlobals.getApplication());
	private static final String deviceId = DeviceInfo2.getUdid(AppGlobals.getApplication());
	private final OkHttpClient httpClient = new OkHttpClient();

	/**
	 * Fills the preferences and blacklist caches early; if config is not loaded yet, the blacklist
	 * stays null and is looked up again on later use.
	 */
	public RtLogDelegate() {
		getPrefs();
		getBlacklist();
	}

	/**
	 * Returns true only for HTTP 200 and, outside debug logging, a JSON body whose ack equals rnd
	 * + 1; for example, rnd 41 needs ack 42. Any exception or other status returns false, which
	 * makes the manager keep the report as history and retry it.
	 */
	@Override public final boolean sendAck(String url, int rnd) {
		try {
			NetRequest request = new NetRequest();
			// With debug logging on, the request goes to the test endpoint and any 200 counts as
			// success without an ack check.
			if (Logger.enabled)
				request.url("http://stats.example/app_test.gif");
			else
				request.url(String.format("http://stats.example/rt1.gif?ack=%d", rnd));
			request.addHeader("Content-Type", "application/x-www-form-urlencoded");
			request.addHeader("Content-Encoding", "gzip");
			request.addHeader("User-Agent", "example-android/" + appVersion);
			request.type(NetRequest.RequestType.POST);
			// The payload is UTF-8 encoded and gzipped to match the Content-Encoding header.
			request.body(gzip(url.getBytes("UTF-8")));

			Response response = RequestSender.execute(request);
			if (response != null && response.code() == HttpURLConnection.HTTP_OK) {
				if (Logger.enabled){
					if (response.body() != null) {
						response.close();
					}
					return true;
				}
				if (response.body() != null) {
					try {
						AckResult ackResult = GsonUtils.fromJson4(response.body().string(),
								new TypeToken<AckResult>() {}.getType());
						if (ackResult != null) {
							return ackResult.ack == rnd + 1;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						if (response.body() != null) {
							response.close();
						}
					}
				}
			} else {
				if (response != null && response.body() != null) {
					response.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends a plain GET through the shared OkHttpClient; success means status 200, and any URL or
	 * I/O error gives false.
	 */
	@Override public final boolean pingUrl(String url) {
		try {
			Request request = new Request.Builder().url(url)
					.build();
			Response response = httpClient.newCall(request).execute();
			return response.code() == HttpURLConnection.HTTP_OK;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Compresses in memory; the GZIP trailer is written when the stream closes in the finally
	 * block, which runs before toByteArray reads the buffer.
	 */
	private static byte[] gzip(byte[] input) {
		ByteArrayOutputStream bos = null;
		GZIPOutputStream gzip = null;

		try {
			bos = new ByteArrayOutputStream(input.length);
			gzip = new GZIPOutputStream(bos);
			gzip.write(input);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (gzip != null) gzip.close();
				if (bos != null) bos.close();
			} catch (IOException ex) {}
		}

		return bos == null ? new byte[0] : bos.toByteArray();
	}

	@Override
	public final List<Reporter> createLoggers() {
		List<Reporter> list = new ArrayList<Reporter>();
		list.add(new CommonParamsLogger());
		return list;
	}

	@Override public final Serializer createSerializer() {
		return new GsonSerializer();
	}

	private static String cachedImei;
	private static String cachedMac;
	private static String cachedWifiMac;
	private static String cachedAndroidId;

	/**
	 * Each value is an MD5 hash cached in a static field after the first non-empty read; an entry
	 * stays null while its source is empty. android_id holds the hashed device id, and android_id1
	 * holds the raw one.
	 */
	@Override
	public final Map<String, String> getDeviceInfo() {
		Map<String, String> map = new HashMap<String, String>();
		if (cachedImei == null) {
			// the IMEI is not read, so the value stays empty
			AppGlobals.getApplication();
			String imei = "";
			if (!TextUtils.isEmpty(imei)) {
				cachedImei = SecurityUtils.md5(imei, false);
			}
		}
		map.put("imei", cachedImei);

		if (cachedMac == null) {
			AppGlobals.getApplication();
			String mac = "";
			if (!TextUtils.isEmpty(mac)) {
				cachedMac = SecurityUtils.md5(mac.replaceAll(":", ""), false);
			}
		}
		map.put("mac", cachedMac);

		if (cachedWifiMac == null) {
			AppGlobals.getApplication();
			String wifiMac = "";
			if (!TextUtils.isEmpty(wifiMac)) {
				cachedWifiMac = SecurityUtils.md5(wifiMac, false);
			}
		}
		map.put("mac1", cachedWifiMac);

		if (cachedAndroidId == null && !TextUtils.isEmpty(deviceId)) {
			cachedAndroidId = SecurityUtils.md5(deviceId, false);
		}
		map.put("android_id", cachedAndroidId);
		map.put("android_id1", deviceId);
		return map;
	}

	/**
	 * A 0 here, as when config is missing, makes RtLogManager use its default of 5 events per
	 * batch.
	 */
	@Override
	public final int getMaxCount() {
		ConfigManager configManager = ConfigManager.getInstance();
		if (configManager.config != null) {
			return configManager.config.mRtlogMaxCount;
		}
		return 0;
	}

	/**
	 * A 0 here makes RtLogManager use its default delay of 50 ms.
	 */
	@Override
	public final long getMinInterval() {
		ConfigManager configManager = ConfigManager.getInstance();
		if (configManager.config != null) {
			return configManager.config.mRtlogMinInterval;
		}
		return 0;
	}

	/**
	 * Parses a comma-separated list of positive millisecond delays, so "1000,5000" gives {1000,
	 * 5000}. An entry that is non-positive or unparsable, such as " 5000" with a leading space,
	 * empties the whole result. RtLogManager then uses UrlMacros.retryDelays instead.
	 */
	@Override
	public final long[] getRetryIntervals() {
		ConfigManager configManager = ConfigManager.getInstance();
		String value = configManager.config != null ? configManager.config.mRtlogRetryInterval : null;
		if (TextUtils.isEmpty(value)) {
			return new long[0];
		}
		try {
			String[] parts = value.split(",");
			if (parts.length == 0) {
				return new long[0];
			}
			long[] intervals = new long[parts.length];
			for (int i = 0; i < parts.length; i++) {
				long interval = parseInterval(parts[i]);
				if (interval <= 0) {
					return new long[0];
				}
				intervals[i] = interval;
			}
			return intervals;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new long[0];
	}

	/**
	 * Builds the DES key from the first 8 bytes of desKey, encrypts the platform-default bytes of
	 * srcInfo and returns Base64 text with line breaks (Base64.DEFAULT). Any failure returns an
	 * empty string, for example a key shorter than 8 bytes.
	 */
	public static String encryptDes(String srcInfo, String desKey) {
		try {
			SecureRandom random = new SecureRandom();
			DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes());
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = secretKeyFactory.generateSecret(desKeySpec);
			Cipher mCipher = Cipher.getInstance("DES");
			mCipher.init(Cipher.ENCRYPT_MODE, securekey, random);
			return new String(Base64.encode(mCipher.doFinal(srcInfo.getBytes()), Base64.DEFAULT));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns 0 for unparsable text, so the positivity check in getRetryIntervals rejects it.
	 */
	private static long parseInterval(String token) {
		try {
			return Long.parseLong(token);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	private static SharedPreferences prefs;

	/**
	 * Opens the analyse_data preferences once; they hold the source and source_orig values that
	 * CommonParamsLogger reads.
	 */
	private static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = AppGlobals.getApplication().getSharedPreferences("analyse_data", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	private static String[] cachedBlacklist;

	/**
	 * Caches the split list only when config gives a non-empty value; otherwise it returns null
	 * and tries again on the next call.
	 */
	private static String[] getBlacklist() {
		if (cachedBlacklist == null) {
			ConfigManager configManager = ConfigManager.getInstance();
			String value = configManager.config != null ? configManager.config.mRtlogBlacklist : null;
			try {
				if (!TextUtils.isEmpty(value)) {
					cachedBlacklist = value.split(",");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return cachedBlacklist;
	}

	/**
	 * Gson-backed serializer; its encrypt gives the text that ReportTask sends and that is stored
	 * as history on failure.
	 */
	static final class GsonSerializer implements Serializer
	{
		private Gson gson = new Gson();

		@Override public final String toJson(Object object) {
			return gson.toJson(object);
		}

		@Override public final <T> T fromJson(String json, Class<T> classOfT) {
			return gson.fromJson(json, classOfT);
		}

		@Override public final String encrypt(String json) {
			return encryptDes(json, Consts.DES_KEY);
		}
	}

	/**
	 * Called for each report through buildCommonParams and writes into that report's map; uid is
	 * "0" when no user is logged in.
	 */
	static final class CommonParamsLogger implements Reporter
	{
		@Override public final void report(Map<String, Object> params) {
			params.put("os", "android"); //platform of stats server
			params.put("ver", appVersion); //app version
			MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
			if (userInfo != null) {
				params.put("uid", "" + userInfo.mUId); //app user id
			} else {
				params.put("uid", "0"); //app user id
			}
			params.put("did", deviceId); //unique device id
			// ld is sent unless source contains a blacklist entry; source "x_y" with entry "x"
			// drops it. An empty source never excludes, but an empty entry, as in "a,,b", matches
			// any non-empty source.
			String source = getPrefs().getString("source", "");
			boolean excluded = false;
			if (!TextUtils.isEmpty(source)) {
				String[] blacklist = getBlacklist();
				if (blacklist != null && blacklist.length != 0) {
					for (String s : blacklist) {
						if (source.contains(s)) {
							excluded = true;
							break;
						}
					}
				}
			}
			if (!excluded) {
				params.put("ld", getPrefs().getString("source_orig", ""));
			}
		}
	}
}

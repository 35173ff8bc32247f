/*
 * Builds request URLs and answers configuration lookups from three maps loaded from DBManager:
 * global settings (integration "ALL"), settings for one integration id, and API route records. The
 * maps start empty, so init has to run before getConfig or getRequestUrl return anything but empty
 * strings. A request URL is the "openapi_domain" setting followed by the route's version segment
 * and path. Static helpers also report the app's version code, a coarse network-type code and
 * version strings from DBManager's current-version record.
 */
package fm.qingting.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fm.qingting.common.db.DBManager;
import fm.qingting.common.db.RequestBean;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.QTRequest;

import java.util.HashMap;

/**
 * 负责生成请求的Url
 */
public class ConfigManager2 {
    /**
     * Raw maps: the two config maps hold String values, and apiRequests holds RequestBean values
     * keyed by the request type's string form plus a version.
     */
    private HashMap globalConfig = new HashMap();
    private HashMap integrationConfig = new HashMap();
    private HashMap apiRequests = new HashMap();

    private DBManager dbManager = null;

    private ConfigManager2() {
	dbManager = DBManager.getInstance();
    }

    public static int getVersionCode(Context context) {
	// 10000 is returned when the package lookup throws or yields null.
	int versionCode = 10000; // 默认值
	try {
	    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    if (pi != null)
		versionCode = pi.versionCode;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return versionCode;
    }

    /**
     * InstanceHolder is loaded on the first call here, and JVM class initialization builds the
     * instance exactly once even with concurrent callers.
     */
    public static ConfigManager2 getInstance() {
	return InstanceHolder.instance;
    }

    public static int getNetworkType(Context context) {
	int netType = -1;
	// 1代表wifi,2和3按移动网络的APN区分,5代表其他网络,-1代表没有context或者没有可用网络
	if (context != null) {
	    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Any exception in the lookup is swallowed and netType returned as it stands, -1 unless a
	    // branch had already set it.
	    try {
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		if (activeNetInfo == null)
		    return netType;
		int type = activeNetInfo.getType();
		if (type == ConnectivityManager.TYPE_MOBILE) {
		    // The APN name is compared in lower case, so "CMNET" gives 3 and "3GNET" gives 2; an
		    // unknown or missing APN gives 5.
		    if (activeNetInfo.getExtraInfo() != null) {
			if (activeNetInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
			    netType = 3;
			} else if (activeNetInfo.getExtraInfo().toLowerCase().equals("3gnet")) {
			    netType = 2;
			} else if (activeNetInfo.getExtraInfo().toLowerCase().equals("ctnet")) {
			    netType = 2;
			} else if (activeNetInfo.getExtraInfo().toLowerCase().equals("ctwap")) {
			    netType = 3;
			} else if (activeNetInfo.getExtraInfo().toLowerCase().equals("cmwap")) {
			    netType = 3;
			} else {
			    netType = 5;
			}
		    } else {
			netType = 5;
		    }
		} else if (type == ConnectivityManager.TYPE_WIFI) {
		    netType = 1;
		} else {
		    netType = 5;
		}
	    } catch (Exception e) {
	    }
	}
	return netType;
    }

    public static String getSdkVersion() {
	return DBManager.getInstance().getCurrentVersion().getCurrentSDKVersion();
    }

    public static String getPlayerVersion2() {
	return DBManager.getInstance().getCurrentVersion().getPlayerVersion();
    }

    /**
     * Tries type plus the given version first, then type plus "ALL" as a wildcard, and returns ""
     * when neither key exists. With domain "D", bean version "v6" and url "/x" the result is
     * "Dv6/x"; a version that is null or the text "null" is left out, giving "D/x".
     */
    public final String getRequestUrl(QTRequest.RequestType requestType, String version) {
	String apiPath = "";
	if (apiRequests.containsKey(requestType.toString() + version)) {
	    RequestBean urlBean = (RequestBean) apiRequests.get(requestType.toString() + version);
	    if (urlBean.getVersion() != null && !"null".equals(urlBean.getVersion())) {
		apiPath = getConfig("openapi_domain") + urlBean.getVersion() + urlBean.getUrl();
	    } else
		apiPath = getConfig("openapi_domain") + urlBean.getUrl();
	} else if (apiRequests.containsKey(requestType.toString() + "ALL")) {
	    RequestBean urlBean = (RequestBean) apiRequests.get(requestType.toString() + "ALL");
	    if (urlBean.getVersion() != null && !"null".equals(urlBean.getVersion()))
		apiPath = getConfig("openapi_domain") + urlBean.getVersion() + urlBean.getUrl();
	    else
		apiPath = getConfig("openapi_domain") + urlBean.getUrl();
	}
	return apiPath;
    }

    /**
     * A value for the current integration overrides the global one; a key missing from both yields
     * "".
     */
    public final String getConfig(String key) {
	return integrationConfig.containsKey(key) ? (String) integrationConfig.get(key) : (globalConfig.containsKey(key) ? (String) globalConfig
		.get(key) : "");
    }

    /**
     * initDB runs on every call, but each map is loaded only while it is empty, so a later init
     * with another integrationID keeps the settings of the first integration loaded.
     */
    public final void init(Context context, String integrationID) throws QtException {
	dbManager.initDB(context);
	if (globalConfig.size() == 0) {
	    globalConfig = dbManager.getConfigurationByIntegrateID("ALL");
	}
	if (integrationConfig.size() == 0) {
	    integrationConfig = dbManager.getConfigurationByIntegrateID(integrationID);
	}
	if (apiRequests.size() == 0) {
	    apiRequests = dbManager.getAllApiUrl();
	}
    }

    /**
     * Inserts when the key is absent for this integration id, else updates. Only the database is
     * written; the maps filled by init stay unchanged, so getConfig keeps returning the earlier
     * values.
     */
    public final boolean saveConfiguration(String key, String value, String integrationId) {
	boolean result = false;
	if (!dbManager.isKeyExistInConf(key, integrationId))
	    result = DBManager.getInstance().insertConfiguration(key, value, integrationId);
	else
	    result = dbManager.updateConfiguration(key, value, integrationId);
	return result;
    }

    private static final class InstanceHolder {
	private static ConfigManager2 instance = new ConfigManager2();
    }

}

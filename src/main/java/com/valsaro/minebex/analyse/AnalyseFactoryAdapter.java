/*
 * Supplies the analytics library with its plug-ins and settings, and performs the batch upload.
 * That upload gzips the serialized cache and posts it to a URL that only the subclass decides
 * through buildUploadUrl. The static enabled flag, sessionState and config are shared across the
 * process. Events pass through the filters returned here, and EventTypeProcessor reacts to
 * sys_start and sys_stop by resetting session and page state or by flushing page and monitor data.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.util.Base64;

import com.minebex.common.analyse.AnalyseConfig;
import com.minebex.common.analyse.AnalyseCore;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.validator.EventValidator;
import com.minebex.common.analyse.plugin.EventFilter;
import com.minebex.common.analyse.plugin.JsonEncoder;
import com.minebex.common.analyse.plugin.ParamProvider;
import com.minebex.common.analyse.plugin.StatListener;
import com.minebex.common.analyse.bean.Event;
import com.google.gson.Gson;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.filter.PageEventFilter;
import com.valsaro.minebex.event.SysStopEvent;
import com.valsaro.minebex.monitor.core.MonitorReporter;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.AppUtils3;

import de.greenrobot.event.EventBus;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class AnalyseFactoryAdapter implements AnalyseConfig {

    protected abstract String buildUploadUrl(String h5Url);

    /**
     * EventTypeProcessor reads this flag; together with a debuggable build, it decides the filter
     * result for types other than login and logout.
     */
    public static boolean enabled = true;
    public static int logCount;

    /**
     * Process-wide session flags. In the shown code, the only write is to stopped, which is
     * cleared on sys_start.
     */
    public static final class SessionState
    {
        public long lastEventTime = 0L;
        public boolean paused = false;
        public long sessionStartTime = 0L;
        public boolean started = false;
        public boolean stopped = false;
    }

    public static SessionState sessionState = new SessionState();

    public static final class Config
    {
        /** 本次启动展示的是 profile 闪屏 */
        public boolean profileSplash = false;
    }

    public static Config config = new Config();


    /**
     * Compresses in memory. Closing gzipOut in finally writes the gzip trailer before toByteArray
     * is read. Write errors are swallowed, and whatever was buffered is returned. If body is null,
     * the constructor throws, bos stays null, and an empty array comes back.
     */
    private static byte[] gzip(byte[] body)
    {
        GZIPOutputStream gzipOut = null;
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream(body.length);
            gzipOut = new GZIPOutputStream(bos);
            gzipOut.write(body);
        } catch (Exception e) {
        } finally {
            try {
                if (gzipOut != null) {
                    gzipOut.close();
                }

                if (bos != null) {
                    bos.close();
                }

            } catch (IOException e) {
            }
        }

        return bos == null ?new byte[0]:bos.toByteArray();
    }

    public AnalyseFactoryAdapter() {
        // Sets a static batch cap of 20 on AnalyseManager, overwritten again by every
        // construction.
        AnalyseManager.maxBatchSize = 20;
    }

    @Override
    public List<ParamProvider> getParamProviders() {
		List<ParamProvider> providers = new ArrayList<ParamProvider>();
		providers.add(new DeviceInfoFiller(AppGlobals.getApplication()));

		return providers;
	}

	@Override
	public final int postEvents(String cache, String url) {
		try {
			NetRequest httpEntity = new NetRequest();
			httpEntity.url(buildUploadUrl(url));
			String ua = "shopapp-android/" + DeviceInfo2.getVersionName(AppGlobals.getApplication());
			httpEntity.addHeader("Content-Type", "application/x-www-form-urlencoded");
			httpEntity.addHeader("Content-Encoding", "gzip");
			httpEntity.addHeader("User-Agent", ua);
			httpEntity.type(NetRequest.RequestType.POST);
			byte[] compressed = gzip(cache.getBytes("UTF-8"));
			// 61440 is 60 × 1024 bytes, measured after compression.
			if (compressed.length >= 61440) {
				return Integer.MAX_VALUE;
			}
			// Logs the size in whole KiB through integer division, so 3000 bytes logs as 2.
			Logger.debug("AnalyseFactoryAdapter", "bodyContent size:" + compressed.length / 1024);
			httpEntity.body(compressed);

			Response response = RequestSender.execute(httpEntity);

			if (response != null && response.isSuccessful()) {
				if (response.body() != null)
					response.close();

				return response.code();
			}

			if (response != null && response.body() != null)
				response.close();

			// Reached only when the request did not succeed.
			if (!TextUtils.isEmpty(url)) return 200;
		} catch (Exception ignored) {
		}

		return 0;
	}


	@Override
	public final List<EventFilter> getEventFilters() {
		// Filters run in this order, so EventTypeProcessor's sys_start and sys_stop side effects
		// happen as part of filtering each event.
		List<EventFilter> filters = new ArrayList<EventFilter>();
		filters.add(new EventTypeFilter());
		filters.add(new PageEventFilter());
		filters.add(new EventTypeProcessor());

		return filters;
	}

	@Override
	public final List<EventValidator> getValidators() {
		List<EventValidator> validators = new ArrayList<EventValidator>();
		validators.add(new EventLocationFilter());
		return validators;
	}

	@Override
	public final String getReportLogDir() {
		return getLogDirPath();
	}

	public static String getLogDirPath() {
		return StorageUtils.getDir(AppGlobals.getApplication(), "bbmarsxlog/log").getAbsolutePath();
	}

	@Override
	public final String getReportUrl() {
		ConfigManager configManager2 = ConfigManager.getInstance();
		// The default is used only while ConfigManager has no config. Once a config exists, its
		// mErrorReportUrl is returned as is, even if null.
		String url = "http://trace.analytics.example/trace/e1";
		if (configManager2.config != null) {
			url = configManager2.config.mErrorReportUrl;
		}
		return url;
	}

	@Override
	public final StatListener getStatListener() {
		return new LogPrinter();
	}

    @Override
    public final JsonEncoder getJsonEncoder() {
        return  new JsonDesEncoder();
    }

    static final class EventLocationFilter
            implements EventValidator {
        @Override
        public final boolean isValid(Event event) {
            // Only the exact location "loc_discard" is rejected. A null location passes.
            return !TextUtils.equals(event.getLocation(), "loc_discard");
        }
    }

    static final class EventTypeProcessor
            implements EventFilter {
        @Override
        public final boolean filter(Event event) {
            // Login and logout are logged and return true immediately, bypassing the debuggable
            // and enabled check that every other type gets at the end.
            String eventType = event.getEventType();
            if (TextUtils.equals(eventType, "login")) {
                AppUtils3.logAnalytics("login " + event.getKv());
                return true;
            }

            if (TextUtils.equals(eventType, "logout")) {
                AppUtils3.logAnalytics("logout");
                return true;
            }

            if (TextUtils.equals(eventType, "sys_start")) {
                // On sys_start, starts a background server-time sync, clears the stopped flag, and
                // resets the page manager's lastVisitTime to -1.
                TimeUtils.syncServerTimeInBackground();
                sessionState.stopped = false;
				PageInfoManager.getInstance().lastVisitTime = -1L;
            }
			else if (TextUtils.equals(eventType, "sys_stop")) {
				// On sys_stop, broadcasts SysStopEvent, optionally reports the page tree, then
				// flushes MonitorReporter.
				EventBus.getDefault().post(new SysStopEvent());
				try {
					final PageInfoManager manager = PageInfoManager.getInstance();
					if (manager.hasPageData || manager.needReport) {
						// Cleared before posting, so a later sys_stop reports again only if
						// hasPageData is still set or needReport is raised anew.
						manager.needReport = false;
						// The tree is collected on this thread and only the reporting is posted to
						// AnalyseCore, so the report uses the tree as it stood at the stop event.
						final List<PageInfo> pages = manager.collectPageTree();
						AnalyseCore.getInstance().post(new Runnable() {
							@Override
							public void run() {
								manager.reportPageTree(pages, true);
							}
						});
					}
					MonitorReporter.flush();
				} catch (Exception e) {
					// A failure here is printed and the filter still returns its usual result.
					e.printStackTrace();
				}
			}

            return DeviceInfo2.isDebuggable() && enabled;
        }
    }

    static final class JsonDesEncoder
            implements JsonEncoder {

        private Gson gson = new Gson();

        @Override
        public final String toJson(Object obj) {
            return gson.toJson(obj);
        }

        @Override
        public final String encrypt(String s) {
            return desEncrypt(s, Consts.DES_KEY);
        }

        /**
         * Encrypts with DES using the provider's default mode and padding. The key is built from
         * the platform-charset bytes of s2; DESKeySpec uses the first 8 bytes and throws when
         * there are fewer. Mode 1 is Cipher.ENCRYPT_MODE. Base64 flag 0 is DEFAULT, which wraps
         * lines and ends with a newline. Any failure returns an empty string.
         */
        final private static String desEncrypt(String s, String s2) {
            try {
                SecureRandom random = new SecureRandom();
                DESKeySpec deskeyspec = new DESKeySpec(s2.getBytes());
                SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(deskeyspec);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(1, key, random);
                s2 =  new String(Base64.encode(cipher.doFinal(s.getBytes()), 0));
                return s2;
            } catch(Exception e){
                e.printStackTrace();
                return "";
            }
        }

    }

}

/*
 * Sends the ids held in EventCache to a fixed logging endpoint while Logger.enabled is set.
 * uploadPendingEvents turns each id into a {"id": ...} JSON object, posts the list as one string
 * from an AsyncTask, and then clears the id set whether or not anything was sent.
 */
package com.valsaro.minebex.analyse;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.common.analyse.EventCache;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class EventUploader
{
	private static EventUploader instance;
	static String logEventUrl = "http://apollo.analytics.example/api/nezha/logEvent";

	/**
	 * Lazily creates the single instance on the first call, with a second null check inside the
	 * lock.
	 */
	final public static EventUploader getInstance() {
		if (instance == null)
			synchronized (EventUploader.class) {
				if (instance == null)
					instance = new EventUploader();
			}
		return instance;
	}

	public static void uploadPendingEvents()
	{
		try {
			if (Logger.enabled) {
				EventCache ec = EventCache.getInstance();
				List<JsonObject> outEvents = new ArrayList<JsonObject>();
				if (!ec.eventIds.isEmpty()) {
					JsonObject val = null;
					Iterator<String> events = ec.eventIds.iterator();
					while (events.hasNext()) {
						val = new JsonObject();
						val.addProperty("id", (String)events.next());
						outEvents.add(val);
					}
				}

				// Two ids a and b give [{"id":"a"}, {"id":"b"}], the list's toString of compact
				// JsonObjects. An empty list gives null, and nothing is posted.
				String evaStr = outEvents.isEmpty()?null:outEvents.toString();

				if (!TextUtils.isEmpty(evaStr)) {
					new EventPostTask().execute(evaStr);
				}

			}
		} catch (Exception e) {

		} finally {
			// Runs even when logging is disabled or an exception occurred, so pending ids are
			// dropped in every case. The task has already captured them in the string.
			EventCache.getInstance().eventIds.clear();
		}
	}

	static final class EventPostTask extends AsyncTask<String, Void, Response> {

		@Override
		protected Response doInBackground(String... events)
		{
			return postEvents(events);
		}

		/**
		 * Only events[0] is sent, as form field "events" with platform "android". Any exception
		 * yields null as the task's result.
		 */
		private static Response postEvents(String... events) {
			try {
				Map<String, Object> postMap = new HashMap<String, Object>();
				postMap.put("events", events[0]);
				postMap.put("platform", "android");
				NetRequest httpEntity = new NetRequest();
				httpEntity.url(EventUploader.logEventUrl);
				String ua = "shopapp-android/" + DeviceInfo2.getVersionName(AppGlobals.getApplication());
				httpEntity.addHeader("Content-Type", "application/x-www-form-urlencoded");
				httpEntity.addHeader("User-Agent", ua);
				httpEntity.type(NetRequest.RequestType.POST);
				httpEntity.body(postMap);
				return RequestSender.execute(httpEntity);
			} catch (Exception e) {
				return null;
			}
		}
	}

}

/*
 * Turns an event type and a Base64 payload into stored and uploaded real-time log events. track
 * first checks that the public manager and scheduler fields are set, then queues work on the
 * scheduler after manager.minInterval. That work decodes the payload to JSON and matches each
 * configured rtlog_info entry by event name. For each match it stores an Event and pings any
 * miaozhen URL on its own thread. It then sends up to maxCount stored events in one ReportTask,
 * and last asks the manager to resend saved history.
 */
package com.valsaro.minebex.rtlog;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.bean.ItemTrackData;
import com.valsaro.minebex.rtlog.bean.ReportWrapper;
import com.valsaro.minebex.rtlog.bean.RtLogInfo;
import com.valsaro.minebex.rtlog.util.Logger;
import com.valsaro.minebex.rtlog.util.UrlMacros;

import java.util.ArrayList;
import java.util.List;

public final class EventTracker {
	public RtLogManager manager;
	public RtLogScheduler scheduler;

	private EventTracker() {}

	public static final class EventTrackerHolder {
		private static EventTracker instance = new EventTracker();

		public static EventTracker getInstance() {
			return instance;
		}
	}

	/**
	 * Returns without error when the tracker is unconfigured, the event type is empty or the
	 * payload is empty.
	 */
	public final void track(final String eventType, final String payload) {
		if (!isTrackable(eventType)) {
			return;
		}
		if (TextUtils.isEmpty(payload)) {
			return;
		}
		// Decoding, storage and uploads all run on the scheduler's thread after the manager's
		// minInterval, which is 50 ms when config gives 0, so the caller never blocks.
		scheduler.postDelayed(new Runnable()
		{
			@Override public final void run() {
				RtLogManager manager = EventTracker.this.manager;
				String base64Str = payload;
				String url = UrlMacros.decodeBase64(base64Str);
                String event_name = eventType;
				ItemTrackData itemTrackData = null;
				try {
					// A parse failure leaves itemTrackData null, which skips event creation but
					// still lets reportHistory run below.
					itemTrackData = manager.serializer.fromJson(url, ItemTrackData.class);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Events are created only when rtlog_conf has is_rtlog set and a non-empty
				// rtlog_info array.
				boolean hasOurs = itemTrackData != null 
						&& itemTrackData.rtlog_conf != null 
						&& itemTrackData.rtlog_conf.is_rtlog 
						&& itemTrackData.rtlog_conf.rtlog_info != null
						&& itemTrackData.rtlog_conf.rtlog_info.length > 0;
				if (hasOurs){
					for (RtLogInfo info : itemTrackData.rtlog_conf.rtlog_info) {
						// Each rtlog_info entry whose event_name matches creates its own Event, so
						// repeated entries in the config give repeated events.
						if (event_name.equals(info.event_name)) {
							String event_field = info.event_field;
							Event event = new Event();
							event.setEventType(event_name);
							event.setTs(System.currentTimeMillis() + "");
							// The ad-track value is the event_field property of the decoded JSON,
							// or an empty string when getJsonField fails.
							event.setAdTrack(manager.getJsonField(url, event_field));
							long id = manager.storage.insertEvent(event);
							Logger.debug("_id:" + id + " eventType:" + event_name);
							// A negative id means the insert failed, so the event is sent at once
							// in a one-event report instead of waiting in storage.
							if (id < 0) {
								List<Event> list = new ArrayList<Event>();
								list.add(event);
								ReportWrapper report = new ReportWrapper(manager.buildCommonParams(), list);
								manager.new ReportTask(report).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							if (!TextUtils.isEmpty(info.miaozhen)) {
								String miaoZhenUrl = info.miaozhen;
								new MiaozhenThread(manager, miaoZhenUrl).start();
							}
						}
					}

					// Sends stored events, including those just inserted, as one batch; with
					// maxCount 5 and 8 stored events, only the first 5 go out and the other 3 stay
					// stored for a later call.
					List<Event> events = manager.storage.queryEvents();
					if (events != null && !events.isEmpty()) {
						if (events.size() > manager.maxCount) {
							events = events.subList(0, manager.maxCount);
						}
						ReportWrapper report = new ReportWrapper(manager.buildCommonParams(), events);
						manager.new ReportTask(report).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				// Runs even when the payload had no matching config, so every run of the queued
				// work also resends up to two saved history reports.
				manager.reportHistory();
			}
		}, manager.minInterval);
	}

	/**
	 * Both manager and scheduler must be assigned before tracking works; until then every call is
	 * dropped.
	 */
	private boolean isTrackable(String eventType) {
		if (manager == null || scheduler == null) {
			return false;
		}
		if (TextUtils.isEmpty(eventType)) {
			return false;
		}
		return true;
	}
}

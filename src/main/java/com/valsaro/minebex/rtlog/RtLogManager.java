/*
 * Core of the real-time log pipeline: it keeps events in EventDao, uploads them as encrypted
 * reports, saves failed uploads as history and retries them. ReportTask turns a ReportWrapper's
 * common map and events into JSON, encrypts it and sends it through the environment. On success it
 * notifies logListener; on failure it stores the encrypted text as history and schedules a retry
 * through RtLogScheduler and ReportRetryRunnable. reportHistory resends at most two history rows
 * per call and deletes each row once its send is acknowledged.
 */
package com.valsaro.minebex.rtlog;

import android.content.Context;
import android.os.AsyncTask;

import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.bean.EventWrapper;
import com.valsaro.minebex.rtlog.bean.History;
import com.valsaro.minebex.rtlog.bean.ReportWrapper;
import com.valsaro.minebex.rtlog.callback.Reporter;
import com.valsaro.minebex.rtlog.callback.Serializer;
import com.valsaro.minebex.rtlog.storage.EventDao;
import com.valsaro.minebex.rtlog.util.Logger;
import com.valsaro.minebex.rtlog.util.UrlMacros;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class RtLogManager {
	private final List<Reporter> commonLoggers = new ArrayList<Reporter>();
	private final Random random = new Random();
	final EventDao storage;
	final RtLogEnvironment environment;
	final Serializer serializer;
	int maxCount;
	long minInterval;
	long[] retryIntervals;
	public LogListener logListener;

	/**
	 * Limits are read once here, so later config changes do not reach this manager; a 0 falls back
	 * to 5 events per batch and a 50 ms delay.
	 */
	public RtLogManager(Context context, RtLogEnvironment env) {
		storage = new EventDao(context);
		environment = env;
		serializer = env.createSerializer();
		maxCount = env.getMaxCount();
		minInterval = env.getMinInterval();
		retryIntervals = env.getRetryIntervals();
		if (maxCount == 0) {
			maxCount = 5;
		}
		if (minInterval == 0) {
			minInterval = 50;
		}
		if (retryIntervals == null || retryIntervals.length == 0) {
			retryIntervals = UrlMacros.retryDelays;
		}
		if (env.createLoggers() != null) {
			commonLoggers.addAll(env.createLoggers());
		}
	}

	/**
	 * Handles only the first two rows the DAO returns per call; the rest wait for later calls.
	 */
	final void reportHistory(){
		List<History> historyList = storage.queryHistory();
		if (historyList == null || historyList.isEmpty()) {
			return;
		}
		if (historyList.size() > 2) {
			historyList = historyList.subList(0, 2);
		}
		for (History history : historyList) {
			new HistoryReportTask(history).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * 上传历史数据
	 * */
	private final class HistoryReportTask extends AsyncTask<Void, Void, Boolean>
	{
		private final History history;
		private RtLogManager manager = RtLogManager.this;

		HistoryReportTask(History h) {
			history = h;
		}

		@Override protected final Boolean doInBackground(Void... params) {
			return uploadHistory();
		}

		/**
		 * Deletes the row only on a confirmed ack; a false or null result (exception) keeps it for
		 * a later reportHistory.
		 */
		@Override protected final void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean != null && aBoolean) {
				manager.storage.deleteHistory(history);
				Logger.debug("report history success");
			}
		}

		private Boolean uploadHistory() {
			try {
				String content = this.history.getContent();
				Logger.debug("history reporting... " + content);
				// nextInt(99999999) gives a value from 0 to 99999998, and sendAck expects the
				// server to answer with that value plus one.
				return manager.environment.sendAck(content, manager.random.nextInt(99999999));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Builds a new map for each report and lets every registered reporter add its fields; with
	 * RtLogDelegate this gives os, ver, uid, did and usually ld.
	 */
	final Map<String, Object> buildCommonParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		for (Reporter reporter : this.commonLoggers) {
			reporter.report(params);
		}
		return params;
	}

	/**
	 * Parses src as a generic map and returns the key's value as text; with the Gson serializer,
	 * {"cid":12} and key "cid" give "12.0" because numbers are read as doubles. A missing key or
	 * bad JSON returns an empty string.
	 */
	final String getJsonField(String src, String key) {
		try {
			Map map = serializer.fromJson(src, Map.class);
			return map.get(key).toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * One upload attempt; the same ReportWrapper is reused across retries and carries the retry
	 * count and the last encrypted content.
	 */
	final class ReportTask extends AsyncTask<Void, Void, Boolean>
	{
		private final ReportWrapper report;
		private RtLogManager manager;

		ReportTask(ReportWrapper r) {
			this.manager = RtLogManager.this;
			this.report = r;
		}

		@Override protected final Boolean doInBackground(Void... params) {
			return uploadReport();
		}

		/**
		 * A null result means uploadReport threw, and it is handled as a failure.
		 */
		@Override protected final void onPostExecute(Boolean value) {
			super.onPostExecute(value);
			long inserted;
			if (value != null && value) {
				inserted = 0;
				this.manager.report(this.report);
				Logger.debug("report success");
			} else {
				// Saves the encrypted text set by uploadReport as history and schedules the next
				// retry.
				inserted = manager.storage.insertHistory(this.report.getEncryptContent());
				this.manager.retry(this.report);
				Logger.debug("report fail");
			}
			// Events are deleted after success, or after a failure once the history insert
			// succeeds; a negative history id leaves them stored for a later batch.
			if (inserted >= 0) {
				manager.storage.deleteEvents(report.getEvents());
			}
		}

		private Boolean uploadReport() {
			try {
				Map map = new HashMap();
				map.put("common", this.report.getCommon());

				List<Event> events = this.report.getEvents();
				// Each Event is wrapped in EventWrapper, so the JSON has the shape {common: ...,
				// event: [...]}.
				List myEvents = new ArrayList();
				for (Event event : events) {
					myEvents.add(new EventWrapper(event));
				}
				map.put("event", myEvents);

				String json = manager.serializer.toJson(map);
				Logger.debug("content reporting... " + json);
				// The encrypted text is set on the report before sending, so a failed attempt can
				// save it as history.
				String encryptJson = manager.serializer.encrypt(json);
				this.report.setEncryptContent(encryptJson);
				return manager.environment.sendAck(encryptJson, manager.random.nextInt(99999999));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Only passes one line per event to the optional logListener; storage is not touched.
	 */
	void report(ReportWrapper report) {
		if (this.logListener != null) {
			StringBuilder sb = new StringBuilder();
			for (Event event : report.getEvents()) {
				String str = " ID: " + event.getId() + " TYPE: " + event.getEventType() + " TS: " + event.getTs() + " EVENT: " + event.getAdTrack();
				sb.append(str + "\n");
			}
			this.logListener.onLog(sb.toString());
		}
	}

	/**
	 * Schedules at most retryIntervals.length retries, taking the delay at the current count. With
	 * {1000, 5000}, the first failure waits 1000 ms, the second waits 5000 ms, and a third stops
	 * retrying. Each failed attempt, first or retried, saves its own history row.
	 */
	void retry(final ReportWrapper report) {
		int retryCount = report.getRetryCount();
		if (retryCount < this.retryIntervals.length) {
			long delay = this.retryIntervals[retryCount];
			report.setRetryCount(++retryCount);
			RtLogScheduler.getInstance()
					.postDelayed(new ReportRetryRunnable(this, report), delay);
			Logger.debug("report retry start: " + report.getRetryCount() + ",Obj: " + report.toString());
		}
	}
}

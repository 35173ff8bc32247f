/*
 * Singleton that holds keyed Runnables and posts them on one Handler, pausing and resuming them
 * all when EventBus delivers an EmptyParams or an EmptyFilter event. schedule runs a task once
 * right away and/or once after its interval. Only resumeTasks builds a wrapper that reposts itself
 * every interval. pauseTasks removes both the task and that wrapper.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;

import com.valsaro.minebex.model2.EmptyFilter;
import com.valsaro.minebex.model2.EmptyParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 周期重复任务调度器
 */

public class RepeatTaskManager {

	private static RepeatTaskManager instance;

	private Map<String, RepeatTask> tasks = new HashMap<String, RepeatTask>();

	/**
	 * Built without a Looper argument, so it posts to the looper of the thread that first calls
	 * getInstance.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// do nothing

			super.handleMessage(msg);
		}

	};

	/**
	 * Registering in the constructor is what routes the two onEventMainThread handlers below to
	 * this singleton.
	 */
	private RepeatTaskManager() {
		// 监听所有委托事件
		EventBus.getDefault().register(this);
	}

	public static synchronized RepeatTaskManager getInstance() {
		if (instance == null) {
			instance = new RepeatTaskManager();
		}
		return instance;
	}

	/**
	 * 开始计时
	 */
	public void schedule(RepeatTask task) {
		// The repeating flag only makes schedule run the task at once; it adds no repetition.
		if (task.repeating) {
			handler.post(task.task);
		}
		// Posted once with no rescheduling, so before a resume a task with a positive interval
		// runs at most one delayed time.
		if (task.interval > 0) {
			handler.postDelayed(task.task, task.interval);
		}
		// A second task under the same key replaces the map entry, so later pause and resume calls
		// see only the newest task.
		tasks.put(task.key, task);
	}

	/**
	 * 循环调用的任务
	 */
	public static class RepeatTask {
		/**
		 * Set by resumeTasks to the self-reposting wrapper so that pauseTasks can remove it later;
		 * stays null until the first resume.
		 */
		public Runnable runnable;
		private String key;
		private Runnable task;
		private long interval;
		private boolean repeating;

		public RepeatTask(String key, Runnable task, long interval,
				boolean repeating) {
			this.key = key;
			this.task = task;
			this.interval = interval;
			this.repeating = repeating;
		}
	}

	private void resumeTasks() {
		Iterator it = tasks.entrySet().iterator();

		while (it.hasNext()) {
			Entry pair = (Entry) it.next();
			final RepeatTask task = (RepeatTask) pair.getValue();
			if (task.repeating) {
				handler.post(task.task);
			}
			if (task.interval > 0) {
				// Each resume makes a fresh wrapper that posts the task and then reposts itself;
				// e.g. with interval 5000 the task runs at about 5 s, 10 s, 15 s until a pause.
				task.runnable = new Runnable() {

					@Override
					public void run() {
						handler.post(task.task);
						handler.postDelayed(this, task.interval);
					}
				};
				handler.postDelayed(task.runnable, task.interval);
			}
		}
	}

	private void pauseTasks() {
		Iterator it = tasks.entrySet().iterator();

		while (it.hasNext()) {
			Entry pair = (Entry) it.next();
			RepeatTask task = (RepeatTask) pair.getValue();
			// Removing the task callback also drops a run the wrapper has already posted but the
			// handler has not yet run.
			handler.removeCallbacks(task.task);
			if (task.runnable != null) {
				handler.removeCallbacks(task.runnable);
			}
		}
	}

	/**
	 * 收到暂停事件时停止所有任务
	 */
	public void onEventMainThread(EmptyParams p) {
		pauseTasks();
	}

	/**
	 * 收到恢复事件时重启所有任务
	 */
	public void onEventMainThread(EmptyFilter filter) {

		resumeTasks();
	}
}

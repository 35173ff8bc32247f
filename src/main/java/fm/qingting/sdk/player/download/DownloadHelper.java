/*
 * Starts, tracks and cancels downloads through one shared instance. startDownload wraps a request
 * in a DownloadTask, records it in tasks under its requestId and runs it, on the cached thread
 * pool from Honeycomb on and with plain execute before that. cancelRequest and
 * cancelRequestByProgramId find tasks in that map, and removeTask drops an entry.
 */
package fm.qingting.sdk.player.download;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.io.File;
import java.util.HashMap;

public class DownloadHelper {
	public interface IOnDownloadListener {
		void onDownload(DownloadResponse downloadResponse);
	}

	public interface IOnProgressListener {
		void onProgress(int progress);
	}

	/**
	 * Codes for DownloadResponse.getDownloadState, as plain ints from 0 to 5.
	 */
	public static class DownloadState {
		public static final int STATE_PENDING = 0;
		public static final int STATE_STARTED = 1;
		public static final int STATE_COMPLETED = 2;
		public static final int STATE_FAILED = 3;
		public static final int STATE_PROGRESS = 4;
		public static final int STATE_CANCELLED = 5;
	}

	/**
	 * The storage root plus "QTRadioDownload", fixed once when the class loads.
	 */
	public final static String DOWNLOAD_DIRECTORY = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "QTRadioDownload";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static DownloadHelper instance = new DownloadHelper();

	public static DownloadHelper getInstance() {
		return instance;
	}

	/**
	 * Maps each request id to its DownloadTask; put and remove lock on this.
	 */
	public HashMap tasks = new HashMap();

	public final void startDownload(final DownloadRequest request) {
		DownloadTask task = new DownloadTask(request);
		String requestId = task.requestId;
		// While an entry for the id exists, a repeated request is dropped and no new task starts.
		if (!tasks.containsKey(requestId)) {
			synchronized (this) {
				tasks.put(requestId, task);
			}

			// Tasks are routed through the NBS instrumentation when they are AsyncTasks
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so passing this
				// executor lets downloads run side by side.
				CacheThreadPoolExecutor executor = CacheThreadPoolExecutor.getInstance();
				Void[] params = new Void[0];
				if (!(task instanceof AsyncTask)) {
					task.executeOnExecutor(executor, params);
				} else {
					NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, params);
				}
			} else {
				Void[] params = new Void[0];
				if (!(task instanceof AsyncTask)) {
					task.execute(params);
				} else {
					NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
				}
			}
		}
	}

	/** The older player's name for startDownload. */
	public final void download(DownloadRequest request) {
		startDownload(request);
	}

	/** Cancels the request's task if it is still to finish. */
	public final void cancelRequest(DownloadRequest request) {
		// Looks the task up under the key DownloadTask.getTargetPath gives for the request; a
		// missing entry yields null, which cancel ignores.
		cancel((DownloadTask) tasks.get(DownloadTask.getTargetPath(request)));
	}

	/**
	 * Holds the same lock as put and remove, so those do not change the map while it is walked; a
	 * null programId matches no task.
	 */
	public final synchronized void cancelRequestByProgramId(String programId) {
		for (Object task : tasks.values()) {
			if (programId != null && programId.equals(((DownloadTask) task).request.getProgramId())) {
				cancel((DownloadTask) task);
			}
		}
	}

	/**
	 * Skips tasks that are already finished or cancelled; passing true lets the running thread be
	 * interrupted.
	 */
	private static void cancel(DownloadTask task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) {
			task.cancel(true);
		}
	}

	final void removeTask(String requestId) {
		synchronized (this) {
			tasks.remove(requestId);
		}
	}
}

/*
 * Carries the state of one download to an IOnDownloadListener: the request, a result from
 * ErrorCode, a DownloadState value, a progress number and the cache path. Every field is a plain
 * mutable value that its setter stores without checks.
 */
package fm.qingting.sdk.player.download;

public class DownloadResponse {
	/**
	 * Result codes numbered 600 to 608, a range apart from DownloadState's 0 to 5.
	 */
	public class ErrorCode {
		public final static int OK = 600;
		public final static int TIME_OUT = 601;
		public final static int UNKONW_HOST = 602;
		public final static int UNKONW_ERROR = 603;
		public final static int NOCONTENT = 604;
		public final static int IO_ERROR = 605;
		public final static int NO_SDCARD = 606;
		public final static int NO_SPACE = 607;
		public final static int CANCELLED = 608;
	}

	private int stateCode;
	private int downloadState;
	private int downloadProgress;
	private DownloadRequest downloadRequest;
	private String cachePath;

	/**
	 * Starts as OK and STATE_STARTED; progress stays 0 and the cache path null until they are set.
	 */
	public DownloadResponse(DownloadRequest request) {
		downloadRequest = request;
		stateCode = ErrorCode.OK;
		downloadState = DownloadHelper.DownloadState.STATE_STARTED;
	}

	public String getCachePath() {
		return cachePath;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public DownloadRequest getDownloadRequest() {
		return downloadRequest;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setCachePath(String path) {
		cachePath = path;
	}

	public void setDownloadProgress(int progress) {
		downloadProgress = progress;
	}

	public void setDownloadState(int state) {
		downloadState = state;
	}

	public void setStateCode(int code) {
		stateCode = code;
	}
}

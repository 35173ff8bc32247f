/*
 * Carries the settings of one programme download: its id and source URL, the target folder,
 * preview and partial settings, a percent value and two DownloadHelper listener callbacks. The
 * constructor takes the folder from FileHelper.getCurrentFolder. Both the constructor and
 * setFolder pass the folder to FileHelper.ensureDirectory, so every folder assigned has gone
 * through that call.
 */
package fm.qingting.sdk.player.download;

public class DownloadRequest {

	private String mProgramId;
	private String mSrcUrl;
	
	private String mFolder;
	private int mPreviewSecond;
	private boolean mIsPartial;
	
	/**
	 * Both listeners stay null until their setters run, so the getters can return null.
	 */
	private DownloadHelper.IOnDownloadListener mDownloadListener;
	private DownloadHelper.IOnProgressListener mProgressListener;
	
	/**
	 * The constructor sets this to 1. The other unset fields keep Java defaults: preview length 0
	 * and partial false.
	 */
	private float percent;
	
	public DownloadRequest(String programId, String srcUrl) {
		this.mProgramId = programId;
		this.mSrcUrl = srcUrl;
		this.mFolder = FileHelper.getCurrentFolder();
		this.percent = 1;
		FileHelper.ensureDirectory(mFolder);
	}
	
	public String getFolder() {
		return mFolder;
	}
	
	public boolean getIsPartial() {
		return mIsPartial;
	}
	
	public DownloadHelper.IOnDownloadListener getOnDownloadListener() {
		return mDownloadListener;
	}
	
	public DownloadHelper.IOnProgressListener getOnProgressListener() {
		return mProgressListener;
	}
	
	public float getPercent() {
		return percent;
	}
	
	/**
	 * Returns the mPreviewSecond value stored by setPreviewLength, which is 0 unless set.
	 */
	public int getPreviewLength() {
		return mPreviewSecond;
	}
	
	public String getProgramId() {
		return mProgramId;
	}
	
	public String getSrcUrl() {
		return this.mSrcUrl;
	}
	
	public void setFolder(String folder) {
		mFolder = folder;
		FileHelper.ensureDirectory(mFolder);
	}

	public void setIsPartial(boolean isPartial) {
		mIsPartial = isPartial;
	}
	
	public void setOnDownloadListener(DownloadHelper.IOnDownloadListener listener) {
		mDownloadListener = listener;
	}
	
	public void setOnProgressListener(DownloadHelper.IOnProgressListener listener) {
		mProgressListener = listener;
	}
	
	public void setPercent(float perc) {
		percent = perc;
	}
	
	public void setPreviewLength(int previewSecond) {
		this.mPreviewSecond = previewSecond;
	}
}

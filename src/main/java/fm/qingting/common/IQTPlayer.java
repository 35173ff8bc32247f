package fm.qingting.common;

import fm.qingting.exception.QtException;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.ProgramInfo;

/**
 * Playback contract. The start methods declare exceptions for failures, while seek reports its
 * outcome through the boolean it returns.
 */
public interface IQTPlayer {
	void play();

	void pause();

	/**
	 * Seeks to specified time position.
	 * 
	 */
	boolean seek(int msec);

	void stop();

	/**
	 * Returns whether playback is in progress.
	 */
	boolean isPlaying();

	int getPosition();

	/**
	 * Returns the duration of the current program.
	 */
	int getDuration();

	void pauseNetworkRead();

	boolean isReady();

	boolean isLive();

	/**
	 * 点播节目
	 * 
	 * @param programInfo
	 *            节目信息
	 * @param prepare 准备数据的行为
	 * @param restore 是否恢复播放进度
	 * @throws Exception
	 */
	void playProgram(ProgramInfo programInfo, int prepare, boolean restore) throws Exception;

	/**
	 * 播放直播的节目
	 * 
	 * @param ci
	 *            频道信息
	 * @param programId  将要播放的实时节目的id号
	 * @throws Exception
	 */
	void playLiveRadio(LiveChannelInfo ci, int programId) throws Exception;

	/**
	 * 以直播的方式播放直播回放节目
	 * 
	 * @param ci
	 *            频道信息
	 * @param lpi
	 *            节目信息
	 * @param offset
	 *            起始时间偏移
	 * @param duration
	 *            播放长度
	 * @param up_or_down
	 *            运行方向
	 * @param historyDuration
	 *            直播回放运行的历史长度
	 * 
	 * @throws Exception
	 */
	void replayRadio(LiveChannelInfo ci, LiveProgramInfo lpi, int offset, int duration, int up_or_down, int historyDuration) throws Exception ;

	
	/**
	 * All three values are applied together; there are no separate setters.
	 */
	void setTimeout(int connectTimeout, int readTimeout, int retryCount);
	
	/**
	 * 播放本地缓存文件
	 * 
	 * @param pi
	 * @param path
	 * @throws QtException
	 */
	void playCachedFile(ProgramInfo pi, String path) throws QtException;

	/**
	 * Same as the two-argument form, but without an explicit path.
	 */
	void playCachedFile(ProgramInfo pi) throws QtException;

	void release();
	
}

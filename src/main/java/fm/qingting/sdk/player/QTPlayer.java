/*
 * Wraps a native audio engine in a process-wide player that also serves as the on-demand cache
 * manager and as a binder-backed playback engine. Each play method records the stream type and the
 * user's intention, then validates a URL and queues it. A worker thread started by init passes
 * only the newest queued URL to native_setDataSource. Native callbacks arrive through
 * postEventFromNative and are handed to a Handler, which updates the stream state, starts or
 * pauses according to the intention, and forwards numbered events to the registered listeners. For
 * live channels, the day's program list is matched against the wall clock, and a Timer at each
 * program's end switches media id and restarts the stream. init must run first on a thread with a
 * Looper; the binder path uses setUpEngine instead.
 */
package fm.qingting.sdk.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import fm.qingting.PlayerEngine;
import fm.qingting.util.HttpHelper;
import fm.qingting.common.IQTCache;
import fm.qingting.common.IQTPlayer;
import fm.qingting.common.IQTPlayerEventListener;
import fm.qingting.common.QTPlayerEvent;
import fm.qingting.configuration.ConfigManager2;
import fm.qingting.exception.QtException;
import fm.qingting.sdk.QTCallback;
import fm.qingting.sdk.QTPlayerAgent;
import fm.qingting.sdk.QTRequest;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.QtOpenApiAgent;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;
import fm.qingting.sdk.model.v6.ProgramInfo;
import fm.qingting.sdk.openapi.v6.QTAPI;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;
import fm.qingting.sdk.player.download.DownloadHelper;
import fm.qingting.sdk.player.download.DownloadRequest;
import fm.qingting.sdk.player.download.DownloadResponse;
import fm.qingting.sdk.player.download.FileHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also receives API responses, network changes and download results through the callback
 * interfaces it implements, and turns each into listener events.
 */
public class QTPlayer implements IQTCache, IQTPlayer, QTCallback,
		INetworkEventListener, DownloadHelper.IOnDownloadListener, PlayerEngine {
	/**
	 * Values of mStreamState. The event handler sets most of them from native callbacks; init and
	 * setUpEngine only move INIT to READY.
	 */
	private static final int STATE_INIT = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_PAUSED = 3;
	private static final int STATE_END = 4;
	private static final int STATE_ERROR = 5;

	/**
	 * Values of mStreamType. Only LIVE changes behaviour: it enables schedule tracking and makes
	 * duration and position come from the schedule instead of the native engine.
	 */
	private static final int STREAM_NONE = 0;
	private static final int STREAM_LIVE = 1;
	private static final int STREAM_ONDEMAND = 2;
	private static final int STREAM_REPLAY = 3;
	private static final int STREAM_UNKNOWN = 4;

	/**
	 * Values of mUserIntention, which records what was asked for rather than what the engine is
	 * doing. The handler reads it on PREPARED and STARTED to decide whether to start or pause.
	 */
	private static final int USER_INTENTION_STOP = 0;
	private static final int USER_INTENTION_PLAY = 1;
	private static final int USER_INTENTION_PAUSE = 2;
	private static final int USER_INTENTION_PAUSE_NETWORK = 3;

	/**
	 * A String literal used as a monitor around most writes to mUserIntention; reads are not
	 * locked.
	 */
	private final String mLockUserIntention = "lockUserIntention";

	public static final String PLAYER_VERSION = ConfigManager2
			.getPlayerVersion2();

	/**
	 * Static, so the stream type set by the latest init applies to every AudioTrack that
	 * getAudioTrack builds.
	 */
	private static int STREAM_TYPE = AudioManager.STREAM_MUSIC;

	/**
	 * Indicates the current stream type
	 */
	private int mStreamType = STREAM_NONE;

	/**
	 * Indicates the current stream state
	 */
	private int mStreamState = STATE_INIT;

	/**
	 * Indicates whether the user wants to play the current stream
	 */
	private int mUserIntention = USER_INTENTION_STOP;

	/**
	 * Whether the stream is seeking
	 */
	private boolean mIsSeeking;

	/**
	 * The position that was previously sent to UI
	 */
	private int mLastPosition;

	/**
	 * The context for the current Activity
	 */
	private Context mContext;

	/**
	 * Singleton
	 */
	private static volatile QTPlayer instance = null;

	/**
	 * Receives native events on the looper chosen in init or setUpEngine; when it is null, native
	 * events and progress ticks are dropped.
	 */
	private NativePlayerEventHandler mNativeEventHandler;
	private LiveChannelInfo mLiveChannel;
	/**
	 * Raw list of LiveProgramInfo holding today's schedule, with tomorrow's appended once it
	 * arrives; mLiveProgramIndex selects the program now airing.
	 */
	private ArrayList mLiveProgramList;
	private int mLiveProgramIndex;
	/**
	 * Fires LiveProgramEnd at the current live program's end time; it is replaced on each
	 * reSchedule and cancelled by clearLiveState.
	 */
	private Timer mLiveProgramTimer;

	/**
	 * The handler checks this value: while it is 0, every native message is logged and dropped.
	 */
	public int mNativeContext;
	public long mNativeLongContext;
	/**
	 * Raw list of IQTPlayerEventListener, created on first registration and read by
	 * dispatchPlayerEvent.
	 */
	private ArrayList listeners;
	private QTPlayerAgent.OnPlayStateChangeListener playStateListener;
	/**
	 * Polled once a second by ProgressCheckingThread; while it is null nothing is reported.
	 */
	QTPlayerAgent.OnPlayProgressChangeListener playProgressChangeListener;
	private ProgressCheckingThread progressCheckingThread;
	private QTPlayerLog playerLog = QTPlayerLog.getInstance();

	/**
	 * Turns native MEDIA_* codes into mStreamState changes and numbered listener events. It runs
	 * on the looper it was given, so listeners are called there.
	 */
	class NativePlayerEventHandler extends Handler {
		public static final int MEDIA_STATE_ERROR = 0;
		public static final int MEDIA_STATE_IDLE = 1;
		public static final int MEDIA_STATE_PREPARING = 2;
		public static final int MEDIA_STATE_PREPARED = 3;
		public static final int MEDIA_STATE_STARTED = 4;
		public static final int MEDIA_STATE_PAUSED = 5;
		public static final int MEDIA_STATE_COMPLETED = 6;
		public static final int MEDIA_STATE_END = 7;
		public static final int MEDIA_EVENT_PROGRESS = 8;
		private QTPlayer mMediaPlayer;

		public NativePlayerEventHandler(QTPlayer mp, Looper looper) {
			super(looper);
			mMediaPlayer = mp;
		}

		@Override
		public void handleMessage(Message msg) {
			// Guards against callbacks that are still queued after the native side has gone.
			if (mMediaPlayer.mNativeContext == 0) {
				Log.w("PlayerEventHandler",
						"mediaplayer went away with unhandled events");
				return;
			}

			switch (msg.what) {
			case MEDIA_STATE_ERROR:
				mStreamState = STATE_ERROR;
				dispatchPlayerEvent(7, msg.obj);
				break;
			case MEDIA_STATE_IDLE:
				Log.d("QTPlayer", "state_idle");
				break;
			case MEDIA_STATE_PREPARING:
				Log.d("QTPlayer", "state_preparing");
				break;
			case MEDIA_STATE_PREPARED:
				// PREPARED starts playback only when the intention is play; otherwise the stream
				// stays prepared without starting.
				if (mUserIntention == USER_INTENTION_PLAY) {
					native_start();
				}
				break;
			case MEDIA_STATE_STARTED:
				mStreamState = STATE_PLAYING;
				// 异步控制状态
				if (mUserIntention == USER_INTENTION_STOP) {
					native_pause();
					break;
				}

				dispatchPlayerEvent(2, msg.obj);
				// A STARTED after a seek marks the seek as finished. A PAUSE intention is turned
				// back into PLAY because the engine is running again.
				if (mIsSeeking) {
					mIsSeeking = false;
					dispatchPlayerEvent(4, msg.obj);
					if (mUserIntention == USER_INTENTION_PAUSE) {
						synchronized (mLockUserIntention) {
							mUserIntention = USER_INTENTION_PLAY;
						}
					}
				}
				break;
			case MEDIA_STATE_PAUSED:
				mStreamState = STATE_PAUSED;
				dispatchPlayerEvent(3, msg.obj);
				break;
			case MEDIA_STATE_COMPLETED:
				dispatchPlayerEvent(5, msg.obj);
				break;
			case MEDIA_EVENT_PROGRESS:
				dispatchPlayerEvent(6, msg.obj);
			default:
				break;
			}
		}
	}

	/**
	 * Exposed by getProxyHost and getProxyHeaderName.
	 */
	private String mProxyHost = null;
	private String mProxyHeaderName = null;

	static {
		// Loads the JNI library when the class initialises, before any native method can be
		// called.
		System.loadLibrary("qtplayer");
	}

	public QTPlayer() {
	}

	/**
	 * Builds an output track for the native decoder. The sample rate is clamped to 4000..48000, so
	 * 96000 becomes 48000, 2000 becomes 4000 and 44100 is kept. One channel gives mono and any
	 * other count gives stereo. "u8" selects 8-bit PCM and anything else, null included, selects
	 * 16-bit. The buffer is the minimum size for that configuration.
	 */
	private AudioTrack getAudioTrack(int sampleRate, int numChannels,
			String sampleFormat) {
		int SAMPLE_RATE = 4000;
		if (sampleRate >= 4000) {
			if (sampleRate > 48000) {
				SAMPLE_RATE = 48000;
			} else {
				SAMPLE_RATE = sampleRate;
			}
		}
		int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		switch (numChannels) {
		case 1:
			channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			break;
		}

		int format = AudioFormat.ENCODING_PCM_16BIT;
		if (sampleFormat != null && sampleFormat.equals("u8")) {
			format = AudioFormat.ENCODING_PCM_8BIT;
		}

		int bufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, channelConfig,
				format);
		AudioTrack output = new AudioTrack(STREAM_TYPE, SAMPLE_RATE,
				channelConfig, format, bufSize, AudioTrack.MODE_STREAM);
		return output;
	}

	/**
	 * Double-checked locking on the volatile field, so concurrent first calls build a single
	 * instance.
	 */
	public static QTPlayer getInstance() {
		if (instance == null) {
			synchronized (QTPlayer.class) {
				if (instance == null) {
					instance = new QTPlayer();
				}
			}
		}

		return instance;
	}

	/**
	 * Sets up the singleton; call it once, on a thread that has a Looper, before any play method.
	 * A null config still runs native_setup and reaches READY before the QtException is thrown.
	 * The update interval is in seconds: 2 schedules ProgressTimer every 2000 ms after a 1 s
	 * delay. An interval of 0 makes Timer.schedule throw IllegalArgumentException.
	 */
	public void init(Context context, QTPlayerConfig config) throws QtException {
		mContext = context;
		if (config != null) {
			STREAM_TYPE = config.getStreamType();
		}

		/*
		 * Native events are delivered through a handler; fall back to the main
		 * looper when the calling thread has none.
		 */
		Looper looper;
		// Prefer the caller's looper so events come back on the calling thread; the main looper is
		// the fallback.
		if ((looper = Looper.myLooper()) != null) {
			mNativeEventHandler = new NativePlayerEventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mNativeEventHandler = new NativePlayerEventHandler(this, looper);
		} else {
			mNativeEventHandler = null;
		}

		// A weak reference lets the native side call back without keeping the player alive;
		// postEventFromNative unwraps it.
		native_setup(new WeakReference<QTPlayer>(this));
		// Only the first state moves forward, so running init again does not reset a stream that
		// is playing.
		if (mStreamState == STATE_INIT) {
			mStreamState = STATE_READY;
		}

		if (config == null) {
			throw new QtException("QTPlayerConfig is null");
		}

		Timer timer = new Timer();
		timer.schedule(new ProgressTimer(), 1000, config.getUpdateInterval()
				* 1000);

		// The two proxy flags are copied into the shared HttpHelper instance.
		QTProxyConfig proxyConfig = config.getProxyConfig();
		if (proxyConfig != null) {
			HttpHelper.getInstance(context, false).setTrace(
					proxyConfig.getProxyHttps());
			HttpHelper.getInstance(context, false).setRetryEnabled(
					proxyConfig.getProxyPost());
		}

		playerLog.onInit();
		ConfigManager2.getInstance().init(context,
				QtOpenApiAgent.getMetaDataValue("integrationId", mContext));

		// Registers for connectivity changes, which arrive in onNetworkEvent.
		QTNetworkMonitor.getInstance(mContext).setPlayer(this);

		// Data sources are set on a worker thread; only the latest queued url is used
		mPlayQueue = new ArrayList();
		// Polls every 150 ms and coalesces requests: with [a, b, c] queued, only c reaches
		// native_setDataSource and a and b are discarded. The loop never exits; an interrupt only
		// prints a trace.
		Thread t = new Thread() {
			public void run() {
				while (true) {
					String url = null;
					// Takes the same lock as enqueue and the synchronized play methods, so a URL
					// cannot be added between the read and the clear.
					synchronized (QTPlayer.this) {
						if (mPlayQueue != null && mPlayQueue.size() > 0) {
							url = (String) mPlayQueue.get(mPlayQueue.size() - 1);
							mPlayQueue.clear();
						}
					}
					if (url != null) {
						native_setDataSource(url);
					}
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		t.start();

		// new Handler() binds to the calling thread's looper and throws if that thread has none;
		// progress callbacks run there.
		progressCheckingThread = new ProgressCheckingThread(new Handler());
		progressCheckingThread.start();
	}

	/**
	 * Pending data-source URLs, guarded by this object's lock; it exists only after init.
	 */
	ArrayList mPlayQueue;

	/**
	 * Timer task run when a live program ends. It reports the ended program with event 15, or null
	 * if the index is out of range, then advances the index. If another program follows, it
	 * restarts the stream on that program's media id and arms the timer for that program's end.
	 */
	class LiveProgramEnd extends TimerTask {
		private LiveProgramEnd() {
		}

		@Override
		public void run() {
			if (mStreamType == STREAM_LIVE) {
				LiveProgramInfo program = null;
				try {
					program = (LiveProgramInfo) mLiveProgramList
							.get(mLiveProgramIndex);
				} catch (Exception e) {
					// Fail to trigger event
					// if index exceeded
				}
				dispatchPlayerEvent(15, program);
			}
			// The index advances even when the stream is no longer live, so it keeps counting
			// scheduled programs.
			mLiveProgramIndex = mLiveProgramIndex + 1;
			if (mLiveProgramList != null
					&& mLiveProgramList.size() > mLiveProgramIndex) {
				LiveProgramInfo program = null;
				try {
					program = (LiveProgramInfo) mLiveProgramList
							.get(mLiveProgramIndex);
					// reStream does nothing when the next program shares the current media id, but
					// its end time is still scheduled below. If the lookup throws, program stays
					// null and reSchedule returns early.
					reStream(program.getMediaId());
				} catch (Exception e) {
					// Fail to get current playing program
					// if index exceeded
				}

				reSchedule(program);
			}
		}
	}

	/**
	 * Every second, posts a task that reads getPosition on the handler's thread and reports it.
	 * interrupt() cuts the sleep short, so seek, pause, play and stop cause an immediate report.
	 */
	class ProgressCheckingThread extends Thread {
		Handler handler;
		boolean shouldEnd;

		ProgressCheckingThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			while (true) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (playProgressChangeListener != null) {
							int position = getPosition();
							playProgressChangeListener
									.onPlayProgressChanged(position);
						}
					}
				});
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					// The loop ends only when it is interrupted with shouldEnd set; any other
					// interrupt just starts the next cycle.
					if (shouldEnd) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Runs on the Timer thread and sends progress through the handler. It sends only while the
	 * intention is play, the state is PLAYING and no seek is in progress.
	 */
	class ProgressTimer extends TimerTask {
		private static final int THRESHOLD = 1;

		private ProgressTimer() {
		}

		@Override
		public void run() {
			if (mNativeEventHandler == null) {
				return;
			}

			if (mUserIntention == USER_INTENTION_PLAY
					&& mStreamState == STATE_PLAYING) {
				if (!mIsSeeking) {
					// only post a message when the position has changed
					int position = getPosition();

					// position = -1 if failed to get position
					int threshold = position - mLastPosition;
					// A report is sent only when the position changed: last 10 and now 12 sends
					// 12; last 30 and now 5, after a backward seek, sends 5; an equal position
					// sends nothing.
					if ((position >= 0 && threshold > 0)
							|| mLastPosition - position > 0) {
						mLastPosition = position;

						Message progressMsg = mNativeEventHandler
								.obtainMessage(
										NativePlayerEventHandler.MEDIA_EVENT_PROGRESS,
										mLastPosition);
						mNativeEventHandler.sendMessage(progressMsg);
					}
				}
			}
		}
	}

	/**
	 * Resets all live-schedule state and cancels the program timer. Each non-live play method and
	 * stop call this first, so a stale LiveProgramEnd cannot restart an old channel.
	 */
	private void clearLiveState() {
		mLiveChannel = null;
		mLiveProgramList = null;
		mLiveProgramIndex = 0;

		if (mLiveProgramTimer != null) {
			mLiveProgramTimer.cancel();
			mLiveProgramTimer.purge();
			mLiveProgramTimer = null;
		}
	}

	/**
	 * Replaces the schedule and finds the program airing now by comparing minutes since midnight.
	 * At 14:05, nowTotal is 845 and a "14:00"-"15:00" program (840..900) matches; both bounds are
	 * inclusive and the first match wins. Without a match the index is left unchanged. A malformed
	 * time throws NumberFormatException to the caller. Tomorrow's schedule is requested either
	 * way. Returns true only if the stream was restarted.
	 */
	private boolean updateLiveProgramSchedule(ArrayList programs) {
		if (programs == null) {
			return false;
		}

		Calendar now = Calendar.getInstance();
		Date nowDate = new Date();
		now.setTime(nowDate);
		int nowHour = now.get(Calendar.HOUR_OF_DAY);
		int nowMinute = now.get(Calendar.MINUTE);
		int nowTotal = nowHour * 60 + nowMinute;
		mLiveProgramList = programs;

		LiveProgramInfo currentProgram = null;
		for (int i = 0; i < programs.size(); i++) {
			LiveProgramInfo program = (LiveProgramInfo) programs.get(i);

			String startTime = program.getStartTime();
			int startHour = Integer.parseInt(startTime.split(":")[0]);
			int startMinute = Integer.parseInt(startTime.split(":")[1]);

			String endTime = program.getEndTime();
			int endHour = Integer.parseInt(endTime.split(":")[0]);
			int endMinute = Integer.parseInt(endTime.split(":")[1]);

			if (startHour * 60 + startMinute <= nowTotal
					&& endHour * 60 + endMinute >= nowTotal) {
				mLiveProgramIndex = i;
				currentProgram = program;
				dispatchPlayerEvent(15, currentProgram);
				break;
			}
		}

		boolean restarted = false;
		if (currentProgram != null) {
			restarted = reStream(currentProgram.getMediaId());
			reSchedule(currentProgram);
		}

		QTRequest tmrRequest = new QTRequest(
				QTRequest.RequestType.GET_LIVE_PROGRAMS, this);
		tmrRequest.setRequestId("tomorrow");
		// Calendar numbers Sunday as 1 and Saturday as 7, so Saturday wraps to 1.
		int nextDay = now.get(Calendar.DAY_OF_WEEK) + 1;
		if (nextDay > 7) {
			nextDay = 1;
		}
		tmrRequest.setLiveDayOfWeek(nextDay);
		QTAPI.getInstance().request(tmrRequest);
		return restarted;
	}

	/**
	 * Tomorrow's programs are kept only if today's schedule already exists; LiveProgramEnd then
	 * walks from today's last program into them.
	 */
	private void appendLiveProgramSchedule(ArrayList programs) {
		if (mLiveProgramList != null) {
			mLiveProgramList.addAll(programs);
		}
	}

	/**
	 * Restarts the live stream on another media id, but only while live, while the intention is
	 * play, with a known channel and a media id different from the current one. It changes the
	 * channel's media id in place, builds the URL at bitrate 1000 and queues it. Returns false
	 * when it skips or when building or queuing the URL fails.
	 */
	private boolean reStream(int mediaId) {
		if (isPlayingLive() == false) {
			return false;
		} else if (mUserIntention != USER_INTENTION_PLAY) {
			return false;
		}

		if (mLiveChannel == null || mediaId == mLiveChannel.getMediaInfo().getId()) {
			return false;
		}

		try {
			mLiveChannel.getMediaInfo().setId(mediaId);
			String url = mLiveChannel.getLivePlayUrl(mContext, 1000);
			play(url);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Arms LiveProgramEnd at the program's end time, on the program's day of week with seconds
	 * zeroed. Parse failures are only logged, and the previous timer is then left in place.
	 */
	private void reSchedule(final LiveProgramInfo program) {
		if (isPlayingLive() == false || program == null) {
			return;
		}

		try {
			String endTimeString = program.getEndTime();
			final int end_hours = Integer.parseInt(endTimeString.split(":")[0]);
			final int end_minutes = Integer.parseInt(endTimeString.split(":")[1]);
			Calendar endTime = Calendar.getInstance();
			endTime.setTime(new Date());
			endTime.set(Calendar.DAY_OF_WEEK, program.getDayOfWeek());
			endTime.set(Calendar.HOUR_OF_DAY, end_hours);
			endTime.set(Calendar.MINUTE, end_minutes);
			endTime.set(Calendar.SECOND, 0);

			String startTimeString = program.getStartTime();
			int start_hours = Integer.parseInt(startTimeString.split(":")[0]);
			// A start hour after the end hour means the program crosses midnight. With start
			// 23:00, end 01:00 and day 3, the end becomes 01:00 on day 4, and day 7 wraps to 1.
			if (start_hours > end_hours) {
				int day = endTime.get(Calendar.DAY_OF_WEEK) + 1;
				if (day > 7) {
					day = 1;
				}
				endTime.set(Calendar.DAY_OF_WEEK, day);
			}

			if (mLiveProgramTimer != null) {
				mLiveProgramTimer.cancel();
				mLiveProgramTimer.purge();
			}
			mLiveProgramTimer = new Timer();
			// Timer runs a task scheduled for a past date immediately, so an end time already past
			// switches programs at once.
			mLiveProgramTimer.schedule(new LiveProgramEnd(), endTime.getTime());
		} catch (Exception e) {
			Log.d("QTPLAYER",
					"re-schedule exception: " + e.getMessage());
		}
	}

	/**
	 * Returns the seconds elapsed since today's start time, which must be "HH:mm:ss". With a start
	 * of 14:00:00 at 14:05:30 it returns 330. A start time with fewer fields throws, and
	 * getPosition catches that.
	 */
	private int getLivePosition(String startTime, String endTime) {
		Calendar now = Calendar.getInstance();
		Date nowDate = new Date();
		now.setTime(nowDate);

		String[] elements = startTime.split(":");
		int startHour = Integer.parseInt(elements[0]);
		int startMinute = Integer.parseInt(elements[1]);
		int startSecond = Integer.parseInt(elements[2]);
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
		startCalendar.set(Calendar.MINUTE, startMinute);
		startCalendar.set(Calendar.SECOND, startSecond);

		long startMilliseconds = startCalendar.getTimeInMillis();
		long nowMilliseconds = now.getTimeInMillis();
		int result = (int) ((nowMilliseconds - startMilliseconds) / 1000);
		return result;
	}
	
	///////////////////////////////////////////////////////////////////////
	// UI用接口
	///////////////////////////////////////////////////////////////////////

	private boolean playCache(String fileName) throws QtException {
		// Queues a local file only if it exists and returns whether it did; for a missing file it
		// returns false and nothing plays.
		boolean playCache = false;
		File file = new File(fileName);
		Log.i("QTPlayer->playCache", fileName + ":" + file.exists());

		if (file.exists()) {
			playCache = true;
			play(fileName);
		}
		return playCache;
	}
	
	private boolean isPlayingLive() {
		return mStreamType == STREAM_LIVE;
	}

	/**
	 * Register a listener's callback when an event occured
	 * 
	 * @param listener
	 *            The listener to be notified
	 */
	public void registerEventListener(IQTPlayerEventListener listener) {
		// Null listeners are ignored. Adding the same listener twice means it is called twice for
		// each event.
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Ui's play function for cached audios
	 */
	@Override
	public void playCachedFile(ProgramInfo program) throws QtException {
		// The result of playCache is ignored, so if the file for the program id is missing nothing
		// plays and no event is sent.
		clearLiveState();
		mStreamType = STREAM_ONDEMAND;
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PLAY;
		}

		// start playing cache file
		String fileName = FileHelper.getFilePath(program.getId());
		playerLog.onPlayProgram(program.getId(), "", fileName);
		playCache(fileName);
	}

	/**
	 * Ui's play function for cached audios with local path
	 */
	@Override
	public void playCachedFile(ProgramInfo program, String fileName)
			throws QtException {
		clearLiveState();
		mStreamType = STREAM_ONDEMAND;
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PLAY;
		}

		// Same as the overload above, except the caller supplies the file path.
		playerLog.onPlayProgram(program.getId(), "", fileName);
		playCache(fileName);
	}

	/**
	 * Describes the user's wish
	 */
	@Override
	public boolean isPlaying() {
		// Reports the intention rather than the engine state: it is false right after pause(),
		// before the native pause event arrives.
		return mUserIntention == USER_INTENTION_PLAY;
	}

	@Override
	public boolean isLive() {
		return mStreamType == STREAM_LIVE;
	}

	public void setLooping(boolean looping) {
		native_setLooping(looping);
	}

	/**
	 * Rejects null, empty and "NO_PLAY_URL" (any case) with QtException. Otherwise the URL is only
	 * queued; playback starts when the PREPARED event sees a play intention.
	 */
	private void play(String fileName) throws QtException {
		Log.d("QTPlayer", "QTPlayer.play url: " + fileName);

		if (fileName == null || fileName.equals("")
				|| fileName.equalsIgnoreCase("NO_PLAY_URL")) {
			throw new QtException("Audio url missed.");
		} else {
			enqueue(fileName);
		}
	}

	/**
	 * Throws NullPointerException if init has not created the queue.
	 */
	public void enqueue(String url) {
		synchronized (this) {
			mPlayQueue.add(url);
		}
	}

	/**
	 * Ui's play function for on-demand programs
	 */
	@Override
	public synchronized void playProgram(ProgramInfo program, int quality,
			boolean onlyCached) throws QtException {
		// Cached-only mode: with no cache path it streams if the network is up and sends event 8
		// if not. With a path whose file is missing it streams without checking the network.
		// Otherwise the cached file plays. The normal mode checks the network first, but logs the
		// URL even when playback is blocked.
		clearLiveState();
		mStreamType = STREAM_ONDEMAND;
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PLAY;
		}

		if (onlyCached) {
			String fileName = FileHelper.getFilePath(
					FileHelper.getDownloadFolder(), program.getId());
			if (fileName == null) {
				String url = program.getPlayUrl(mContext, quality);
				playerLog.onPlayProgram(program.getId(), "", url);
				if (QTNetworkMonitor.getInstance(mContext).isNetworkAvailable()) {
					play(url);
				} else {
					// Warn UI and blocks playing.
					dispatchPlayerEvent(8, null);
				}
			} else if (!playCache(fileName)) {
				String url = program.getPlayUrl(mContext, quality);
				play(url);
				playerLog.onPlayProgram(program.getId(), "", url);
			} else {
				playerLog.onPlayProgram(program.getId(), "", fileName);
			}
		} else {
			String url = program.getPlayUrl(mContext, quality);
			if (QTNetworkMonitor.getInstance(mContext).isNetworkAvailable()) {
				play(url);
			} else {
				dispatchPlayerEvent(8, null);
			}
			playerLog.onPlayProgram(program.getId(), "", url);
		}
	}

	/**
	 * Ui's play method for audio channels
	 */
	@Override
	public synchronized void playLiveRadio(LiveChannelInfo channel, int bitrate)
			throws QtException {
		// Unlike the other play methods it does not call clearLiveState. The schedule itself
		// arrives later through GET_LIVE_PROGRAMS responses handled in onQTCallback.
		mStreamType = STREAM_LIVE;
		mLiveChannel = channel;
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PLAY;
		}

		String url = channel.getLivePlayUrl(mContext, bitrate);
		playerLog.onPlayRadio(
				Integer.toString(channel.getMediaInfo().getId()), "", url);
		if (QTNetworkMonitor.getInstance(mContext).isNetworkAvailable()) {
			Log.d("QTPlayer", ">>>>Play URL: " + url);
			play(url);
		} else {
			dispatchPlayerEvent(8, null);
		}
	}

	@Override
	public boolean isReady() {
		// READY, PLAYING, PAUSED and END all count as ready.
		return mStreamState != STATE_ERROR && mStreamState != STATE_INIT;
	}

	@Override
	public void release() {
		// Clearing the singleton makes the next getInstance build a new player.
		native_release();
		instance = null;
	}

	@Override
	public synchronized void replayRadio(LiveChannelInfo channel,
			LiveProgramInfo program, int streamType, int bitrate,
			int channelType, int resolutionRatio) throws QtException {
		// Live state, stream type and intention are set before the null check, so a null channel
		// or program leaves REPLAY and a play intention with nothing queued. The channel's media
		// id is overwritten with the program's.
		clearLiveState();
		mStreamType = STREAM_REPLAY;
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PLAY;
		}

		if (channel == null || program == null) {
			return;
		} else {
			int mediaId = program.getMediaId();
			channel.getMediaInfo().setId(mediaId);
			String url = channel.getReplayUrl(mContext, resolutionRatio,
					streamType, bitrate, channelType, program.getStartTime(),
					program.getEndTime());
			playerLog.onReplayRadio(Integer.toString(channel.getMediaInfo()
					.getId()), "", url);

			if (QTNetworkMonitor.getInstance(mContext).isNetworkAvailable()) {
				play(url);
			} else {
				dispatchPlayerEvent(8, null);
			}
		}
	}

	@Override
	public boolean seek(int position) {
		// Seeks only while PAUSED or PLAYING, and never on live streams, during a pending seek, or
		// outside 0..duration. With a duration of 300000, seek(300000) is accepted and 300001 is
		// refused. The position goes to native_seekTo as milliseconds, and mIsSeeking clears on
		// the next STARTED event.
		switch (mStreamState) {
		case STATE_PAUSED:
		case STATE_PLAYING:
			if (!mIsSeeking && !isPlayingLive() && position >= 0 && position <= this.getDuration()) {
				mIsSeeking = true;
				this.native_seekTo(position);
				progressCheckingThread.interrupt();
				return true;
			} else {
				return false;
			}
		case STATE_END:
		case STATE_ERROR:
		case STATE_INIT:
		case STATE_READY:
			return false;
		default:
			return false;
		}
	}
	
	@Override
	public void pauseNetworkRead() {
		// This intention is neither PLAY nor STOP, so isPlaying returns false and the handler will
		// neither auto-start nor force a pause.
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PAUSE_NETWORK;
		}
		native_pause_read();
	}

	@Override
	public synchronized void pause() {
		// The intention is recorded even when nothing is playing, so a later PREPARED event will
		// not start playback. Only a PLAYING stream is paused natively.
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PAUSE;
		}
		switch (mStreamState) {
		case STATE_PAUSED:
			return;
		case STATE_PLAYING:
			native_pause();
			progressCheckingThread.interrupt();
			break;
		case STATE_END:
		case STATE_INIT:
		case STATE_READY:
		case STATE_ERROR:
			return;
		}
	}

	@Override
	public void play() {
		// For a live channel the schedule is checked again first; if that restarts the stream on a
		// new media id, the resume step is skipped. Otherwise only a PAUSED stream is resumed
		// natively, and the other states rely on the PREPARED handler.
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_PLAY;
		}
		progressCheckingThread.interrupt();
		if (mStreamType != STREAM_LIVE || mLiveChannel == null || updateLiveProgramSchedule(mLiveProgramList) == false) {
			switch (mStreamState) {
			case STATE_PAUSED:
				native_start();
			case STATE_PLAYING:
			case STATE_END:
			case STATE_INIT:
			case STATE_READY:
			case STATE_ERROR:
				return;
			}
		}
	}
	
	@Override
	public synchronized void stop() {
		// The order matters: pause() stops a playing engine, and the STOP intention set afterwards
		// makes any later STARTED event pause at once. The state listener is then told 3.
		clearLiveState();
		pause();
		
		mStreamType = STREAM_NONE;
		synchronized (mLockUserIntention) {
			mUserIntention = USER_INTENTION_STOP;
		}
		
		if (playStateListener != null) {
			playStateListener.onPlayStateChange(3);
		}
		
		progressCheckingThread.interrupt();
	}
	
	@Override
	public int getDuration() {
		// For live streams this is the current program's scheduled duration, or -1 when no program
		// is known. Otherwise it is the native duration, or 0 if the call throws.
		if (isLive()) {
			if (mLiveProgramList == null || mLiveProgramIndex >= mLiveProgramList.size()) {
				return -1;
			}
			
			LiveProgramInfo program = (LiveProgramInfo) mLiveProgramList.get(mLiveProgramIndex);
			return (int) program.getDuration();
		} else {
			int duration = 0;
			try {
				duration = native_getDuration();
			} catch (Exception e) {
			}

			return duration;
		}
	}

	@Override
	public int getPosition() {
		// For live streams this is the seconds since the current program started, or -1 if there
		// is no schedule or a time fails to parse. Otherwise it is the native position, or -1 if
		// the call throws.
		if (isLive()) {
			int livePosition = -1;
			if (mLiveProgramList == null || mLiveProgramIndex >= mLiveProgramList.size()) {
				return livePosition;
			}
			
			try {
				LiveProgramInfo program = (LiveProgramInfo) mLiveProgramList.get(mLiveProgramIndex);
				livePosition = getLivePosition(program.getStartTime(), program.getEndTime());
			} catch (Exception e) {
				Log.d("QTPlayer",
						"get live position exception: " + e.getMessage());
			}
			
			return livePosition;
		} else {
			int position = -1;
			try {
				position = native_getCurrentPosition();
			} catch (Exception e) {
			}

			return position;
		}
	}
	
	/**
	 * Partially caches a program for preview.
	 * 
	 * @param programInfo
	 * @param seconds
	 */
	@Override
	public void cachePreview(OnDemandProgramInfo programInfo, int seconds) {
		// Without network it sends event 8 and returns before checking the program. The download
		// always uses bitrate 1000, and results come back to onDownload.
		if (!QTNetworkMonitor.getInstance(mContext).isNetworkAvailable()) {
			dispatchPlayerEvent(8, null);
			return;
		} else if (programInfo == null) {
			return;
		}

		DownloadRequest request = new DownloadRequest(programInfo.getId(), programInfo.getDownloadUrl(mContext, 1000));
		double playPercent = programInfo.getDuration();
		// seconds <= 0, or longer than the program, caches the whole file with no preview length.
		// Otherwise the fraction is seconds over duration and the preview length is recorded.
		if (seconds <= 0 || seconds > playPercent) {
			// Caching the whole file
			playPercent = 1.0f;
		} else {
			playPercent = seconds / programInfo.getDuration();
			request.setPreviewLength(seconds);
		}
		request.setIsPartial(true);
		request.setPercent((float) playPercent);
		request.setOnDownloadListener(this);
		
		DownloadHelper.getInstance().download(request);
	}
	
	@Override
	public void deleteAllCache() {
		// Removes the whole download folder, full downloads and previews alike.
		Log.i("QTPlayer",
				"Attempting to delete all cache. File path: "	+ FileHelper.getDownloadFolder());
		FileHelper.delete(FileHelper.getFolder(FileHelper.getDownloadFolder()));
	}
	
	public void deleteCacheById(String id) {
		FileHelper.delete(FileHelper.getFilePath(FileHelper.getDownloadFolder(), id));
	}
	
	@Override
	public void onQTCallback(QTResponse qtResponse) {
		Log.d("QTPlayer", "QTPlayer.onQTCallback");
		QTRequest request = qtResponse.getRequest();

		//
		// On Access Success
		//
		if (request.getRequestType() == QTRequest.RequestType.GET_ACCESS) {
			if (qtResponse.getResultCode() == QTResponse.ResultCode.SUCCESS) {
				Log.d("QTPlayer", "QTPlayer.onQTCallback get access success");

				dispatchPlayerEvent(1, null);
			}
		}
		//
		// On Live Program Response Success
		//
		else if (request.getRequestType() == QTRequest.RequestType.GET_LIVE_PROGRAMS && mStreamType == STREAM_LIVE && mLiveChannel != null) {
			if (qtResponse.getResultCode() == QTResponse.ResultCode.SUCCESS
					&& qtResponse.getRequest() != null) {
				
				if ("today".equalsIgnoreCase(qtResponse.getRequest()
						.getRequestId())) {
					try {
						ArrayList liveProgramList = (ArrayList) qtResponse
								.getResult();
						updateLiveProgramSchedule(liveProgramList);
					} catch (Exception e) {
					}

				} else if ("tomorrow".equalsIgnoreCase(qtResponse
						.getRequest().getRequestId())) {
					try {
						ArrayList liveProgramList = (ArrayList) qtResponse
								.getResult();
						appendLiveProgramSchedule(liveProgramList);
					} catch (Exception e) {
					}
				}
			}
		} else {
			Log.d("QTPlayer",
					"other request ignored");
		}
	}

	@Override
	public void onNetworkEvent(int event, Object networkInfo) {
		Log.d("QTPlayer", "QTPlayer.onNetworkEvent event: " + event
				+ ", networkType: " + networkInfo
				+ "detectNetworkChange:" + QTPlayerAgent.detectNetworkChange);
		if (event == 0) {
			// network available
			if (mUserIntention == USER_INTENTION_PLAY && QTPlayerAgent.detectNetworkChange) {
				play();
			}

			dispatchPlayerEvent(9, networkInfo);
		} else if (event == 1) {
			// network unavailable
			if (QTPlayerAgent.detectNetworkChange && isPlaying()) {
				pause();
				mUserIntention = USER_INTENTION_PLAY;
			}

			dispatchPlayerEvent(8, networkInfo);
		} else if (event == 2) {
			// network type changed
			if (QTPlayerAgent.detectNetworkChange && networkInfo != null) {
				play();
			}

			dispatchPlayerEvent(10, networkInfo);
		}
	}

	public String getProxyHost() {
		return mProxyHost;
	}

	public String getProxyHeaderName() {
		return mProxyHeaderName;
	}

	/**
	 * Listeners run on the caller's thread: the handler, the Timer or the network monitor. An
	 * exception from one listener is logged and the rest are still called. The second argument is
	 * any event payload, not only network info.
	 */
	private void dispatchPlayerEvent(int event, Object networkInfo) {
		if (listeners != null) {
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				IQTPlayerEventListener listener = (IQTPlayerEventListener) listeners
						.get(i);
				if (listener != null) {
					try {
						listener.onQingTingEvent(new QTPlayerEvent(event,
								networkInfo));
					} catch (Exception e) {
						Log.e("QTPlayer",
								"dispatchEvent exception");
					}
				}
			}
		}
	}
	
	@Override
	public void setTimeout(int connectTimeout, int readTimeout, int writeTimeout) {
		native_setTimeout(connectTimeout, readTimeout, writeTimeout);
	}
	
	/**
	 * The listener is called with 3 by stop().
	 */
	public void setPlayStatusListener(
			QTPlayerAgent.OnPlayStateChangeListener listener) {
		playStateListener = listener;
	}
	
	public void setOnPlayProgressChangeListener(
			QTPlayerAgent.OnPlayProgressChangeListener listener) {
		playProgressChangeListener = listener;
	}

	//////////////////////////////////////////
	// Download listener
	//////////////////////////////////////////
	@Override
	public void onDownload(DownloadResponse downloadResponse) {
		// Maps download states 1 to 4 onto events 13, 12, 11 and 14; any other state is ignored.
		if (downloadResponse != null) {
			switch (downloadResponse.getDownloadState()) {
			case 1:
				dispatchPlayerEvent(13, downloadResponse);
				break;
			case 2:
				dispatchPlayerEvent(12, downloadResponse);
				break;
			case 3:
				dispatchPlayerEvent(11, downloadResponse);
				break;
			case 4:
				dispatchPlayerEvent(14, downloadResponse);
				break;
			default:
				break;
			}
		}
	}

	/////////////////
	// Implement IQTCache
	/////////////////
	@Override
	public void cache(OnDemandProgramInfo program, DownloadHelper.IOnDownloadListener listener,
			DownloadHelper.IOnProgressListener progressListener) {
		// The caller's listeners receive the results, so onDownload here never sees these
		// downloads. Without network it sends event 8 and nothing is queued.
		if (!QTNetworkMonitor.getInstance(mContext).isNetworkAvailable()) {
			dispatchPlayerEvent(8, null);
			return;
		}
		
		DownloadRequest downloadRequest = new DownloadRequest(program.getId(), program.getDownloadUrl(mContext, 1000));
		downloadRequest.setOnDownloadListener(listener);
		downloadRequest.setOnProgressListener(progressListener);
		DownloadHelper.getInstance().download(downloadRequest);
	}
	
	@Override
	public void cancelCacheByRequest(DownloadRequest downloadRequest) {
		DownloadHelper.getInstance().cancelRequest(downloadRequest);
	}

	@Override
	public void cancelCacheById(String id) {
		DownloadHelper.getInstance().cancelRequestByProgramId(id);
	}

	@Override
	public void clear() {
		File folder;
		try {
			folder = FileHelper.getFolder(FileHelper.getDownloadFolder());
			FileHelper.delete(folder);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delete(OnDemandProgramInfo program) {
		FileHelper.delete(FileHelper.getFilePath(FileHelper.getDownloadFolder(), program.getId()));
	}

	@Override
	public void delete(String path) {
		FileHelper.delete(path);
	}

	@Override
	public void deletePreview(OnDemandProgramInfo program, int previewSeconds) {
		FileHelper.delete(FileHelper.getPreviewFilePath(FileHelper.getDownloadFolder(), program.getId(), previewSeconds));
	}

	//////////////////////////////////////////
	// PlayerEngine: QTPlayerService's binder creates one player each and calls these, without init
	//////////////////////////////////////////
	/** Native events go to the main looper; progress reaches a binder client when it asks. */
	private void setUpEngine() {
		// Runs only while no handler exists, so after init it does nothing. The progress thread is
		// created here but not started.
		if (mNativeEventHandler == null) {
			mNativeEventHandler = new NativePlayerEventHandler(this, Looper.getMainLooper());
			progressCheckingThread = new ProgressCheckingThread(mNativeEventHandler);
			native_setup(new WeakReference<QTPlayer>(this));
			mStreamState = STATE_READY;
		}
	}

	@Override
	public void setDataSource(String url) {
		// Bypasses the URL queue and its worker thread: the source is set on the calling thread
		// immediately.
		setUpEngine();
		clearLiveState();
		mStreamType = STREAM_ONDEMAND;
		native_setDataSource(url);
	}

	/** The registered handler gets each player event as (event, its int payload or 0). */
	@Override
	public void registerHandler(final IQTPlayerHandler handler) {
		// Each call adds one more listener; events reach the binder handler on the main looper.
		setUpEngine();
		registerEventListener(new IQTPlayerEventListener() {
			@Override
			public void onQingTingEvent(QTPlayerEvent event) throws Exception {
				handler.sendMessage(event.eventType,
						event.eventData instanceof Integer ? (Integer) event.eventData : 0);
			}
		});
	}

	@Override
	public int getCurrentPosition() {
		return getPosition();
	}

	@Override
	public void duck() {
		// duck lowers the native volume to 0.2 and unduck restores 1.0.
		native_setVolume(0.2f);
	}

	@Override
	public void unduck() {
		native_setVolume(1f);
	}

	/**
	 * JNI entry points into the qtplayer library; none may be called before native_setup.
	 */
	private native void native_setVolume(float volume);

	final native void native_setDataSource(String filePath);

	private native String native_getDataSource();

	private native int native_getDuration();

	private native int native_getCurrentPosition();

	private native void native_seekTo(int msec);

	private native boolean native_isPlaying();

	private native boolean native_isLooping();

	/**
	 * START or PROGRESS
	 */
	private native void native_start();

	/**
	 * PAUSE
	 */
	private native void native_pause();

	private native void native_pause_read();

	private native void native_release();

	private native void native_setLooping(boolean loop);

	private native void native_setup(Object obj);

	private native void native_setTimeout(int connectTimeout, int readTimeout,
			int writeTimeout);

	private native void native_addOption(String name, String value);

	private native void native_removeOption(String name);

	private native void native_removeAllOptions();

	/**
	 * This method is called from JNI side
	 */
	private static void postEventFromNative(Object weakThiz, int what,
			int arg1, String obj) {
		// Called on a native thread. If the player has been collected the event is dropped.
		// Otherwise arg1 is boxed into msg.obj and the code goes to the handler as msg.what, which
		// moves listener work onto the looper thread.
		QTPlayer mp = (QTPlayer) ((WeakReference) weakThiz).get();
		if (mp == null) {
			return;
		}

		// use message for notification
		if (mp.mNativeEventHandler != null) {
			Message m = mp.mNativeEventHandler.obtainMessage(what,
					Integer.valueOf(arg1));
			mp.mNativeEventHandler.sendMessage(m);
		}
	}
}

/*
 * Provides one shared thread pool, created when the class loads and reached through getInstance.
 * Its setters enforce lower bounds on core size, maximum size and keep-alive time.
 */
package fm.qingting.sdk.player.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheThreadPoolExecutor extends ThreadPoolExecutor {
	private static CacheThreadPoolExecutor mInstance =  new CacheThreadPoolExecutor();
	
	private CacheThreadPoolExecutor() {
		// Starts with 10 core threads, 20 maximum and a 6-second keep-alive. Because the
		// LinkedBlockingQueue is unbounded, extra tasks wait in the queue and the pool does not
		// grow past its core size.
		super(10, 20, 6, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}
	
	public static CacheThreadPoolExecutor getInstance() {
		return mInstance;
	}
	
	@Override
	public void setCorePoolSize(int corePoolSize) {
		// Values below 2 are raised to 2, so setCorePoolSize(0) gives 2 core threads.
		if (corePoolSize < 2) {
			corePoolSize = 2;
		}
		super.setCorePoolSize(corePoolSize);
	}
	
	/**
	 * An overload that takes seconds and raises anything under 6 to 6. The inherited
	 * setKeepAliveTime(long, TimeUnit) is not clamped.
	 */
	public void setKeepAliveTime(int time) {
		if (time < 6) {
			time = 6;
		}
		super.setKeepAliveTime(time, TimeUnit.SECONDS);
	}

	@Override
	public void setMaximumPoolSize(int maximumPoolSize) {
		// Values below 4 become 4, so setMaximumPoolSize(1) leaves a maximum of 4.
		if (maximumPoolSize < 4) {
			maximumPoolSize = 4;
		}
		super.setMaximumPoolSize(maximumPoolSize);
	}
}

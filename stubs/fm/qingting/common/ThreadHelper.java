/*
 * Stand-in for the audio SDK's shared worker pool (not among the embedded SDK sources): one
 * ThreadPoolExecutor for the process, whose callers set its core and maximum sizes.
 */
package fm.qingting.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper extends ThreadPoolExecutor {

    private static ThreadHelper sInstance;

    private ThreadHelper() {
        // an unbounded queue: the pool grows to its core size only
        super(1, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadHelper();
        }
        return sInstance;
    }
}

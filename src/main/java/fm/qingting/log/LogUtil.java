/*
 * A static gate in front of android.util.Log. Each of the five level methods logs only while the
 * shared flag is on, and it first turns the source into a tag and the message into text.
 */
package fm.qingting.log;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil
{
    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean mDebug;

    public static void d(Object from, Object msg)
    {
        if (mDebug)
        {
            Log.d(getTag(from), toString(msg));
        }
    }

    public static void e(Object from, Object msg)
    {
        if (mDebug)
        {
            Log.e(getTag(from), toString(msg));
        }
    }

    /**
     * Text is used as the tag unchanged, a Class gives its simple name, and any other object gives
     * its class's simple name. From must not be null.
     */
    private static String getTag(Object from)
    {
        if (from instanceof CharSequence)
        {
            return from.toString();
        }
        else if (from instanceof Class<?>)
        {
            return ((Class<?>)from).getSimpleName();
        }
        else
        {
            return from.getClass().getSimpleName();
        }
    }

    public static void i(Object from, Object msg)
    {
        if (mDebug)
        {
            Log.i(getTag(from), toString(msg));
        }
    }

    public static boolean isDebug()
    {
        return mDebug;
    }

	public static void setDebug(boolean debug)
	{
        LogUtil.mDebug = debug;
    }

    private static String toString(Object msg)
    {
        // A null message is logged as the text "null" instead of failing.
        return msg == null ? "null" : msg.toString();
    }

    public static void v(Object from, Object msg)
    {
        if (mDebug)
        {
            Log.v(getTag(from), toString(msg));
        }
    }

    public static void w(Object from, Object msg)
    {
        if (mDebug)
        {
            Log.w(getTag(from), toString(msg));
        }
    }
}

package standin.host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test host: every test makes a new Application, whose onCreate puts the app's one CrashHandler (a singleton that
 * outlives the test) in front of the JVM's default handler. From the second test on, that default is the same
 * handler, which then passes each crash on to itself until the stack overflows (its preference writes left half
 * done, which later blocks the main thread). Each test starts as a fresh process would: the default handler only
 * prints the crash, as the JVM does when none is set.
 */
public class FreshCrashHandler extends RunListener {
    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            crash.printStackTrace();
        });
    }
}

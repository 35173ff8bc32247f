package standin.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import de.greenrobot.event.EventBus;

/**
 * Test host: at the end of each test Robolectric drops the messages left on the main looper. The app's event bus, one
 * for the process, then still waits for the message it sent the main thread for its queued events, sends no other,
 * and hands no event to the main thread for the rest of the run (a device never drops that message). Each test starts
 * as a fresh process would: the bus's main-thread poster holds no event of an earlier test and waits for no message.
 */
public class FreshEventBus implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field made = EventBus.class.getDeclaredField("defaultInstance");
            made.setAccessible(true);
            if (made.get(null) == null) {
                return; // made at its first use, after this
            }
            Object poster = field(made.get(null), "mainThreadPoster");
            synchronized (poster) {
                Object queue = field(poster, "queue");
                Method poll = queue.getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue) != null) {
                    // an event of an earlier test, for its pages
                }
                Field active = poster.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                active.setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

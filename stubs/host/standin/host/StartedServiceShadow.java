/*
 * Stand-in for the device's hold on a started service, as the host stand-in (Start) runs the app under Robolectric
 * with its real bound services: there a service ends when its last client unbinds, even one the app had started,
 * so a later bind gets a fresh, idle service. On a device a started service lives until stopService (or stopSelf),
 * and binds reach that same instance. This keeps a started service that the app binds with a connection of the
 * device's own until the app stops it (stopService, or the service's stopSelf: SelfStop); otherwise both are
 * Robolectric's. A service the app only starts runs too (run), until the app stops it. Named in Start's Tour (@Config shadows).
 */
package standin.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class StartedServiceShadow extends ShadowContextImpl {

    /** The services the app started and has not stopped. */
    private static final Set<ComponentName> STARTED = new HashSet<>();
    /** The device's own connection to each started service that runs. */
    private static final Map<ComponentName, ServiceConnection> HELD = new HashMap<>();
    /** The intent each of the app's connections was bound with. */
    private static final Map<ServiceConnection, Intent> BOUND = new HashMap<>();
    /** The started services that run with no bind (Robolectric only notes a start; a device runs the service). */
    private static final Map<ComponentName, ServiceController<? extends Service>> RUNNING = new HashMap<>();

    /**
     * Runs a start the app made, as a device does: the service is created once (unless a bind of the app made it)
     * and handed each start (Start's Tour hands on the starts Robolectric notes).
     */
    static void run(Intent service) throws ClassNotFoundException {
        ComponentName name = component(service);
        if (name == null || !STARTED.contains(name)) {
            return;
        }
        for (Intent bound : BOUND.values()) {
            if (name.equals(component(bound))) {
                return;
            }
        }
        ServiceController<? extends Service> controller = RUNNING.get(name);
        if (controller == null) {
            Class<? extends Service> type = RuntimeEnvironment.getApplication().getClassLoader()
                    .loadClass(name.getClassName()).asSubclass(Service.class);
            controller = Robolectric.buildService(type, service).create();
            RUNNING.put(name, controller);
        }
        controller.withIntent(service).startCommand(0, 1);
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName name = component(service);
        if (name != null) {
            STARTED.add(name);
        }
        return super.startService(service);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        ComponentName name = component(service);
        STARTED.remove(name);
        ServiceController<? extends Service> running = RUNNING.remove(name);
        if (running != null) {
            running.destroy();
        }
        ServiceConnection held = HELD.remove(name);
        if (held != null) {
            super.unbindService(held);
        }
        return super.stopService(service);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        BOUND.put(connection, service);
        return super.bindService(service, connection, flags);
    }

    /** Before the app's last connection to a started service goes, the device's own holds it (same intent, same binder). */
    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        Intent service = BOUND.remove(connection);
        ComponentName name = service == null ? null : component(service);
        if (name != null && STARTED.contains(name) && !HELD.containsKey(name)) {
            ServiceConnection held = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName component, IBinder binder) {
                }

                @Override
                public void onServiceDisconnected(ComponentName component) {
                }
            };
            HELD.put(name, held);
            super.bindService(service, held, Context.BIND_AUTO_CREATE);
        }
        super.unbindService(connection);
    }

    /** A started service that stops itself is stopped as by stopService (Robolectric's only notes it). */
    @Implements(Service.class)
    public static class SelfStop extends ShadowService {
        @RealObject
        private Service service;

        @Implementation
        @Override
        protected void stopSelf() {
            super.stopSelf();
            service.stopService(new Intent(service, service.getClass()));
        }
    }

    private static ComponentName component(Intent service) {
        if (service.getComponent() != null) {
            return service.getComponent();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0);
        return info == null || info.serviceInfo == null ? null
                : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }
}

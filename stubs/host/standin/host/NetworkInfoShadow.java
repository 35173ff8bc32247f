/*
 * Stand-in for the device's network info, as the host stand-in (Start) and the tests run the app under Robolectric:
 * a device's networks carry their type's name ("WIFI", "MOBILE"), which Robolectric's leave out (the app's
 * NetworkUtils.isWifiConnected reads it as the start's hot-fix check answers); a name set on the network is kept.
 * Otherwise Robolectric's. Named in src/test/resources/robolectric.properties ("shadows").
 */
package standin.host;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@Implements(NetworkInfo.class)
public class NetworkInfoShadow extends ShadowNetworkInfo {

    @RealObject
    private NetworkInfo network;

    @Implementation
    protected String getTypeName() {
        String name = ReflectionHelpers.getField(network, "mTypeName");
        if (name != null) {
            return name;
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}

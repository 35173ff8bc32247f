/*
 * Stand-in for the device's toast, as the host stand-in (Start) and the tests run the app under Robolectric: a
 * device's Toast.makeText takes a null text (the app's ToastUtils makes its toast so and sets the text after),
 * where Robolectric's own toast shadow throws; this one takes it as a device does, and is otherwise Robolectric's.
 * Named in src/test/resources/robolectric.properties ("shadows").
 */
package standin.host;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}

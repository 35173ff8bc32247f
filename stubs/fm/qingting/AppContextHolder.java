/*
 * Stand-in for the audio SDK's context holder (not in the embedded SDK sources): QtOpenApiAgent.init
 * keeps the application context here for the SDK's parts that have none of their own.
 */
package fm.qingting;

import android.content.Context;

public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}

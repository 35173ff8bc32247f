/*
 * Stand-in for the audio SDK's parameter store (not in the embedded SDK sources): what
 * QtOpenApiAgent.setSdkParameter sets before init, a key with its two values.
 */
package fm.qingting;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {

    private static final Map<String, String[]> PARAMETERS = new HashMap<>();

    private SdkConfig() {
    }

    public static synchronized void setParameters(String key, String arg1, String arg2) {
        PARAMETERS.put(key, new String[]{arg1, arg2});
    }
}

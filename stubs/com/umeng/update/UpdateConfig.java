/* Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: no update service, so the channel goes nowhere. */
package com.umeng.update;

public class UpdateConfig {
    public static void setChannel(String channel) {
    }
}

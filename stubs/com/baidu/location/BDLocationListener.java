/* Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. There is no positioning service here: the fix listener. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

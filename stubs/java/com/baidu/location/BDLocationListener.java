// Stand-in for the Baidu location SDK (not rebuilt): receives fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

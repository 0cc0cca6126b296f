// Stand-in for the Baidu map SDK (not rebuilt): a marker icon; nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

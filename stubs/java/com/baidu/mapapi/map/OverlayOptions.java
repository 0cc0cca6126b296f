// Stand-in for the Baidu map SDK (not rebuilt): what addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Marker create();
}

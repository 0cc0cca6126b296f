// Stand-in for the Baidu map SDK (not rebuilt): where the logo would sit.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionCenterBottom
}

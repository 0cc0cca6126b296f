// Stand-in for the Baidu statistics SDK (not rebuilt): the send strategy the app names.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    SET_TIME_INTERVAL
}

// Stand-in for the Baidu statistics SDK's Erised part (not rebuilt): does nothing.
package com.baidu.bottom.erised;

import android.content.Context;

public class Erised {
    public static void init(Context context, String appKey) {
    }
}

/*
 * A FrameLayout subclass with only the context constructor and no behavior of its own.
 */
package com.is.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器（PtrHandler / PtrUIHandler 所用的类型）
 */
public class PtrFrameLayout extends FrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }
}

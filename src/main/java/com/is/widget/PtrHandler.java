/*
 * Lets a pull-to-refresh frame ask whether a refresh may start and report when it begins.
 */
package com.is.widget;

import android.view.View;

/**
 * 一个处理设置刷新事件的接口
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    void onRefreshBegin(final PtrFrameLayout frame);
}

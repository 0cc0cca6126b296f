/*
 * Listener that a pull-to-refresh frame notifies as its header prepares, refreshes, completes,
 * resets and changes position.
 */
package com.is.widget;

/**
 * 用来处理刷新视图接口的接口
 */

public interface PtrUIHandler {

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIReset(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}

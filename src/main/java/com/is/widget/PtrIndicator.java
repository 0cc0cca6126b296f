package com.is.widget;

/**
 * 下拉位置指示（PtrUIHandler 所用的类型）
 */
public class PtrIndicator {
}

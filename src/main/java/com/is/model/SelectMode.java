package com.is.model;

/**
 * 选择模式：单选 / 多选
 */
public enum SelectMode {
    SINGLE, MULTIPLE
}

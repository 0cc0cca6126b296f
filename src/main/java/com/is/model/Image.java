/*
 * Holds one image's file path, fixed once constructed.
 */
package com.is.model;

/**
 * 一张图片（媒体库中的一行）
 */
public class Image {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

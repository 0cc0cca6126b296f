package com.is.model;

/**
 * 一张图片（媒体库中的一行）
 */
public class Image {

    private String path;
    private String name;
    private long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }
}

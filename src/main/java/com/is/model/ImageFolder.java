/*
 * Mutable record of a folder: name and path through setters, a first image path that can only be
 * set, and a list of images whose size is the total.
 */
package com.is.model;

import java.util.ArrayList;

/**
 * 图片文件夹
 */
public class ImageFolder {

    private String name;
    private String path;
    private String firstImagePath;
    private ArrayList<Image> images = new ArrayList<Image>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    /**
     * Returns the list itself, so adding to it changes getTotal.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public int getTotal() {
        return images.size();
    }
}

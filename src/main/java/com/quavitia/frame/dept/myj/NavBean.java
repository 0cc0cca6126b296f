/*
 * Holds one navigation entry's id, sort order, name, URL and two icon strings. Only the icon
 * getters do any work: they decode the stored text on every call, with no caching, so each call
 * builds a new Bitmap.
 */
package com.quavitia.frame.dept.myj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * One nav bar page. img and disImg are base64 PNG text (selected and unselected icon).
 */
public class NavBean {

    private int id;
    private int sort;
    private String navName;
    private String navUrl;
    private String img;
    private String disImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public Bitmap getImg() {
        return toBitmap(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Bitmap getDisImg() {
        return toBitmap(disImg);
    }

    public void setDisImg(String disImg) {
        this.disImg = disImg;
    }

    /**
     * Malformed base64 makes Base64.decode throw IllegalArgumentException, and bytes that are not
     * an image make decodeByteArray return null, so callers of getImg and getDisImg must allow a
     * null Bitmap.
     */
    private static Bitmap toBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

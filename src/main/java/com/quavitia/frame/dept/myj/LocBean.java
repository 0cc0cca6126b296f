/*
 * Holds two latitude and longitude pairs as doubles, each with a plain getter and setter and no
 * checks. An unset value reads as 0.0, which is also a valid coordinate, so a caller cannot tell
 * an unset position from a real one at 0,0.
 */
package com.quavitia.frame.dept.myj;

/**
 * The chooseLocation result: the first position fix (src) and the confirmed map centre (dest).
 */
public class LocBean {

    private double src_latitude;
    private double src_longitude;
    private double dest_latitude;
    private double dest_longitude;

    public double getSrc_latitude() {
        return src_latitude;
    }

    public void setSrc_latitude(double src_latitude) {
        this.src_latitude = src_latitude;
    }

    public double getSrc_longitude() {
        return src_longitude;
    }

    public void setSrc_longitude(double src_longitude) {
        this.src_longitude = src_longitude;
    }

    public double getDest_latitude() {
        return dest_latitude;
    }

    public void setDest_latitude(double dest_latitude) {
        this.dest_latitude = dest_latitude;
    }

    public double getDest_longitude() {
        return dest_longitude;
    }

    public void setDest_longitude(double dest_longitude) {
        this.dest_longitude = dest_longitude;
    }
}

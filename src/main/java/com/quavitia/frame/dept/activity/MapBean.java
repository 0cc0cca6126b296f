/*
 * Holds the points for a map screen, each with a latitude, a longitude, a title and an icon,
 * through plain getters and setters.
 */
package com.quavitia.frame.dept.activity;

import java.io.Serializable;
import java.util.List;

/**
 * The openMap call's params: the points BaiduMapActivity marks (BD-09 coordinates, a title and an
 * icon URL each).
 */
public class MapBean implements Serializable {

    /**
     * points : [{"lat":39.915,"lng":116.404,"title":"...","icon":"http://..."}]
     */

    private List<PointsBean> points;

    /**
     * Null until set.
     */
    public List<PointsBean> getPoints() {
        return points;
    }

    public void setPoints(List<PointsBean> points) {
        this.points = points;
    }

    /**
     * Serializable like MapBean, so the whole object can be put into an Intent extra.
     */
    public static class PointsBean implements Serializable {
        private double lat;
        private double lng;
        private String title;
        private String icon;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}

// Stand-in for the Baidu map SDK (not rebuilt): keeps the status, markers and listeners; a new
// status fires the status listener at once (start, change, finish). Nothing is drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private MapStatus status = new MapStatus.Builder().build();
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * The map type is ignored here, whereas the Baidu SDK switches what it draws.
     */
    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (statusListener != null) statusListener.onMapStatusChangeStart(status);
        status = update.status;
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * Applies the status at once with no animation, whereas the Baidu SDK moves the map over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Marker addOverlay(OverlayOptions options) {
        Marker marker = options.create();
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** Test hook: the markers now on the map. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** Test hook: a tap on a marker. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) callback.onMapLoaded();
    }

    void onLoaded() {
        loaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a line through points to put on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    final List<LatLng> points = new ArrayList<>();
    int width;
    int color;
    boolean keepScale;

    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions keepScale(boolean keepScale) {
        this.keepScale = keepScale;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // The SDK hands back a Polyline for these options; this stub hands back a plain Overlay.
        return new Overlay(this);
    }
}

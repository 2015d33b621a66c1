// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): makes the changes of where the map looks.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return status;
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(target, current == null ? 0 : current.zoom, null);
            }
        };
    }

    /**
     * The width and height are ignored and the zoom is carried over, where the SDK fits the zoom
     * so the box fills that size.
     */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                LatLng centre = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                        (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
                return new MapStatus(centre, current == null ? 0 : current.zoom, bounds);
            }
        };
    }
}

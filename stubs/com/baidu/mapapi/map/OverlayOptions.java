// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): what to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}

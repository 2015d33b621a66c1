// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a change of where the map looks.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    MapStatusUpdate() {
    }

    /** The status after this change, from the one before (null at first). */
    abstract MapStatus apply(MapStatus current);
}

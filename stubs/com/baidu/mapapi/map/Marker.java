// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker on the map, with the data the app
// attached to it.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker extends Overlay {

    private Bundle extraInfo;

    Marker(MarkerOptions options) {
        super(options);
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}

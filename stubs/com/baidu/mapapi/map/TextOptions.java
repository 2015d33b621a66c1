// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a text to put on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {

    String text;
    LatLng position;
    int fontColor;
    int fontSize;
    int alignX;
    int alignY;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontColor(int color) {
        this.fontColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        this.fontSize = size;
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // The SDK hands back a Text overlay for these options; this stub hands back a plain
        // Overlay.
        return new Overlay(this);
    }
}

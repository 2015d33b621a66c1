// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.view): one video slot of an AVRootView:
// whose video it shows and where it sits in the root view.
package com.tencent.ilivesdk.view;

public class AVVideoView {

    private String identifier;
    private int srcType;
    private int posLeft;
    private int posTop;
    private int posWidth;
    private int posHeight;

    AVVideoView() {
    }

    public String getIdentifier() {
        return identifier;
    }

    void show(String identifier, int srcType) {
        this.identifier = identifier;
        this.srcType = srcType;
    }

    void swapWith(AVVideoView other) {
        String otherIdentifier = other.identifier;
        int otherSrcType = other.srcType;
        other.show(identifier, srcType);
        show(otherIdentifier, otherSrcType);
    }

    public void setPosLeft(int left) {
        posLeft = left;
    }

    public void setPosTop(int top) {
        posTop = top;
    }

    public void setPosWidth(int width) {
        posWidth = width;
    }

    public void setPosHeight(int height) {
        posHeight = height;
    }

    /** Applies the position set above; nothing is drawn on this host. */
    public void autoLayout() {
    }
}

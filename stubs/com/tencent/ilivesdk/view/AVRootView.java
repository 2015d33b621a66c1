// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.view): the view that holds the room's
// video slots. It keeps which member each slot shows; no video decoder runs on this host, so no
// frame is ever drawn (the room manager never enters a room to get one).
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {

    /** Told when the drawing surface exists. */
    public interface SurfaceCreateListener {
        void onSurfaceCreated();
    }

    private static final int SLOT_COUNT = 10;

    private final AVVideoView[] slots = new AVVideoView[SLOT_COUNT];
    private final FrameLayout videoGroup;
    private SurfaceCreateListener surfaceCreateListener;
    private boolean reRotationResize = true;
    private boolean localFullScreen;
    private boolean autoOrientation = true;
    private int gravity;
    private int deviceRotation;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots[i] = new AVVideoView();
        }
        videoGroup = new FrameLayout(context);
        addView(videoGroup, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getVideoGroup() {
        return videoGroup;
    }

    /** The slot at index, or null outside the slots. */
    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < SLOT_COUNT ? slots[index] : null;
    }

    /** Puts the member's video in the first free slot; false when all are taken. */
    public boolean renderVideoView(boolean firstRender, String identifier, int srcType, boolean showRemote) {
        for (AVVideoView slot : slots) {
            if (identifier.equals(slot.getIdentifier())) {
                return true;
            }
        }
        for (AVVideoView slot : slots) {
            if (slot.getIdentifier() == null) {
                slot.show(identifier, srcType);
                return true;
            }
        }
        return false;
    }

    /** Frees the slot showing the member. */
    public void closeUserView(String identifier, int srcType, boolean autoLayout) {
        for (AVVideoView slot : slots) {
            if (identifier != null && identifier.equals(slot.getIdentifier())) {
                slot.show(null, 0);
            }
        }
    }

    /** Swaps what two slots show; 0 when done, -1 for an index outside the slots. */
    public int swapVideoView(int first, int second) {
        AVVideoView a = getViewByIndex(first);
        AVVideoView b = getViewByIndex(second);
        if (a == null || b == null) {
            return -1;
        }
        a.swapWith(b);
        return 0;
    }

    public void setSurfaceCreateListener(SurfaceCreateListener listener) {
        surfaceCreateListener = listener;
    }

    /** False: no drawing surface is made on this host. */
    public boolean isSurfaceCreated() {
        return false;
    }

    public void setReRotationResize(boolean resize) {
        reRotationResize = resize;
    }

    public void setLocalFullScreen(boolean fullScreen) {
        localFullScreen = fullScreen;
    }

    public void setAutoOrientation(boolean auto) {
        autoOrientation = auto;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDeviceRotation(int rotation) {
        deviceRotation = rotation;
    }
}

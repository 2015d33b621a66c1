package com.dornemex.re.housekeeper.widget.gallery;

import com.dornemex.re.housekeeper.model.CheckPartEntity;

import java.util.ArrayList;

/**
 * Ties the check parts of a room plan to where they are drawn: scales each part's position on
 * the picture to the view, and finds the part a tap hits.
 */
public class PhotoViewAttacher {

    public interface OnRoomPartTapListener {
        void onRoomPartTap(CheckPartEntity roomPartEntity);
    }

    private ArrayList<CheckPartEntity> mParts = new ArrayList<>();
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private final float mHitRadius;
    private OnRoomPartTapListener mListener;

    public PhotoViewAttacher(float hitRadius) {
        mHitRadius = hitRadius;
    }

    /**
     * The parts of a picture of imgWidth x imgHeight shown at viewWidth x viewHeight.
     */
    public void setRoomPartList(float imgWidth, float imgHeight, int viewWidth, int viewHeight,
                                ArrayList<CheckPartEntity> parts) {
        mParts = parts == null ? new ArrayList<>() : parts;
        mScaleX = imgWidth > 0 ? viewWidth / imgWidth : 1f;
        mScaleY = imgHeight > 0 ? viewHeight / imgHeight : 1f;
    }

    public ArrayList<CheckPartEntity> getRoomPartList() {
        return mParts;
    }

    public float viewX(CheckPartEntity part) {
        return parse(part.x) * mScaleX;
    }

    public float viewY(CheckPartEntity part) {
        return parse(part.y) * mScaleY;
    }

    public void setOnRoomPartTapListener(OnRoomPartTapListener listener) {
        mListener = listener;
    }

    /**
     * Tells the listener about the part nearest the tap, if one lies within the hit radius.
     */
    public boolean onTap(float x, float y) {
        CheckPartEntity nearest = null;
        float best = mHitRadius * mHitRadius;
        for (CheckPartEntity part : mParts) {
            float dx = viewX(part) - x;
            float dy = viewY(part) - y;
            float d = dx * dx + dy * dy;
            if (d <= best) {
                best = d;
                nearest = part;
            }
        }
        if (nearest != null && mListener != null) {
            mListener.onRoomPartTap(nearest);
            return true;
        }
        return false;
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }
}

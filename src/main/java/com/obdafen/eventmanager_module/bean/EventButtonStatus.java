/*
 * Holds one int button status behind a getter and setter; it starts at 0.
 */
package com.obdafen.eventmanager_module.bean;

public class EventButtonStatus {

    private int mButtonStatus;

    public int getButtonStatus() {
        return mButtonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        mButtonStatus = buttonStatus;
    }
}

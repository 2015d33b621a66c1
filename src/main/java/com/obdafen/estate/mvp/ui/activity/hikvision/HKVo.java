/*
 * A Serializable record of one camera: its id, online flag, name and code, plus a UI check state.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import java.io.Serializable;

public class HKVo implements Serializable {
    public int cameraId;
    public int isOnLine;
    public String name;
    public String sysCode;

    public boolean isChecked;
}

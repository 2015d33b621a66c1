// Stand-in for the Baidu location SDK (com.baidu.location): the settings a client is given. They
// are kept; no fix is made with them on this host.
package com.baidu.location;

public class LocationClientOption {

    /**
     * The SDK's enum also offers Battery_Saving and Device_Sensors; only Hight_Accuracy exists
     * here, and none of these settings can be read back.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String coorType;
    private String serviceName;
    private String addrType;
    private int scanSpan;
    private LocationMode locationMode;
    private int priority;
    private boolean needAddress;
    private boolean needLocationDescribe;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}

// Stand-in for the Baidu location SDK (com.baidu.location): one location fix. The stand-in client
// makes none; the class holds what a fix would say.
package com.baidu.location;

public class BDLocation {

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private float direction;
    private String time;
    private String addrStr;
    private String locationDescribe;
    private String floor;
    private Address address = new Address(null);

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getFloor() {
        return floor;
    }

    public Address getAddress() {
        return address;
    }
}

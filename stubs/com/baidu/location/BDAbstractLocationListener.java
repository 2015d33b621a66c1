// Stand-in for the Baidu location SDK (com.baidu.location): told of each location fix, and of why
// locating failed.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}

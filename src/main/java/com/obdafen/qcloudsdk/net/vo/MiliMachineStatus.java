package com.obdafen.qcloudsdk.net.vo;

/**
 * The state of a door machine asked for by its device id (NetWorkWrapper.getMiliMachineStatus);
 * nothing reads its fields yet.
 */
public class MiliMachineStatus {
}

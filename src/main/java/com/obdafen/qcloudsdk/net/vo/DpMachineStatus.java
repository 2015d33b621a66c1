package com.obdafen.qcloudsdk.net.vo;

/**
 * The state of a door machine asked for by its cloud-talk id (NetWorkWrapper.getDPMachineStatus);
 * nothing reads its fields yet.
 */
public class DpMachineStatus {
}

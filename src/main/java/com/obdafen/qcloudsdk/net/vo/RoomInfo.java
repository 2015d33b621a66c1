package com.obdafen.qcloudsdk.net.vo;

/**
 * A room of the user's (VideoCallActivity keeps a list of them); nothing reads its fields yet.
 */
public class RoomInfo {
}

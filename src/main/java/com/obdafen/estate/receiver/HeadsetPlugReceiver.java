package com.obdafen.estate.receiver;

/**
 * Registered by the call screen while it is open: a plugged-in headset takes the call's sound off
 * the loudspeaker, pulling it out puts it back on (the video-call SDK's receiver does the work).
 */
public class HeadsetPlugReceiver extends com.obdafen.qcloudsdk.cloudtalkpage.receiver.HeadsetPlugReceiver {
}

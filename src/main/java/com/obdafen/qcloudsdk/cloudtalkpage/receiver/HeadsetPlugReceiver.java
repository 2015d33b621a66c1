package com.obdafen.qcloudsdk.cloudtalkpage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Registered by the call pages while they are open: a plugged-in headset takes the call's sound
 * off the loudspeaker, pulling it out puts the sound back on the loudspeaker.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || !intent.hasExtra("state")) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0);
        }
    }
}

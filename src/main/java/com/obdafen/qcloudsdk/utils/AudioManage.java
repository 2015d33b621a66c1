/*
 * Plays one sound at a time through a single app-wide MediaPlayer. play frees any earlier player,
 * builds a new one as a ringtone stream and starts it when asynchronous preparation finishes. stop
 * halts the sound but keeps the player, and release frees it. All three lock the instance, so
 * calls from different threads take turns.
 */
package com.obdafen.qcloudsdk.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays the call pages' ring tone. One instance for the app; dir is the folder of the SDK's
 * sounds.
 */
public class AudioManage {

    private static final String TAG = "AudioManage";
    private static AudioManage sInstance;

    private final Context mContext;
    private String mDir;
    private MediaPlayer mPlayer;

    private AudioManage(Context context, String dir) {
        // The application context keeps the singleton from holding on to an Activity.
        mContext = context.getApplicationContext();
        mDir = dir;
    }

    public static synchronized AudioManage getInstance(Context context, String dir) {
        if (sInstance == null) {
            sInstance = new AudioManage(context, dir);
        } else {
            // Each later call replaces dir; its context is ignored.
            sInstance.mDir = dir;
        }
        return sInstance;
    }

    /** Plays uri from the start, replacing what was playing; loop repeats it until stop(). */
    public synchronized void play(Uri uri, boolean loop) {
        release();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mPlayer.setDataSource(mContext, uri);
            mPlayer.setLooping(loop);
            // Starting before preparation ends would throw IllegalStateException, so start waits
            // for this callback.
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "play " + uri + " failed: " + e);
            // Drops a half-built player so mPlayer is either usable or null.
            release();
        }
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
        }
    }

    public synchronized void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}

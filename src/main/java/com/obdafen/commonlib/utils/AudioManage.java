package com.obdafen.commonlib.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Records voice messages into a folder and plays sounds (ring tones, voice messages). One
 * instance for the app; getInstance sets the folder that the next recording goes to.
 */
public class AudioManage {

    private static final String TAG = "AudioManage";
    private static AudioManage sInstance;

    private final Context mContext;
    private String mDir;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private File mCurrentFile;
    private volatile boolean mRecording;

    private AudioManage(Context context, String dir) {
        mContext = context.getApplicationContext();
        mDir = dir;
    }

    public static synchronized AudioManage getInstance(Context context, String dir) {
        if (sInstance == null) {
            sInstance = new AudioManage(context, dir);
        } else {
            sInstance.mDir = dir;
        }
        return sInstance;
    }

    /**
     * Starts recording into a new .amr file in the folder and gives that file; null when the
     * recorder cannot start.
     */
    public synchronized File prepareAudio() {
        stopRecorder();
        try {
            FileUtils.createDir(mDir);
            mCurrentFile = new File(mDir, "voice_" + System.currentTimeMillis() + ".amr");
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mCurrentFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mRecording = true;
            return mCurrentFile;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "prepareAudio failed: " + e);
            stopRecorder();
            return null;
        }
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    /**
     * The microphone level while recording, 0 (quiet) to 6 (loud).
     */
    public int getMicVoice() {
        MediaRecorder recorder = mRecorder;
        if (recorder == null || !mRecording) {
            return 0;
        }
        try {
            int amplitude = recorder.getMaxAmplitude();
            return Math.min(6, amplitude * 7 / 32768);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Ends the recording; the file recorded so far stays.
     */
    public synchronized void cancel() {
        stopRecorder();
    }

    /**
     * Deletes the last recorded file.
     */
    public synchronized void deleteAudio() {
        if (mCurrentFile != null) {
            if (mCurrentFile.exists() && !mCurrentFile.delete()) {
                LogUtils.w(TAG, "cannot delete " + mCurrentFile);
            }
            mCurrentFile = null;
        }
    }

    private void stopRecorder() {
        mRecording = false;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // stop() throws when nothing was recorded
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Plays uri from the start, replacing what was playing; loop repeats it until stop().
     */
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
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            if (!loop) {
                mPlayer.setOnCompletionListener(mp -> release());
            }
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "play " + uri + " failed: " + e);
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

package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.app.Service;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.dornemex.re.housekeeper.R;

import java.io.IOException;

/**
 * Beep and vibration both start disabled. Call setPlayBeep(true) before initBeepSound(), or no
 * player is created and the beep stays silent.
 */
public class PlayBeepAndVibrateUtil {
	private Activity mActivity;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding after each play lets the next start() replay from the beginning without
			// preparing again.
			mediaPlayer.seekTo(0);
		}
	};
	/**
	 * 0.10 is applied to both left and right channels, so the beep plays at one tenth of the
	 * stream volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;

	public void setPlayBeep(boolean playBeep) {
		this.playBeep = playBeep;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public PlayBeepAndVibrateUtil(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Plays the beep and vibrates, as far as each is enabled.
	 */
	public void playBeepSoundAndVibrate() {
		// A missing player is skipped silently, which happens when the beep was never enabled or
		// the load failed.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) mActivity
					.getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Creates the beep MediaPlayer in advance.
	 */
	public void initBeepSound() {
		// The player is created only once. Later calls do nothing while one exists.
		if (playBeep && mediaPlayer == null) {
			// Play on the music stream.
			mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = mActivity.getResources()
					.openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player on a load failure turns later beeps into no-ops instead of
				// errors.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Frees the beep player; the screen calls this when it is destroyed.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}

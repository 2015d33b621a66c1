/*
 * Plays queued voice clips one at a time through a single MediaPlayer. Each start command appends
 * a SoftTalkBean and calls playVoice, which starts the head of the list only when nothing is
 * playing. When a clip completes, the head is removed and playVoice runs again to play the next
 * one. Playback state is broadcast on "com.soft.intercom.list", and an internal receiver on
 * "com.soft.intercom.play" resumes, pauses or stops the service.
 */
package com.obdafen.estate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.obdafen.commonlib.bean.vo.SoftTalkBean;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.estate.R;

import java.io.IOException;
import java.util.ArrayList;

public class SoftIntercomService extends Service {

    /**
     * Set to null by mediaExit, so every later use checks for null first.
     */
    private MediaPlayer mMediaPlayer;
    private ListenerBroadCast mListenerBroadCast;
    /**
     * A first-in, first-out queue whose head is the clip in progress; it is removed only in the
     * completion listener.
     */
    private ArrayList<SoftTalkBean> mList;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mListenerBroadCast = new ListenerBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.soft.intercom.play");
        // Android 13 and later require an explicit export flag; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mListenerBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mListenerBroadCast, intentFilter);
        }
        mMediaPlayer = new MediaPlayer();
        mList = new ArrayList<>();
    }

    private void createNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The user-visible name of the channel.
        CharSequence name = "小七专家";
        // The user-visible description of the channel.
        String description = "软对讲消息";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = null;

        mChannel = new NotificationChannel("estate_id_soft", name, importance);
        mChannel.setDescription(description);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(false);
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        mNotificationManager.createNotificationChannel(mChannel);
        Notification notification = new Notification.Builder(this, "estate_id_soft")
                .setContentTitle("小七专家")
                .setContentText("软对讲消息")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        startForeground(1, notification);   //开启前台服务

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart delivers a null intent, which queues nothing.
        if(intent!=null) {
            SoftTalkBean softVoice = intent.getParcelableExtra("softVoice");
            LoggerUtils.i("print", "onStartCommand - startId = " + startId + ", stringExtra语音文件为 = " + softVoice.getVoiceUrl());
            mList.add(softVoice);
            LoggerUtils.d(startId);
            playVoice();
        }
        // Asks the system to recreate the service after it is killed, which leads to the
        // null-intent case above.
        return START_STICKY;
    }

    private void playVoice(){
        if (mMediaPlayer == null) {
            return;
        }
        // A new clip arriving during playback just waits in the list; the completion listener
        // starts it later.
        if(mMediaPlayer.isPlaying()){
            LoggerUtils.d("播放中,等待..");
            return;
        } else {
            if(mList==null){
                return;
            }
            if(mList.size()>0){
                if(mList.get(0) ==null){
                    LoggerUtils.d("---mList.get(0)== null----");
                    return;
                }
                try {
                    LoggerUtils.d("print", "playVoice: " + mList.get(0).getVoiceUrl());
                    // reset returns the player to the idle state from completed or error, which
                    // setDataSource requires.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(SoftIntercomService.this, Uri.parse(mList.get(0).getVoiceUrl()));
                    // Prepares asynchronously; the prepared listener below starts playback and
                    // reports status 1 with the head clip.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                        Log.d("print", "onPrepared: 开始播放");
                        //开始播放
                        mMediaPlayer.start();
                        if (mList.get(0) != null) {
                            SoftTalkBean softTalkBean = mList.get(0);
                            Intent intent1 = new Intent("com.soft.intercom.list");
                            intent1.putExtra("softVoice", softTalkBean);
                            intent1.putExtra("softPlayStatus", 1);
                            sendBroadcast(intent1);
                        }
                    });
                    // On completion: reset, drop the finished head, broadcast status 0 with no
                    // clip, then call playVoice again to play the next clip.
                    mMediaPlayer.setOnCompletionListener(mp -> {
                        Log.d("print", "onCompletion: 播放完成");
                        //完成播放后
                        mMediaPlayer.reset();
                        if(mList.size()>0) {
                            mList.remove(0);
                        }
                        Intent intent1 = new Intent("com.soft.intercom.list");
                        intent1.putExtra("softPlayStatus", 0);
                        sendBroadcast(intent1);
                        playVoice();
                    });
                } catch (IOException e) {
                    Log.d("print", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then stops and releases the player.
        unregisterReceiver(mListenerBroadCast);
        mediaExit();
    }

    private void mediaExit() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // release is final, and the field is nulled so the guards in playVoice and the
            // receiver return early.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public class ListenerBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //播放、暂停、销毁
            int softPlay = intent.getIntExtra("softPlay", 0);
            if (mMediaPlayer == null) {
                return;
            }
            switch (softPlay) {
                case 0:
                    // A non-zero duration shows a clip is loaded, so a paused clip resumes;
                    // otherwise the queue is started through playVoice.
                    if (!mMediaPlayer.isPlaying() && mMediaPlayer.getDuration() != 0) {
                        mMediaPlayer.start();
                    } else {
                        playVoice();
                    }
                    break;
                case 1:
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                    break;
                case 2:
                    // Releases the player, then stops the service; onDestroy then unregisters this
                    // receiver.
                    mediaExit();
                    stopSelf();
                    break;
            }
        }
    }

}

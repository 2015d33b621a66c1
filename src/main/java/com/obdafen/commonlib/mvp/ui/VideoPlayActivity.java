package com.obdafen.commonlib.mvp.ui;

/**
 * Plays the video whose address comes in "send_intent_key01"; the playing itself is
 * ComVideoPlayerActivity's, which reads its address from "event_video_url".
 */
public class VideoPlayActivity extends ComVideoPlayerActivity {

    @Override
    protected void getKeyData() {
        getIntent().putExtra("event_video_url", getIntent().getStringExtra("send_intent_key01"));
        super.getKeyData();
    }
}

/*
 * Plays bundled audio clips one after another. Each start command appends a raw resource ID to a
 * FIFO queue and calls play, which returns at once while a clip is playing. The completion
 * listener calls play again to take the next ID, and an empty queue makes removeFirst throw, which
 * releases the player.
 */
package com.cyroza.aftersale.push.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyroza.aftersale.R;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * describe:语音播报
 */

public class MusicService extends Service {
    private LinkedList<Integer> mPaths = new LinkedList<>();
    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int voicePath = intent.getIntExtra("voicePath", R.raw.process_install);
        mPaths.addLast(voicePath);
        play();
        // START_REDELIVER_INTENT makes the system resend the last intent if the process is killed,
        // which queues its clip again.
        return START_REDELIVER_INTENT;
    }


    public void play() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                return;
            }
        }

        try {
            int path = mPaths.removeFirst();
            release();
            mPlayer = MediaPlayer.create(getApplicationContext(), path);
            mPlayer.start();
            //播放结束时
            mPlayer.setOnCompletionListener(mp -> {
                play();
            });

        } catch (NoSuchElementException e) {
            release();
        }
    }


    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

}

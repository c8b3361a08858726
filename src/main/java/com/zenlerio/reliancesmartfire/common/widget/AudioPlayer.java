/*
 * Plays one audio source at a time through a single shared instance. play builds a fresh
 * MediaPlayer, prepares it asynchronously and starts it in onPrepared. The player is released on
 * completion or on error, and isrunding blocks new requests while a player is active.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.media.MediaPlayer;

import com.zenlerio.reliancesmartfire.util.LogUtils;

/**
 * 功能描述： 音频播放器，本地音频或者网络音频
 */

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static AudioPlayer player = new AudioPlayer();


    private MediaPlayer mediaPlayer;
    /**
     * True from the start of play until the player is released by completion, error or a setup
     * exception.
     */
    private boolean isrunding = false;

    private AudioPlayer() {
    }

    public static AudioPlayer getPlayer() {
        return player;
    }

    /**
     * 播放音频
     *
     * @param url
     */
    public synchronized void play(String url) {
        LogUtils.e("url", "  url:" + url);
        // A call made while another clip is active is only logged and dropped; it is not queued.
        if (!isrunding) {
            isrunding = true;
            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled and resets the flag, so the
                        // next play call can start.
                        mp.release();
                        isrunding = false;
                        return true;
                    }
                });
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed setDataSource or prepare releases the half-built player and clears the
                // flag, so later calls are not blocked.
                mediaPlayer.release();
                isrunding = false;
            }

        } else {
            LogUtils.e("audio", "isrunding");

        }

    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Registering the completion listener here means only a player that actually started can
        // reach onCompletion.
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        isrunding = false;
    }


    public class HANDLER_CUR_TIME {
    }
}

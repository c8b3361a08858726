// Stand-in for waveview (AudioPlayer), written for this app's calls.
package com.shuyu.waveview;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Plays a file path or URL with MediaPlayer. While playing it sends the handler what=1 with
 * obj = the position in ms (an Integer) every 200 ms; when the clip ends or fails it sends what=0.
 * stop() ends playback without a message.
 */
public class AudioPlayer {
    private static final int HANDLER_COMPLETE = 0;
    private static final int HANDLER_CUR_TIME = 1;

    private static AudioPlayer instance;

    private Handler handler;
    private MediaPlayer player;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                send(HANDLER_CUR_TIME, player.getCurrentPosition());
                ticker.postDelayed(this, 200);
            }
        }
    };

    public AudioPlayer(Context context, Handler handler) {
        this.handler = handler;
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer(null, null);
        }
        return instance;
    }

    public void setHandler(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Duration of a local audio file in ms, 0 when it cannot be read. */
    public static long getDurationLocation(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void playUrl(String url) {
        stop();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                ticker.post(tick);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                finished(p);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                finished(p);
                return true;
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            finished(mp);
        }
    }

    private void finished(MediaPlayer p) {
        if (p == player) {
            stop();
            send(HANDLER_COMPLETE, null);
        }
    }

    public void stop() {
        ticker.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }
}

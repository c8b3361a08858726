// Stand-in for mp3recorder (MP3Recorder), written for this app's calls.
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Records the microphone with MediaRecorder into the given file. The content is AAC in an ADTS
 * stream (no MP3 encoder here), which MediaPlayer plays whatever the file is called. While
 * recording, the input level is added to the data list about every 50 ms, keeping at most
 * maxSize values. If the microphone cannot be started the error handler gets what=22 and start()
 * throws an IOException.
 */
public class MP3Recorder {
    private static final int ERROR_TYPE = 22;

    private final File file;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private boolean paused;
    private ArrayList<Short> dataList;
    private int maxSize;
    private Handler errorHandler;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void setDataList(ArrayList<Short> dataList, int maxSize) {
        this.dataList = dataList;
        this.maxSize = maxSize;
    }

    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw e;
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(ERROR_TYPE);
            }
            throw new IOException(e);
        }
        recording = true;
        paused = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                sampleLevels();
            }
        }).start();
    }

    private void sampleLevels() {
        while (recording) {
            MediaRecorder current = recorder;
            if (current != null && !paused && dataList != null) {
                short level;
                try {
                    level = (short) Math.min(Short.MAX_VALUE, current.getMaxAmplitude());
                } catch (RuntimeException e) {
                    break;
                }
                synchronized (dataList) {
                    dataList.add(level);
                    while (maxSize > 0 && dataList.size() > maxSize) {
                        dataList.remove(0);
                    }
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPause(boolean pause) {
        if (recording && pause != paused && Build.VERSION.SDK_INT >= 24) {
            if (pause) {
                recorder.pause();
            } else {
                recorder.resume();
            }
        }
        paused = pause;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stop() throws when nothing was recorded; the file is then empty.
        }
        recorder.release();
        recorder = null;
    }
}

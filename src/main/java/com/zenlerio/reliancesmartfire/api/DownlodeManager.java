/*
 * Copies an input stream into a file on the calling thread, reporting the running byte count to an
 * optional listener after each chunk. Set the listener before calling start to receive progress.
 */
package com.zenlerio.reliancesmartfire.api;

import com.zenlerio.reliancesmartfire.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DownlodeManager {

    private File storeFile;

    private InputStream inputStream;

    private DownloadListener listener;

    /**
     * Creating the manager does not open the target file; start does that.
     */
    public DownlodeManager(File targetFile,InputStream inputStream) {
        this.storeFile = targetFile;
        this.inputStream = inputStream;
    }

    /**
     * Streams are closed whether or not the copy succeeds; an exception is logged and passed on to the caller as an
     * unchecked exception, so a partial file is never taken as complete.
     */
    public void start() {
        long total = 0;
        FileOutputStream outputStream = null;
        try {
            // Opening the file truncates any existing content, so an earlier partial copy is
            // overwritten rather than appended to.
            outputStream = new FileOutputStream(storeFile);
            byte[] bytes = new byte[1024*1024];
            int length = 0;
            while ((length = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, length);
                total += length;
                if (listener != null) {
                    // load is the total copied so far, not this chunk's size: after chunks of
                    // 1048576 and 200 bytes, the listener receives 1048576 and then 1048776.
                    listener.onload(total);
                }
            }
        } catch (Exception e) {
            LogUtils.e("error", e.toString());
            throw new RuntimeException(e);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ignored) {
            }
            try {
                // start closes the input stream, so one instance performs one copy.
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onload(long load);
    }

}

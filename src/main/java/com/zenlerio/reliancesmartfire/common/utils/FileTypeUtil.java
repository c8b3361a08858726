/*
 * Maps a path's extension to a MIME type through Android's MimeTypeMap, falls back to a short
 * built-in list of common image, audio and video types, then sorts the MIME type into one of the
 * four kind codes by its prefix.
 */
package com.zenlerio.reliancesmartfire.common.utils;

import android.webkit.MimeTypeMap;

/**
 * Tells a file's kind and MIME type from its extension; null when the extension is unknown.
 */
public class FileTypeUtil {

    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_AUDIO = 2;
    public static final int FILE_TYPE_VIDEO = 3;
    public static final int FILE_TYPE_OTHER = 4;

    public static class MediaFileType {
        public final int fileType;
        public final String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    public static MediaFileType getFileType(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0) return null;
        // Only the text after the last dot counts, lower-cased, so "IMG.JPG" looks up "jpg" and
        // "x.tar.gz" looks up "gz".
        String extension = path.substring(dot + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The fallback covers extensions the platform map does not know; any other unknown
        // extension gives null rather than FILE_TYPE_OTHER.
        if (mimeType == null) {
            if (extension.equals("jpg") || extension.equals("jpeg")) mimeType = "image/jpeg";
            else if (extension.equals("png")) mimeType = "image/png";
            else if (extension.equals("mp3")) mimeType = "audio/mpeg";
            else if (extension.equals("amr")) mimeType = "audio/amr";
            else if (extension.equals("mp4")) mimeType = "video/mp4";
            else return null;
        }
        // FILE_TYPE_OTHER is reached only for a MIME type found but outside image, audio and
        // video.
        int fileType = mimeType.startsWith("image/") ? FILE_TYPE_IMAGE : mimeType.startsWith("audio/") ? FILE_TYPE_AUDIO
                : mimeType.startsWith("video/") ? FILE_TYPE_VIDEO : FILE_TYPE_OTHER;
        return new MediaFileType(fileType, mimeType);
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }
}

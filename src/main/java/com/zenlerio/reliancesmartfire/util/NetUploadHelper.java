/*
 * Uploads a local file or raw image bytes as a multipart "file" part and returns the URL the
 * server reports. Local paths are checked and large images compressed before sending; the request
 * is executed and its JSON reply parsed on the calling thread, and a reply with status -1 becomes
 * an IllegalStateException carrying the server's message. UploadFiles repeats the single-file
 * upload for each path in order.
 */
package com.zenlerio.reliancesmartfire.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlerio.reliancesmartfire.api.Api;
import com.zenlerio.reliancesmartfire.bean.UpLoadResponds;
import com.zenlerio.reliancesmartfire.common.utils.FileTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class NetUploadHelper {


    /**
     * 上传文件到服务器
     *
     * @param dir 本地文件路径，网络地址则直接返回文件名
     * @return 上传后的文件地址
     */
    public static String upLoad(String dir, String tokenType, String token) throws Exception {
        // A value starting with "http" is not uploaded; only the text after the last slash is
        // returned, so a path ending in "/photo.jpg" yields "photo.jpg".
        if (dir.startsWith("http")) {
            dir = dir.substring(dir.lastIndexOf("/") + 1);
            return dir;
        }
        // Throws before any network work if the file is missing or its type is unknown, which
        // keeps type non-null below.
        checkSafety(dir);
        String UploadUrl;
        File file = new File(dir);

        FileTypeUtil.MediaFileType type = FileTypeUtil.getFileType(dir);
        if (FileTypeUtil.isImageFileType(type.fileType)) {
            // Only images above 51,200 bytes are shrunk; the compressed bitmap is handed the
            // file's own path, and the length is logged again after that call.
            if (file.length() > 50 * 1024) {
                int position = BitmapZoomUtils.getSuitableImageSize(file.getAbsolutePath());
                Bitmap mBitmap = BitmapZoomUtils.CompressBitmap(file.getAbsolutePath(), position);
                BitmapZoomUtils.compressBitmap(mBitmap, Bitmap.CompressFormat.JPEG, file.getAbsolutePath());
                LogUtils.e("size", "imgDir" + file.length());
            }
        }
        LogUtils.e("uploadSize", "uploadSize" + file.length());
        RequestBody requestFile = RequestBody.create(MediaType.parse(type.mimeType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        //请求参数项
        HashMap map = new HashMap<>();

        String result = "";
        // The call is waited on here; a missing body makes string() throw NullPointerException,
        // and any status other than -1 is taken as success with data.url as the result.
        String response = ((ResponseBody) Api.getApiService().upLoaddate(map, body).execute().body()).string();
        UpLoadResponds upLoadResponds = new Gson().fromJson(response, UpLoadResponds.class);
        if (upLoadResponds.status == -1) {
            throw new IllegalStateException(upLoadResponds.msg);
        } else {
            result = upLoadResponds.data.url;
        }
        return result;
    }

    // The program's callers pass the path alone; the token arguments are not used in the request.
    public static String upLoad(String dir) throws Exception { return upLoad(dir, null, null); }

    /// 上传图片字节数据
    public static String upLoad(byte[] imgBytes, String tokenType, String token) throws Exception{
        // The bytes are always labelled image/jpeg and named file.jpg, with no size check or
        // compression.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), imgBytes);
        //请求参数项
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "file.jpg", requestFile);

        HashMap map = new HashMap<>();

        String result ="";
        String response = ((ResponseBody) Api.getApiService().upLoaddate(map, body).execute().body()).string();
        UpLoadResponds upLoadResponds = new Gson().fromJson(response, UpLoadResponds.class);
        if (upLoadResponds.status == -1) {
            throw new IllegalStateException(upLoadResponds.msg);
        } else {
            result = upLoadResponds.data.url;
        }
        return result;
    }

    public static List<String> UploadFiles(List<String> dirs) throws Exception { return UploadFiles(dirs, null, null); }

    /**
     * Files are sent one after another and the URLs keep the input order; the first failure
     * propagates and the list built so far is dropped, although earlier files were already sent.
     */
    public static List<String> UploadFiles(List<String> dirs, String tokenType, String token) throws Exception {
        List<String> files = new ArrayList<>();
        for (int i = 0; i < dirs.size(); i++) {
            files.add(upLoad(dirs.get(i), tokenType, token));
        }

        return files;
    }

    public static void checkSafety(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            LogUtils.e("error", " dir is null");
            throw new NullPointerException(" dir is null");
        }

        FileTypeUtil.MediaFileType fileType = FileTypeUtil.getFileType(dir);
        if (null == fileType) {
            throw new IllegalStateException("do not know file type");
        }
    }

    private static Boolean getLocationUrl(String dir, List<String> urls) {
        boolean isUrl = false;
        // 过滤网络图片url
        if (!TextUtils.isEmpty(dir) && dir.contains("http")) {
            isUrl = true;
        }
        if (isUrl) {
            urls.remove(dir);
        }
        return isUrl;
    }

}
